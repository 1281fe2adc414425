/*
 * Loads a Flash object record and builds a model Flash from it. load reads base data, a value it
 * discards, tooltip, hyperlink, an index, a location string and name-value parameters, then keeps
 * the page factory's current report. getReportObjectInstance uses that report to fetch the
 * embedded SWF image by index.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Flash;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

import java.util.ArrayList;
import java.util.List;

public class EPFFlash extends EPFReportObjectInstanceBase {

    private String swfLocation;
    private int flashIndex;
    /**
     * Kept parallel with paramValues: a pair is added only when both name and value are non-empty,
     * so equal positions always match.
     */
    private List<String> paramNames;
    private List<String> paramValues;
    private EPFReport report;

    EPFFlash() {
        kind = ReportObjectInstanceKind.flash;
        paramNames = new ArrayList<String>();
        paramValues = new ArrayList<String>();
    }

    boolean load(EPFPageFactory pageFactory, TSLVReader tslvReader) {
        boolean[] isEnd = new boolean[1];
        isEnd[0] = false;

        isEnd[0] = super.loadBase(pageFactory, tslvReader);
        if (isEnd[0]) {
            return isEnd[0];
        }

        tslvReader.read8_16(isEnd); // value is read and discarded

        if (isEnd[0]) {
            return isEnd[0];
        }

        isEnd[0] = super.loadToolTip(tslvReader);
        if (isEnd[0]) {
            return isEnd[0];
        }

        isEnd[0] = super.loadHyperLink(tslvReader);
        if (isEnd[0]) {
            return isEnd[0];
        }

        flashIndex = tslvReader.read8_16(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }

        swfLocation = tslvReader.readUTF8String(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }

        int nParams = tslvReader.read8_16(isEnd);
        for (int i = 0; i < nParams; i++) {
            String paramName = tslvReader.readUTF8String(isEnd);
            if (isEnd[0]) {
                return isEnd[0];
            }

            String paramValue = tslvReader.readUTF8String(isEnd);
            if (isEnd[0]) {
                return isEnd[0];
            }

            if ((paramName != null) && (paramName.length() > 0) && (paramValue != null) && paramValue.length() > 0) {
                paramNames.add(paramName);
                paramValues.add(paramValue);
            }
        }

        if ((hasBookmark || hasPartsDrilldown) && tslvReader.unreadBytesForCurRec() > 0) {
            isEnd[0] = super.loadReportPartBookmark(tslvReader);
        }

        // Reached only when every step before it succeeds; an early return leaves report as it
        // was, null unless setReport assigned it.
        report = pageFactory.getCurReport();
        return isEnd[0];
    }

    /**
     * For embedded Flash, the image comes from the report by flashIndex, so report must first be
     * set by load or setReport. The image then applies its own properties after the common ones.
     */
    @Override
    ReportObject getReportObjectInstance() throws Exception {
        EPFSWFImage swfImage = null;
        EPFFlashObject flashObject = (EPFFlashObject) getReportObject();
        if (flashObject.isEmbedded()) {
            swfImage = report.getNthSwfImage(flashIndex);
        }
        Flash instance = new Flash(swfLocation, paramNames, paramValues, swfImage, flashObject.isEmbedded());
        getInstanceProperties(instance);
        if (swfImage != null) {
            swfImage.getInstanceProperties(instance);
        }
        return instance;
    }

    public int getFlashIndex() {
        return flashIndex;
    }

    EPFReport getReport() {
        return report;
    }

    void setReport(EPFReport report) {
        this.report = report;
    }
}
