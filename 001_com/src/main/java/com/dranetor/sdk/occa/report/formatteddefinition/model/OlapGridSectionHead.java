/*
 * Models the section head of an OLAP grid as a holder of a ReportObjects collection, tagged with
 * the olapGridSectionHead kind and searched through SearchChildrenStrategy.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.search.ISearchStrategy;
import com.dranetor.sdk.occa.report.search.SearchChildrenStrategy;

import java.util.ArrayList;

public class OlapGridSectionHead extends ReportObject implements IHasChildren, ISearchableElement
{
    /**
     * Starts as an empty collection, so getChildren returns an empty list until objects are added.
     * If the collection is replaced with null, getChildren throws a NullPointerException from
     * addAll.
     */
    private ReportObjects inSectHeadObjects = new ReportObjects();

    public OlapGridSectionHead()
    {
        setObjectType(ReportObjectInstanceKind.olapGridSectionHead);
    }

    public ReportObjects getInSectHeadObjects ()
    {
        return inSectHeadObjects;
    }

    public void setInSectHeadObjects (ReportObjects newInSectHeadObjects)
    {
        inSectHeadObjects = newInSectHeadObjects;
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
    public ArrayList getChildren()
    {
        // Copies the current objects into a new raw list, so later changes to the list and to the
        // collection do not affect each other.
        ArrayList children = new ArrayList();
        children.addAll(inSectHeadObjects);
        return children;
    }

}
