/*
 * Wraps an optional string format and turns it into a model FieldFormat on request.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.sdk.occa.report.formatteddefinition.model.FieldFormat;

class EPFFieldFormat {

    private EPFStringFormat stringFormat = null;

    /**
     * Builds a new FieldFormat on every call; the string part is filled only when a string format
     * has been set.
     */
    FieldFormat getFieldFormat() {
        FieldFormat rtFieldFormat = new FieldFormat();
        if (rtFieldFormat == null) {
            return null;
        }

        if (stringFormat != null) {
            rtFieldFormat.setStringFieldFormat(stringFormat.getStringFieldFormat());
        }

        return rtFieldFormat;
    }

    EPFStringFormat getStringFormat() {
        return stringFormat;
    }

    void setStringFormat(EPFStringFormat newStringFormat) {
        stringFormat = newStringFormat;
    }
}
