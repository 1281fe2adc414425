/*
 * Models an OLAP grid report object as a container of exactly two parts, a Grid and an
 * OlapGridSectionHead, tagged with the olapGrid instance kind at construction. Search goes through
 * SearchChildrenStrategy, which is handed this object and reaches the two parts through
 * getChildren.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.search.ISearchStrategy;
import com.dranetor.sdk.occa.report.search.SearchChildrenStrategy;

import java.util.ArrayList;

public class OlapGrid extends ReportObject implements IHasChildren, ISearchableElement
{
    private Grid grid;

    private OlapGridSectionHead olapGridSectionHead;

    public OlapGrid()
    {
        // The constructor sets the kind so that every instance reports olapGrid without the caller
        // having to set it.
        setObjectType(ReportObjectInstanceKind.olapGrid);
    }

    public Grid getGrid ()
    {
        return grid;
    }

    public OlapGridSectionHead getOlapGridSectionHead ()
    {
        return olapGridSectionHead;
    }

    public void setGrid (Grid newGrid)
    {
        grid = newGrid;
    }

    public void setOlapGridSectionHead (OlapGridSectionHead newOlapGridSectionHead)
    {
        olapGridSectionHead = newOlapGridSectionHead;
    }

    public String toString()
    {
        return super.toString();
    }

    /**
     * Returns the default search strategy for this type.
     */
    public ISearchStrategy getSearchStrategy()
    {
        return new SearchChildrenStrategy(this);
    }

    /**
     * Returns an array of child element. The elements need not implement
     * <code>IHasChildren</code> or <code>ISearchableElement</code> but
     * should.
     */
    public ArrayList<ReportObject> getChildren()
    {
        // A new list is built on each call, so adding to or removing from it leaves the grid's
        // fields unchanged. It always holds two entries, grid first and then the section head. A
        // field that was never set appears as a null entry.
        ArrayList<ReportObject> children = new ArrayList<ReportObject>();
        children.add(grid);
        children.add(olapGridSectionHead);
        return children;
    }

}
