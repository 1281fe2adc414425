package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.OverriddenProperty;
import com.dranetor.sdk.occa.report.search.ISearchStrategy;
import com.dranetor.sdk.occa.report.search.SearchChildrenStrategy;

import java.util.ArrayList;

/**
 * Report section object.  A report section may contain
 * different types and kinds of report objects.
 *
 */
public class Section extends ReportObjectBase implements IHasChildren, ISearchableElement
{
     private CrColor backColor = null;
    private Adornment adornment;
    private AreaSectionKind sectionType;
    private GroupInfo groupInfo = null;
    private boolean isUnderlay = false;
    private ReportObjects reportObjects = new ReportObjects();

    /**
     * Can this section be drilled into?
     * @return Can this section be drilled into?
     */
    public boolean canDrilldown()
    {
        return groupInfo != null;
    }

    /**
     * Returns the background color for the section object.  The adornment's background
     * color is used when it is set.
     * @return The background color for the section.
     */
    public CrColor getBackColor()
    {
        if (adornment != null && adornment.getBackColor() != null)
        {
            return adornment.getBackColor();
        }

        return backColor;
    }

    /**
     * Returns the group info of the section, or null if none is set.
     * @return The group info object.
     */
    public GroupInfo getGroupInfo()
    {
        return groupInfo;
    }

    /**
     * The report objects in the section.
     * @return   The reportObjects value.
     */
    public ReportObjects getReportObjects()
    {
        return reportObjects;
    }

    /**
     * Returns the type of the section.
     * @return The type of section.
     */
    public AreaSectionKind getSectionType()
    {
        return sectionType;
    }
    /**
     * Returns whether the property was overridden (directly on the section).
     * @param propertyType    Property to test
     * @return    Is the property being asked overridden or not
     */

    public boolean isOverridden(OverriddenProperty propertyType)
    {
        if (propertyType == OverriddenProperty.section_Visible)
          return (defaultVector & 0x1) != 0;
        if (propertyType == OverriddenProperty.section_EnableUnderlaysection)
          return (defaultVector & 0x80) != 0;
        if (propertyType == OverriddenProperty.section_BackgroundColor)
          return (defaultVector & 0x100) != 0;
        if (propertyType == OverriddenProperty.section_StyleSheetName)
          return (defaultVector & 0x400) != 0;

        return  false;
        }



    /**
     * True if this section is an underlay section.
     * @return Indicates whether this is an underlay section.
     */
    public boolean isUnderlay()
    {
        return isUnderlay;
    }

    public Adornment getAdornment()
    {
        return adornment;
    }

    /**
     * Sets the background color for the section.
     * @param newBackColor The new background color.
     */
    public void setBackColor(CrColor newBackColor)
    {
        backColor = newBackColor;
    }

    /**
     * Sets the GroupInfo value.
     * @param newGroupInfo The GroupInfo value.
     */
    public void setGroupInfo(GroupInfo newGroupInfo)
    {
        groupInfo = newGroupInfo;
    }

    /**
     * Sets the reportObjects value.
     * @param newReportObjects The ReportObjects collection to set.
     */
    public void setReportObjects(ReportObjects newReportObjects)
    {
        reportObjects = newReportObjects;
    }

    /**
     * Sets the section type for this section.
     * @param newSectionType The section type.
     */
    public void setSectionType(AreaSectionKind newSectionType)
    {
        sectionType = newSectionType;
    }

    /**
     * Sets whether this section is an underlay section.
     * @param newIsUnderlay whether this section is an underlay
     */
    public void setUnderlay(boolean newIsUnderlay)
    {
        isUnderlay = newIsUnderlay;
    }

    /**
     * Returns the text representation of Section.
     * @return The section name.
     */
    public String toString()
    {
        return super.toString();
    }

     /**
      * @return DrilldownTab Group Name or null
      */
     public String getGroupNamePath()
     {
          if (m_sGroupNamePath != null)
               return m_sGroupNamePath;

          if (groupInfo != null)
               return groupInfo.getGroupNamePath();

          return null;
     }

     public  void setAdornment(Adornment newAdornment)
     {
          adornment = newAdornment;
     }

    public ISearchStrategy getSearchStrategy() {
        return new SearchChildrenStrategy(this);
    }

    public ArrayList getChildren() {
        ArrayList _children = new ArrayList();
        _children.addAll(reportObjects);
        return _children;
    }

}
