package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

/**
 * Blob object to be used in formatted report.
 * An Image subclass whose object type is blobField.
 */

public class Blob extends Image {

    /**
     * Constructor
     */
    public Blob() {
        super();
        setObjectType(ReportObjectInstanceKind.blobField);
    }

    public String toString() {
        return super.toString();

    }

}
