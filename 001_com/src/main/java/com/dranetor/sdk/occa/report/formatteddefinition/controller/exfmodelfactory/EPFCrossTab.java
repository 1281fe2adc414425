/*
 * Represents one placed crosstab instance and turns it into a Grid model object. load reads the
 * instance record through the inherited base, tooltip and hyperlink loaders. Its areas, grid lines
 * and in-grid text or field instances are attached separately through the add methods.
 * getReportObjectInstance creates a Grid and getInstanceProperties fills it: group counts and
 * indentation flags come from the linked EPFCrossTabObject, and each stored area, line and in-grid
 * instance is converted by its own getter, which receives this crosstab so positions can be made
 * relative to it. The collections must be filled before conversion, because they are read only at
 * that moment.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Grid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridArea;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridAreas;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridLine;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridLines;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObjects;

import java.util.Vector;

class EPFCrossTab extends EPFReportObjectInstanceBase
{

    /*
     * Constructor
     */

    EPFCrossTab()
    {
        // Marks the instance as the grid kind, which matches the Grid model object that
        // getReportObjectInstance produces.
        kind = ReportObjectInstanceKind.grid;
    }

    /**
     * Areas are kept in insertion order, and getInstanceProperties appends their GridArea results
     * to the Grid in that same order.
     */
    void addCrossTabArea(EPFCrossTabAreaBase crossTabArea)
    {
        crossTabAreas.addElement(crossTabArea);
    }

    void addGridLineInstance(EPFGridLineInstance gridLineInstance)
    {
        gridLineInstances.addElement(gridLineInstance);
    }

    void addInCrossTabReportObjectInstance(EPFReportObjectInstanceBase objectInstance)
    {
        inCrossTabReportObjectInstances.addElement(objectInstance);
    }

    int getCrossTabAreaCount()
    {
        return crossTabAreas.size();
    }

    /**
     * Returns the field itself rather than a copy, as the other two list getters also do, so
     * changes made through the returned Vector alter this crosstab's contents.
     */
    Vector<EPFCrossTabAreaBase> getCrossTabAreas()
    {
        return crossTabAreas;
    }

    Vector<EPFGridLineInstance> getGridLineInstances()
    {
        return gridLineInstances;
    }

    int getGridLineInstancesCount()
    {
        return gridLineInstances.size();
    }

    Vector<EPFReportObjectInstanceBase> getInCrossTabReportObjectInstances()
    {
        return inCrossTabReportObjectInstances;
    }

    int getInCrossTabReportObjectInstancesCount()
    {
        return inCrossTabReportObjectInstances.size();
    }

    /**
     * Copies the shared properties through the superclass first and then fills the Grid's
     * collections. Any conversion that yields null aborts with an exception, and the Grid is left
     * partly filled.
     */
    void getInstanceProperties(ReportObject instance) throws Exception
    {
        super.getInstanceProperties(instance);
        Grid gridInstance = (Grid) instance;
        if (gridInstance == null)
            throw new Exception("Error in EPFCrossTab.getInstanceProperties: null gridInstance ---- [CRWEB00000020]");
        // Group counts and indentation flags are copied only when the linked report object is a
        // crosstab definition. The type check guards the cast below; otherwise the Grid keeps the
        // values it was created with.
        if (reportObject != null && reportObject.getObjectType() == EPFReportObjectType.crossTab)
        {
            EPFCrossTabObject crossTabObject = (EPFCrossTabObject)reportObject;
            gridInstance.setNRowGroups(crossTabObject.getNRowGroups());
            gridInstance.setNColumnGroups(crossTabObject.getNColumnGroups());
            gridInstance.setColumnGroupIndentationEnabled(crossTabObject.isColumnGroupIndentationEnabled());
            gridInstance.setRowGroupIndentationEnabled(crossTabObject.isRowGroupIndentationEnabled());
        }
        GridAreas rtGridAreas = gridInstance.getGridAreas();
        int i;
        for (i = 0; i < crossTabAreas.size(); i++)
        {
            // Each area builds its own GridArea subtype (row, column or label) and positions it
            // relative to this crosstab. The base area class returns null, which triggers the
            // exception below.
            GridArea rtGridArea = crossTabAreas.elementAt(i).getGridArea(this);
            if (rtGridArea == null)
                throw new Exception("Error in EPFCrossTab.getInstanceProperties: getGridArea() returns null GridArea ---- [CRWEB00000021]");
            rtGridAreas.addElement(rtGridArea);
        }
        GridLines rtGridLines = gridInstance.getGridLines();
        // Walks every grid line instance in order and stops through the size check at the top of
        // the loop, so an empty list adds nothing.
        i = 0;
        do
        {
            if (i >= gridLineInstances.size())
                break;
            GridLine rtGridLine = gridLineInstances.elementAt(i).getGridLine(this);
            if (rtGridLine == null)
                throw new Exception("Error in EPFCrossTab.getInstanceProperties: getGridLine() returns null GridLine ---- [CRWEB00000022]");
            rtGridLines.addElement(rtGridLine);
            i++;
        } while (true);
        ReportObjects rtRptObjects = gridInstance.getInGridReportObjects();
        ReportObject rtRptObject = null;
        EPFReportObjectInstanceBase epfObjectInstance = null;
        // Only the textInGrid and fieldInGrid kinds are sent to a converter, and each cast matches
        // the kind that the instance reports.
        for (i = 0; i < inCrossTabReportObjectInstances.size(); i++)
        {
            epfObjectInstance = inCrossTabReportObjectInstances.elementAt(i);
            if (epfObjectInstance.getKind() == ReportObjectInstanceKind.textInGrid)
                rtRptObject = ((EPFTextInCrossTab)epfObjectInstance).getTextInGridObjectInstance(this);
            else
            if (epfObjectInstance.getKind() == ReportObjectInstanceKind.fieldInGrid)
                rtRptObject = ((EPFFieldInCrossTab)epfObjectInstance).getFieldInGridObjectInstance(this);
            if (rtRptObject == null)
                throw new Exception("Error in EPFCrossTab.getInstanceProperties: getReportObjectInstances() returns null ReportObject ---- [CRWEB00000023]");
            rtRptObjects.addElement(rtRptObject);
        }

    }

    /**
     * Returns null instead of throwing when n is negative or not below the count. For example,
     * with three areas, n = 3 yields null; the two other getNth methods behave the same way.
     */
    EPFCrossTabAreaBase getNthCrossTabArea(int n)
    {
        if (n < 0 || n >= crossTabAreas.size())
            return null;
        else
            return crossTabAreas.elementAt(n);
    }

    EPFGridLineInstance getNthGridLineInstance(int n)
    {
        if (n < 0 || n >= gridLineInstances.size())
            return null;
        else
            return gridLineInstances.elementAt(n);
    }

    EPFReportObjectInstanceBase getNthInCrossTabReportObjectInstance(int n)
    {
        if (n < 0 || n >= inCrossTabReportObjectInstances.size())
            return null;
        else
            return inCrossTabReportObjectInstances.elementAt(n);
    }

    /**
     * Builds a fresh Grid on every call, so repeated calls give separate objects, each holding the
     * areas, lines and in-grid objects present at that time.
     */
    ReportObject getReportObjectInstance() throws Exception
    {
        Grid gridInstance = new Grid();
        getInstanceProperties(gridInstance);
        return gridInstance;
    }

    /**
     * Returns true as soon as any read reports the end of the data, and later fields are then left
     * unread. The one-element array lets each reader call report that end state back to this
     * method.
     */
    boolean load(EPFPageFactory pageFactory, TSLVReader tslvReader)
    {
        boolean isEnd[] = {
            false
        };
        isEnd[0] = super.loadBase(pageFactory, tslvReader);
        if (isEnd[0])
            return isEnd[0];
        isEnd[0] = super.loadToolTip(tslvReader);
        if (isEnd[0])
            return isEnd[0];
        isEnd[0] = super.loadHyperLink(tslvReader);
        if (isEnd[0])
            return isEnd[0];
        // When the record still has bytes, four values follow here. They are read only to advance
        // the reader and are not stored.
        if (tslvReader.unreadBytesForCurRec() > 0)
        {
            tslvReader.read16_32(isEnd);
            if (isEnd[0])
                return isEnd[0];
            tslvReader.read16_32(isEnd);
            if (isEnd[0])
                return isEnd[0];
            tslvReader.read16_32(isEnd);
            if (isEnd[0])
                return isEnd[0];
            tslvReader.read16_32(isEnd);
            if (isEnd[0])
                return isEnd[0];
        }
        // The bookmark section is read only when either the inherited bookmark flag or the parts
        // drill-down flag is set and bytes remain in the current record.
        if ((hasBookmark || hasPartsDrilldown) && tslvReader.unreadBytesForCurRec() > 0)
            isEnd[0] = super.loadReportPartBookmark(tslvReader);
        return isEnd[0];
    }

    /**
     * List of CrossTabAreas belonging to this grid.
     */
    private Vector<EPFCrossTabAreaBase> crossTabAreas = new Vector<EPFCrossTabAreaBase>();
    /**
     * List of GridLines belonging to this grid.
     */
    private Vector<EPFGridLineInstance> gridLineInstances = new Vector<EPFGridLineInstance>();
    /**
     * List of ReportObjects belonging to this grid
     */
    private Vector<EPFReportObjectInstanceBase> inCrossTabReportObjectInstances = new Vector<EPFReportObjectInstanceBase>();


}
