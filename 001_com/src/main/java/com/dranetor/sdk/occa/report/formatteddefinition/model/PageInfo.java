/*
 * Holds the identity of the report shown on a page: its name, its title and a GroupInfo, each with
 * a plain getter and setter.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

public class PageInfo
{
    private String reportName;

    /**
     * Starts as a fresh GroupInfo so readers get an object without a null check, while the name
     * and title start as null.
     */
    private GroupInfo groupInfo = new GroupInfo();

    private String reportTitle = null;

    public GroupInfo getGroupInfo ()
    {
        return groupInfo;
    }

    public String getReportName ()
    {
        return reportName;
    }

    public String getReportTitle ()
    {
        return reportTitle;
    }

    public void setGroupInfo (GroupInfo newGroupInfo)
    {
        groupInfo = newGroupInfo;
    }

    public void setReportName (String newReportName)
    {
        reportName = newReportName;
    }

    public void setReportTitle (String newReportTitle)
    {
        reportTitle = newReportTitle;
    }

    public String toString()
    {
        return super.toString();
    }
}
