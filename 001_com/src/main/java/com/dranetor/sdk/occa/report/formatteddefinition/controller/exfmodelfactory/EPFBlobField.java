/*
 * Represents a placed blob-field instance. The constructor fixes its kind, and
 * getReportObjectInstance builds a model Blob filled with the common instance properties from the
 * base class.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Blob;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

class EPFBlobField extends EPFImageObjectInstanceBase {
    EPFBlobField() {
        kind= ReportObjectInstanceKind.blobField;
    }

    ReportObject getReportObjectInstance() throws Exception {
        Blob instance= new Blob();
        getInstanceProperties(instance);
        return instance;
    }
}
