package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.definition.Alignment;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.OverriddenProperty;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportPartBookmarkType;

public abstract class ReportObject extends ReportObjectBase
{
    private boolean isSplitAtTop = false;

    private boolean isSplitAtBottom = false;

    private boolean isVisible = true;

    private String toolTip;

    private String hyperLink;

    private Adornment adornment;

    private ReportObjectInstanceKind objectType;

    private boolean canGrow = false;

    private boolean enableSplitAdornment = false;

    private int rotation = 0;

    private Alignment horizontalAlignment = Alignment.useDefault;

    protected ReportPartBookmark m_ReportPartBookmark;

    /**
     * If this report object is being displayed in a group header, this variable
     * will contain the group name.
     */
    private String m_GroupName;

    /**
     * boolean flag that is set to true if this ReportObject is a ending instance of
     * a type of ReportObject that spans across multiple pages.
     * Default to be true because most ReportObjects don't span across page boundaries.
     */
    private boolean hasObjectEnded = true;

    /** If true, this object enables Take Action */
    private boolean takeActionEnabled = false;


    /**
     * Field that stores the index into the Page FieldValueDataContext array where the
     * context info is stored.
     */
    private int fieldValueDataContextIndex = -1;


    public boolean canDrilldown ()
    {
        return false;
    }

    /**
     * @return boolean
     */
    public boolean enableSplitAdornment()
    {
        return enableSplitAdornment;
    }

    public Adornment getAdornment ()
    {
        return adornment;
    }

    /**
     * Gets the name of the group that this report object is in, or null if not.
     * @return String
     */
    public String getGroupName()
    {
        return m_GroupName;
    }

    public Alignment getHorizontalAlignment ()
    {
        return horizontalAlignment;
    }

    public String getHyperLink ()
    {
        return hyperLink;
    }

    public ReportObjectInstanceKind getObjectType ()
    {
        return objectType;
    }

    public ReportPartBookmark getReportPartBookmark ()
    {
        return m_ReportPartBookmark;
    }

    public int getRotation ()
    {
        return rotation;
    }

    public String getToolTip ()
    {
        return toolTip;
    }

    public boolean hasHyperLink ()
    {
        return (hyperLink!=null) && (hyperLink.length()>0);
    }

    public boolean hasReportPartBookmark ()
    {
        return (m_ReportPartBookmark!=null)
            && (m_ReportPartBookmark.getBookmarkType()==ReportPartBookmarkType.bookmark)
            && (m_ReportPartBookmark.getObjectName()!=null)
            && (m_ReportPartBookmark.getObjectName().length()>0);
    }

    public boolean hasReportPartDrilldown ()
    {
        return (m_ReportPartBookmark!=null)
            && (m_ReportPartBookmark.getBookmarkType()==ReportPartBookmarkType.drilldown)
            && (m_ReportPartBookmark.getObjectName()!=null)
            && (m_ReportPartBookmark.getObjectName().length()>0);
    }

    public boolean isCanGrow ()
    {
        return canGrow;
    }

    /**
     * isOverridden	Returns true if the property has been overridden.
     * @return boolean
     * @param propertyType captures the property to be validated
     */
    public boolean isOverridden(OverriddenProperty propertyType)
    {
        if (propertyType == OverriddenProperty.reportObject_Visible)
            return ( (this.defaultVector & 0x0001) != 0);
        else if (propertyType == OverriddenProperty.reportObject_SplitAdornment)
            return ( (this.defaultVector & 0x0002) != 0);
        else if (propertyType == OverriddenProperty.reportObject_CanGrow)
            return ( (this.defaultVector & 0x0004) != 0);
        else if (propertyType == OverriddenProperty.reportObject_HorizontalAlignment)
            return ( (this.defaultVector & 0x0008) != 0);
        else if (propertyType == OverriddenProperty.reportObject_Rotation)
            return ( (this.defaultVector & 0x0010) != 0);
        else if (propertyType == OverriddenProperty.reportObject_StyleSheetName)
            return ( (this.defaultVector & 0x0020) != 0);
        else
            return  false;
    }

    public boolean isSplitAtBottom ()
    {
        return isSplitAtBottom;
    }

    public boolean isSplitAtTop ()
    {
        return isSplitAtTop;
    }

    public boolean isVisible ()
    {
        return isVisible;
    }

    public boolean isTakeActionEnabled()
    {
        return takeActionEnabled;
    }

    public void setAdornment (Adornment newAdornment)
    {
        adornment = newAdornment;
    }

    public void setCanGrow (boolean newCanGrow)
    {
        canGrow = newCanGrow;
    }

    public void setEnableSplitAdornment (boolean newEnableSplitAdornment)
    {
        enableSplitAdornment = newEnableSplitAdornment;
    }

    /**
     * Sets the name of the group that this report object is in, or null if not.
     * @param newM_GroupName The new value for group name
     */
    public void setGroupName(String newM_GroupName)
    {
        m_GroupName = newM_GroupName;
    }

    public void setHorizontalAlignment (Alignment newHorizontalAlignment)
    {
        horizontalAlignment = newHorizontalAlignment;
    }

    public void setHyperLink (String newHyperLink)
    {
        hyperLink = newHyperLink;
    }

    public void setObjectType (ReportObjectInstanceKind newObjectType)
    {
        objectType = newObjectType;
    }

    public void setReportPartBookmark (ReportPartBookmark newReportPartBookmark)
    {
        m_ReportPartBookmark = newReportPartBookmark;
    }

    public void setRotation (int newRotation)
    {
        rotation = newRotation;
    }

    public void setSplitAtBottom (boolean newIsSplitAtBottom)
    {
        isSplitAtBottom = newIsSplitAtBottom;
    }

    public void setSplitAtTop (boolean newIsSplitAtTop)
    {
        isSplitAtTop = newIsSplitAtTop;
    }

    public void setToolTip (String newToolTip)
    {
        toolTip = newToolTip;
    }

    public void setVisible (boolean newIsVisible)
    {
        isVisible = newIsVisible;
    }

    /**
     * Sets if this object supports Take Action (Take action enabled and rollover set).
     */
    public void setTakeActionEnabled(boolean bEnabled)
    {
        takeActionEnabled = bEnabled;
    }


    public String toString()
    {
        return super.toString();
    }

    /**
     * Getter method for this report object's spanning
     * @return boolean
     */
    public boolean getHasObjectEnded(){
        return this.hasObjectEnded;
    }

    /**
     * Setter method for this report object's spanning
     * @param objectEnded
     */
    public void setHasObjectEnded(boolean objectEnded){
        this.hasObjectEnded = objectEnded;
    }

    /**
     *
     * @return int field that stores the index into the Page FieldValueDataContext array where the
     * context info is stored.
     */
    public int getFieldValueDataContextIndex()
    {
        return fieldValueDataContextIndex;
    }

    /**
     * Setter method for the FieldValueDataContext index.
     * @param newIndex
     */
    public void setFieldValueDataContextIndex(int newIndex)
    {
        this.fieldValueDataContextIndex = newIndex;
    }


}
