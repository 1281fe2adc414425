/* Stand-in for the report engine SDK (outside library, not available here): a special field, whose value the engine computes for each record; keeps its kind. */
package com.dranetor.sdk.occa.report.data;

public class SpecialField extends Field
{
    private static final long serialVersionUID = 1L;

    private SpecialFieldType specialType = SpecialFieldType.recordNumber;

    public SpecialField()
    {
        super(FieldKind.specialField);
    }

    public SpecialFieldType getSpecialType()
    {
        return specialType;
    }

    public void setSpecialType(SpecialFieldType type)
    {
        this.specialType = type;
        setName(type.toString());
        setFormulaForm(type == SpecialFieldType.recordNumber ? "RecordNumber" : "RecordGroupNamePath");
        setType(type == SpecialFieldType.recordNumber ? FieldValueType.numberField : FieldValueType.stringField);
    }
}
