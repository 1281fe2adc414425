/*
 * Walks a container's children in index order and hands each one to that child's own strategy, so
 * nested containers form a tree of strategies. A hit is recorded bottom-up: the deepest strategy
 * pushes first and each parent pushes its child index afterward, leaving the outermost index on
 * top, where gotoSearchHit and a resumed search pop it first.
 */
package com.dranetor.sdk.occa.report.search;

import com.dranetor.sdk.occa.report.formatteddefinition.model.IHasChildren;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ISearchableElement;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ISearchableTextElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Stack;

public class SearchChildrenStrategy implements ISearchStrategy
{
    /** 
     * Parent holding children that need to be searched. E.g., Groups, Totals, Charts, etc.
     */
    private IHasChildren m_parent;

    public SearchChildrenStrategy(IHasChildren parent)
    {
        m_parent = parent;
    }

    public ISearchableTextElement gotoSearchHit(Collection<Integer> objectPathStack)
    {
        if (objectPathStack == null || objectPathStack.isEmpty())
        {
            return null;
        }

        ArrayList children = m_parent.getChildren();
        // Consumes this level's index from the caller's stack, so the collection must be a Stack,
        // and the deeper levels see only what remains.
        int index = ((Stack<Integer>)objectPathStack).pop();

        if (index < 0 || index > children.size() - 1)
        {
            return null;
        }
        Object object = children.get(index);
        if (!(object instanceof ISearchableElement))
        {
            return null;
        }
        ISearchableElement e = (ISearchableElement)object;
        return e.getSearchStrategy().gotoSearchHit(objectPathStack);
    }

    /**
     * @see ISearchStrategy#searchForString
     */
    public boolean searchForString(SearchPath searchPath, SearchOptions searchOptions, String searchString)
    {
        // A non-empty path means a resumed search: the popped index is the child that held the
        // last hit, and that child is searched again so it can continue from its own remaining
        // entries.
        int currentSearchObjectIndex = searchPath.isEmpty() ? 0 : searchPath.pop();

        ArrayList children = m_parent.getChildren();
        for (; currentSearchObjectIndex < children.size(); currentSearchObjectIndex++)
        {
            Object object = children.get(currentSearchObjectIndex);
            if (object == null)
            {
                break;
            }
            // This assumes that if Any element in the model structure implements ISearchableElement, it also implements getSearchStrategy()
            if (object instanceof ISearchableElement)
            {
                ISearchableElement searchable = (ISearchableElement) object;
                ISearchStrategy childStrategy = searchable.getSearchStrategy();
                if (childStrategy != null && childStrategy.searchForString(searchPath, searchOptions, searchString))
                {
                    // Pushed after the child's own entries; for example, a hit at character 12 in
                    // child 3 of child 1 leaves the stack 12, 3, 1 with 1 on top.
                    searchPath.push(currentSearchObjectIndex);
                    return true;
                }
            }
        }
        return false;
    }
}
