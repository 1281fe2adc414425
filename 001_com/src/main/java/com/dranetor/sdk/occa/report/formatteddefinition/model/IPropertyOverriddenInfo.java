package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.OverriddenProperty;

/**
 * A formatted object whose properties may differ from the defaults of its style sheet. The
 * overridden properties are kept as a bit vector read from the page.
 */
public interface IPropertyOverriddenInfo
{
    /**
     * Returns whether the given property was overridden.
     */
    boolean isOverridden(OverriddenProperty propertyType);

    /**
     * Sets the bit vector of the overridden properties.
     */
    void setOverriddenInfo(int defaultVector);
}
