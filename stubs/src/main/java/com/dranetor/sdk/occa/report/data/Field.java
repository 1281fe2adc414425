/* Stand-in for the report engine SDK (outside library, not available here): a field of the report data; keeps what is set and gives it back. */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.xml.serialization.IXMLSerializable;

import java.io.Serializable;

public class Field implements IField, IXMLSerializable, Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private String formulaForm;
    private String headingText;
    private boolean isRecurring;
    private FieldKind kind;
    private int length;
    private FieldValueType type = FieldValueType.unknownField;

    public Field()
    {
    }

    protected Field(FieldKind kind)
    {
        this.kind = kind;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getFormulaForm()
    {
        return formulaForm;
    }

    public void setFormulaForm(String formulaForm)
    {
        this.formulaForm = formulaForm;
    }

    public String getHeadingText()
    {
        return headingText;
    }

    public void setHeadingText(String headingText)
    {
        this.headingText = headingText;
    }

    public boolean getIsRecurring()
    {
        return isRecurring;
    }

    public void setIsRecurring(boolean isRecurring)
    {
        this.isRecurring = isRecurring;
    }

    public FieldKind getKind()
    {
        return kind;
    }

    public void setKind(FieldKind kind)
    {
        this.kind = kind;
    }

    public int getLength()
    {
        return length;
    }

    public void setLength(int length)
    {
        this.length = length;
    }

    public FieldValueType getType()
    {
        return type;
    }

    public void setType(FieldValueType type)
    {
        this.type = type;
    }

    /** The short name is the heading (the name when there is none); the long name is the name. */
    public String getDisplayName(FieldDisplayNameType type, java.util.Locale locale)
    {
        if (type == FieldDisplayNameType.shortName)
            return headingText != null && headingText.length() > 0 ? headingText : name;
        if (type == FieldDisplayNameType.formulaName)
            return formulaForm;
        if (type == FieldDisplayNameType.longName)
            return getLongName(locale);
        return name;
    }

    public String getLongName(java.util.Locale locale)
    {
        return name;
    }

    public IField clone(boolean deepClone)
    {
        try
        {
            return (Field) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
