/*
 * Holds a Flash report object: the SWF location, the parameter name and value lists, an image and
 * an embedded flag, all set once by the constructor and then only read.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory.EPFSWFImage;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

import java.util.List;

public class Flash extends Image {
    public final String swfLocation;

    /**
     * Sets the object kind to flash before storing the arguments; the lists are kept by reference,
     * so later changes the caller makes to them show through the getters.
     */
    public Flash(String loc, List<String> paramNames, List<String> paramValues, EPFSWFImage image, boolean isEmbedded) {
        super();
        setObjectType(ReportObjectInstanceKind.flash);
        this.swfLocation = loc;
        this.paramNames = paramNames;
        this.paramValues = paramValues;
        this.swfImage = image;
        this.isEmbedded = isEmbedded;
    }

    public List<String> getParamValues() {
        return this.paramValues;
    }

    public List<String> getParamNames() {
        return this.paramNames;
    }

    public EPFSWFImage getSwfImage() {
        return this.swfImage;
    }

    public boolean isEmbedded() {
        return this.isEmbedded;
    }

    /**
     * All final, so the one constructor must assign each of them and no setter can change them.
     */
    private final boolean isEmbedded;
    private final List<String> paramNames;
    private final List<String> paramValues;
    private final EPFSWFImage swfImage;
}
