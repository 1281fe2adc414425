package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.FieldType;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

/**
 * <b>TextField</b> objects are used to display text and other field types on a report.
 *
 */
public class TextField extends Text
{
    private String description;
    private FieldType fieldType = FieldType.unknown;
    private boolean isConstant = false;
    private boolean isPrintTimeField = true;
    private FieldValueType valueType = FieldValueType.unknownField;

    public TextField()
    {
        super();
        this.description = null;
        setObjectType(ReportObjectInstanceKind.textfield);
    }

    /**
     * Check to see if this field can take drilldowns
     * @return can this field be drilled down
     */
    public boolean canDrilldown()
    {
        return  fieldType == FieldType.database ||
                fieldType == FieldType.formula ||
                fieldType == FieldType.summary ||
                fieldType == FieldType.groupName;
    }

    /**
     * Returns the field description.
     * @return The description.
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Returns the field type.
     * @return The type of field.
     */
    public FieldType getFieldType()
    {
        return fieldType;
    }
    /**
     * Returns the result type of the field (Ex String/Currency).
     * @return The result field type.
     */
    public FieldValueType getValueType()
    {
        return valueType;
    }
    /**
     * Returns whether the field is a constant field.
     * @return Is the field constant.
     */
    public boolean isConstant()
    {
        return isConstant;
    }

    public boolean isPrintTimeField()
    {
        return isPrintTimeField;
    }

    /**
     * Sets the isConstant member indicating whether the field is
     * constant or not.
     * @param newIsConstant Sets whether the field is a constant field.
     */
    public void setConstant(boolean newIsConstant)
    {
        isConstant = newIsConstant;
    }

    /**
     * Sets the description string.
     * @param newDescription The new description value.
     */
    public void setDescription(String newDescription)
    {
        description = newDescription;
    }
    /**
     * Sets the fieldType member to the specified type.
     * @param newFieldType The newFieldType value.
     */
    public void setFieldType(FieldType newFieldType)
    {
        fieldType = newFieldType;
    }

    public void setPrintTimeField(boolean newIsPrintTimeField)
    {
        isPrintTimeField = newIsPrintTimeField;
    }

    /**
     * Sets the result type of the field.
     * @param newValueType The result value type.
     */
    public void setValueType(FieldValueType newValueType)
    {
        valueType = newValueType;
    }

    /**
     * @return The text of the field.
     */
    public String toString()
    {
        return super.toString();
    }
}
