/* Stand-in for the report engine SDK (outside library, not available here): a field of the report data. */
package com.dranetor.sdk.occa.report.data;

public interface IField
{
    String getName();

    String getDescription();

    String getFormulaForm();

    String getHeadingText();

    boolean getIsRecurring();

    FieldKind getKind();

    int getLength();

    FieldValueType getType();

    /** @return the name of the kind asked for: field name, short name (the heading), long name or formula name */
    String getDisplayName(FieldDisplayNameType type, java.util.Locale locale);

    String getLongName(java.util.Locale locale);

    /**
     * @return a copy of the field; with deepClone, the values and attributes it holds are copied too
     */
    IField clone(boolean deepClone);
}
