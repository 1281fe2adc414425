package com.dranetor.sdk.occa.report.search;

import java.util.Collection;
import java.util.Stack;

/**
 * Describes a search hit.
 */
public final class SearchPath
{
    private Stack<Integer> objectPath = new Stack<Integer>();
	/** 
     * The extracted String that contains the search string but not the entire contents of the object searched.
     */
    private String context;
    /**
     * The position in the context string where the search hit starts.
     */
    private int hitStart;
	/**
	 * The position in the context string of the last character of the search hit. */
    private int hitEnd;
    private SearchGroupPath searchGroupPath = new SearchGroupPath();
    private int pageNumber; 
    

	public int getPageNumber() {
		return pageNumber;
	}


	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}


	public SearchPath()
    {
        // nothing to do
    }

    public SearchPath(SearchPath other)
    {
        assert other != null;
        this.copyFrom(other);
    }

    public void copyFrom(SearchPath other)
    {
        hitStart = other.hitStart;
        hitEnd = other.hitEnd;
        pageNumber = other.pageNumber;
        if (other.context != null)
        {
            context = new String(other.context);
        }
        else context = null;
        objectPath.clear();
        objectPath.addAll(other.objectPath);
        if(other.getGroupPath()!=null)
        	searchGroupPath = other.getGroupPath().clone();
        else searchGroupPath = null;
    }
    
    /**
     * @return the extracted String that contains the search string but not the entire contents of the object searched.
     */
    public String getHitContextString()
    {
        return context;
    }
    
    public void setHitContextString(String context, int hitStart, int hitEnd)
    {
        this.context = context;
        this.hitStart = hitStart;
        this.hitEnd = hitEnd;
    }

    /**
     * @return the position in the context string where the search hit starts.
     */
    public int getHitStart()
    {
        return hitStart;
    }

    /**
     * @return the position in the context string of the last character of the search hit.
     */
    public int getHitEnd()
    {
        return hitEnd;
    }

    /**
     * Push the index of the search object relative to the parent report object.
     */
    public void push(int index)
    {
        objectPath.push(index);
    }

    /**
     * @return the index of the search object relative to its parent report object, removing it from the path.
     */
    public int pop()
    {
        assert objectPath.size() > 0;
        return objectPath.pop();
    }

    public boolean isEmpty()
    {
        return objectPath.isEmpty();
    }

    public int size()
    {
        return objectPath.size();
    }

    public void clear()
    {
        objectPath.clear();
    }

    public int hashCode()
    {
        int result = 17;
        result = 37 * result + (context == null ? 17 : context.hashCode());
        result = 37 * result + hitStart;
        result = 37 * result + hitEnd;
        result = 37 * result + pageNumber;
        result = 37 * result + objectPath.hashCode();
        result = 37 * result + (searchGroupPath == null ? 17 : searchGroupPath.hashCode());
        return result;
    }

    public void setGroupPath(SearchGroupPath groupPath)
    {
        this.searchGroupPath = groupPath;
    }

    public SearchGroupPath getGroupPath()
    {
        return this.searchGroupPath;
    }

    public String getObjectPathString()
    {
        if (this.objectPath == null || this.objectPath.size() == 0)
        {
            return null;
        }
            
        String soPath = "";

        Stack<Integer> tempStack = (Stack<Integer>) this.objectPath.clone();
        
        do
        {
            Integer currentElement = tempStack.pop();
            
            if (soPath.length() != 0)
            {
                soPath += "-";
            }
            soPath += currentElement.toString();            
            
        } while (tempStack.size() != 0);

        return soPath;
    }

    public Collection<Integer> getObjectPath()
    {
        return this.objectPath;
    }

    public void setObjectPath(Collection<Integer> stack)
    {
        this.objectPath = (Stack<Integer>)stack;
    }
   
    public static Stack<Integer> buildObjectPathFromString(String stringPath)
    {
        if(stringPath==null || stringPath.equals(""))
            return null;
        Stack<Integer> path = new Stack<Integer>();
        String[] tmpPath = stringPath.split("-");
        for(int i=tmpPath.length-1; i>=0; i--)
            path.push(new Integer(tmpPath[i]));
        return path;
    }
}
