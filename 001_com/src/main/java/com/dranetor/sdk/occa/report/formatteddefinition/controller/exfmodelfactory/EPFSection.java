/*
 * Reads one section record from a TSLVReader and later turns it into a model Section that holds
 * its report objects. load reads the geometry, back color, kind and underlay flag, then resolves
 * stored indexes into a totaller node ID, section object, section options and adornment through
 * the page factory and its current report. Report object instances are added separately through
 * addReportObjectInstance. getSection copies everything into a new Section, derives the data
 * context from the group path and stamps it on each report object. getSection therefore belongs
 * after load and after every instance has been added.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupInfo;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObjects;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Section;

import java.util.Vector;

class EPFSection
{
    /**
     * Position and size inside the page; these are the first four fields of the record, in this
     * order.
     */
    private int xOffsetInPage = 0;
    private int yOffsetInPage = 0;
    private int width = 0;
    private int height = 0;
    private CrColor backColor = null;
    private AreaSectionKind kind;
    private boolean isUnderlay;

    //the node ID of the totaller for the group this section is for,
    //if this section is for a group
    private EPFTotallerNodeID totallerNodeID = null;


    /**
     * sectionObject supplies the section name and sectionOptions the style sheet and overridden
     * info; each stays null when the record ends before its optional field.
     */
    private EPFSectionObject sectionObject = null;
    private EPFSectionOptions sectionOptions = null;
    /**
     * Kept in insertion order, which getSection preserves when it adds the report objects to the
     * section.
     */
    private Vector<EPFReportObjectInstanceBase> reportObjectInstances = new Vector<EPFReportObjectInstanceBase>();

    //the current data context, set on the report objects. The format is
    //index as: 0-1-3, etc.
    private String currentDataContext;

    /**
     * Looked up in the page factory by index during load; null when the record has no adornment
     * field.
     */
    private EPFAdornment adornment = null;


    /**
     * Duplicates are not rejected; each entry yields its own report object in getSection.
     */
    void addReportObjectInstance(EPFReportObjectInstanceBase reportObjectInstance)
    {
        reportObjectInstances.addElement(reportObjectInstance);
    }

    int getReportObjectInstancesCount()
    {
        return reportObjectInstances.size();
    }



    /**
     * Throws when a section with a totaller gets no group info, or when any instance yields a null
     * report object; in either case no section is returned.
     */
    Section getSection() throws Exception
    {
        Section section = new Section();
        if (section == null)
        {
            return null;
        }
        section.setX(xOffsetInPage);
        section.setY(yOffsetInPage);
        section.setWidth(width);
        section.setHeight(height);
        section.setBackColor(backColor);
        section.setSectionType(kind);
        section.setUnderlay(isUnderlay);
        
        if (adornment != null)
        	section.setAdornment(adornment.getAdornment());

        // Without a section object the section keeps no name from this record.
        if (sectionObject != null)
        {
            section.setName(sectionObject.getSectionName());
        }

        // Without section options, neither the style sheet nor the overridden info is set.
        if (sectionOptions != null)
        {
            section.setStyleSheet(sectionOptions.getStyleSheetName());
            section.setOverriddenInfo(sectionOptions.getDefaultsVector());
        }

        // Totaller and GroupInfo
        GroupInfo groupInfo = null;
        // A totaller node ID comes only from a group header or footer kind, or from bit 1 of the
        // extended flags read in load.
        if (totallerNodeID != null)
        {
            groupInfo = totallerNodeID.getGroupInfo();

            if (groupInfo == null) throw new Exception("Error in EPFSection.getSection: getGroupInfo() returns null groupInfo ---- [CRWEB00000036]");
            section.setGroupInfo(groupInfo);
        }

        // Must follow setGroupInfo, because updateDataContext reads the group path from the
        // section's group info.
        updateDataContext(section);

        if (reportObjectInstances != null)
        {
            ReportObjects rtReportObjects = section.getReportObjects();
            ReportObject rtReportObject = null;
            EPFReportObjectInstanceBase epfObjectInstance = null;

            for (int i = 0; i < reportObjectInstances.size(); i++)
            {
                epfObjectInstance = reportObjectInstances.elementAt(i);
                rtReportObject = epfObjectInstance.getReportObjectInstance();

                if (rtReportObject == null) throw new Exception("Error in EPFSection.getSection: getReportObjectInstance() returns null reportObject ---- [CRWEB00000037]");

                // insert group info into reportObject if its section is group header or group footer
                if (groupInfo != null)
                    rtReportObject.setGroupName(groupInfo.getName());

                // Every report object in the section gets the same context string, for example
                // "0-1-3", and the section's group name path.
                rtReportObject.setDataContext(currentDataContext);
                rtReportObject.setGroupNamePath(section.getGroupNamePath());

                rtReportObjects.addElement(rtReportObject);
            }
        }
        return section;
    }

    /**
     * Fields are read in a fixed order, and as soon as a read sets the end-of-data flag the method
     * returns true, leaving later fields at their previous values. Otherwise it returns the flag
     * as it stands after the last read.
     */
    boolean load(EPFPageFactory in_pageFactory, TSLVReader in_reader)
    {
        boolean [] isEndOfData = new boolean[1];
        isEndOfData[0] = false;

        xOffsetInPage = in_reader.read16_32(isEndOfData);
        if (isEndOfData[0])return isEndOfData[0];

        yOffsetInPage = in_reader.read16_32(isEndOfData);
        if (isEndOfData[0])return isEndOfData[0];

        width = in_reader.read16_32(isEndOfData);
        if (isEndOfData[0])return isEndOfData[0];

        height = in_reader.read16_32(isEndOfData);
        if (isEndOfData[0])return isEndOfData[0];

        backColor = new CrColor(in_reader.readColor(isEndOfData));
        if (isEndOfData[0])return isEndOfData[0];

        // the low 7 bits hold the section kind flag, the high bit marks an underlay section
        int tempKindFlag = in_reader.readByte(isEndOfData);
        if (isEndOfData[0])return isEndOfData[0];
        // The read int is cut to one byte. For example, 0x81 becomes byte -127; its low 7 bits
        // give 0x01, so groupHeader, and bit 0x80 is set, so the section is an underlay.
        byte kindFlag = (byte) tempKindFlag;
        // Only the single-bit values below map to a kind; zero or a mix such as 0x03 falls to
        // invalid.
        switch (kindFlag & 0x7f)
        {
            case 0x01:
                kind = AreaSectionKind.groupHeader;
                break;
            case 0x02:
                kind = AreaSectionKind.groupFooter;
                break;
            case 0x04:
                kind = AreaSectionKind.reportHeader;
                break;
            case 0x08:
                kind = AreaSectionKind.reportFooter;
                break;
            case 0x010:
                kind = AreaSectionKind.pageHeader;
                break;
            case 0x020:
                kind = AreaSectionKind.pageFooter;
                break;
            case 0x040:
                kind = AreaSectionKind.detail;
                break;
            default:
                kind = AreaSectionKind.invalid;
                break;
        }
        isUnderlay = (kindFlag & 0x80) != 0;

        // Group sections carry a totaller index right after the kind byte, resolved against the
        // current report.
        if (kind == AreaSectionKind.groupHeader || kind == AreaSectionKind.groupFooter)
        {
            short index = in_reader.read8_16(isEndOfData);
            if (isEndOfData[0])return isEndOfData[0];

            EPFReport curReport = in_pageFactory.getCurReport();
            totallerNodeID = curReport.getNthTotallerNodeID(index);
        }

        // the remaining fields are optional; each is read only if the
        // record still has unread bytes
        if (in_reader.unreadBytesForCurRec() > 0)
        {
            short index = in_reader.read8_16(isEndOfData);
            if (isEndOfData[0])return isEndOfData[0];

            EPFReport curReport = in_pageFactory.getCurReport();
            // Section objects are resolved against the current report, while section options and
            // adornments come from the page factory.
            sectionObject = curReport.getNthSectionObject(index);
        }

        if (in_reader.unreadBytesForCurRec() > 0)
        {
            short index = in_reader.read8_16(isEndOfData);
            if (isEndOfData[0])return isEndOfData[0];

            sectionOptions = in_pageFactory.getNthSectionOptions(index);
        }

        //unused field, read and discarded
        if (in_reader.unreadBytesForCurRec() > 0)
        {
            in_reader.read8_16(isEndOfData);
            if (isEndOfData[0])return isEndOfData[0];
        }

        //be used for the extended data
        if (in_reader.unreadBytesForCurRec() > 0)
        {
            byte otherSectionflags = (byte) in_reader.readByte(isEndOfData);
            if (isEndOfData[0])return isEndOfData[0];

            //check if the lowest bit is set
            if ((otherSectionflags & 0x01) == 0x01)
            {
                short index = in_reader.read8_16(isEndOfData);
                if (isEndOfData[0])return isEndOfData[0];

                EPFReport curReport = in_pageFactory.getCurReport();
                curReport.getNthTotallerNodeID(index);
            }
            //check if the second bit is set
            if ((otherSectionflags & 0x02) == 0x02)
            {
                short index = in_reader.read8_16(isEndOfData);
                if (isEndOfData[0])return isEndOfData[0];

                EPFReport curReport = in_pageFactory.getCurReport();
                totallerNodeID = curReport.getNthTotallerNodeID(index);
            }
        }

        //adornment index
        if (in_reader.unreadBytesForCurRec() > 0)
        {
            short index = in_reader.read8_16(isEndOfData);
            if (isEndOfData[0])return isEndOfData[0];

            adornment = in_pageFactory.getNthAdornment(index);
        }



        return isEndOfData[0];
    }

    /**
     * kind is printed with toString, so this should run only after load has set it.
     */
    void printInfo()
    {
        System.out.println("EPFSection.xOffsetInPage: " + xOffsetInPage);
        System.out.println("EPFSection.yOffsetInPage: " + yOffsetInPage);
        System.out.println("EPFSection.width: " + width);
        System.out.println("EPFSection.height: " + height);
        System.out.println("EPFSection.backColor: " + backColor);
        System.out.println("EPFSection.kind: " + kind.toString());
        System.out.println("EPFSection.isUnderlay: " + isUnderlay);

        System.out.println("EPFSection.totallerNodeID: " + totallerNodeID);
        if (sectionObject != null)
        {
            System.out.println("EPFSection.sectionObject: " + sectionObject.getSectionName());
        }

        System.out.println("EPFSection.sectionOptions: " + sectionOptions);
        System.out.println("EPFReportObjectInstanceBase.adornment: " + adornment);

        System.out.println("EPFSection.reportObjectInstances: " + reportObjectInstances);
    }


    /**
     * Out-of-range indexes, negative ones included, are ignored without throwing.
     */
    void removeReportObjectInstanceAt(int index)
    {
        if (index >= 0 && index < reportObjectInstances.size())
        {

            reportObjectInstances.removeElementAt(index);
        }
    }

    /**
     * Builds the data context from the group path of a group header or footer section.
     * @param section
     */
    void updateDataContext(Section section)
    {
        // Non-group sections, and group sections without group info, get an empty context.
        String context = "";
        com.dranetor.sdk.occa.report.definition.AreaSectionKind sectionType = section.getSectionType();
        if (sectionType == AreaSectionKind.groupHeader || sectionType == AreaSectionKind.groupFooter)
        {
            GroupInfo nodeID = section.getGroupInfo();

            if (nodeID != null)
            {
                int[] path = nodeID.getGroupPath();

                // Joins the path entries with dashes. For example, {0, 1, 3} gives "0-1-3", {2}
                // gives "2" and an empty path gives "".
                for (int i = 0; i < path.length; i++)
                {
                    context += path[i];

                    if (i < path.length-1)
                        context += "-";
                }
            }
        }

        currentDataContext = context;
    }

}
