/*
 * Models a text object placed in a grid cell that shows a field. It adds a description, constant
 * and print-time flags, a value type and a field type to the row and column kept by its parent
 * class. The constructor lets the parent constructor run first and then sets its own object kind,
 * so textfieldInGrid replaces textInGrid. canDrilldown reads only the field type; none of the
 * other settings affect it.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.FieldType;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

/**
 *
 * Model of a TextFieldInGrid, a sub-class of a TextInGrid.
 */
public class TextFieldInGrid extends TextInGrid
{
    private String m_Description = null;
    private boolean m_IsConstant = false;
    /**
     * Starts true, unlike the constant flag, which starts false.
     */
    private boolean m_IsPrintTimeField = true;
    private FieldValueType m_ValueType = FieldValueType.unknownField;
    /**
     * Starts as unknown, so canDrilldown returns false until setFieldType stores one of the
     * drill-down kinds.
     */
    private FieldType m_FieldType = FieldType.unknown;


    public TextFieldInGrid()
    {
        super();
        // Must come after super(), which has already set textInGrid; this call overwrites it.
        setObjectType(ReportObjectInstanceKind.textfieldInGrid);
    }


    public boolean canDrilldown()
    {
        FieldType type = m_FieldType;
        // True only for database, formula, summary and group-name fields. For example, unknown,
        // any other kind, or a null set through setFieldType gives false.
        return (    type == FieldType.database ||
                        type == FieldType.formula ||
                        type == FieldType.summary ||
                        type == FieldType.groupName );

    }

    public String getDescription()
    {
        return m_Description;
    }

    public FieldType getFieldType()
    {
        return m_FieldType;
    }

    public FieldValueType getValueType()
    {
        return m_ValueType;
    }

    public boolean isConstant()
    {
        return m_IsConstant;
    }
    public boolean isPrintTimeField()
    {
        return m_IsPrintTimeField;
    }

    public void setConstant(boolean newIsConstant)
    {
        m_IsConstant = newIsConstant;
    }

    public void setDescription(String newDescription)
    {
        m_Description = newDescription;
    }

    public void setFieldType(FieldType newFieldType)
    {
        m_FieldType = newFieldType;
    }

    public void setPrintTimeField(boolean newIsPrintTimeField)
    {
        m_IsPrintTimeField = newIsPrintTimeField;
    }

    public void setValueType(FieldValueType newValueType)
    {
        m_ValueType = newValueType;
    }


    public String toString()
    {
        return super.toString();
    }
}
