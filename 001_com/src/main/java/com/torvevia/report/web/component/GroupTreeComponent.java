package com.torvevia.report.web.component;

import com.torvevia.report.web.event.IEventQueue;
import com.torvevia.report.web.event.UpdateGroupTreeEvent;
import com.torvevia.report.web.render.GroupTreeComponentRenderer;
import com.torvevia.report.web.render.IComponentRenderer;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTree;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GroupTreeComponent extends ViewerComponentBase
{
    private GroupTree m_tree = null;
    private String m_lastExpandedPath = "";
    private String m_selectedPath = "";
    private HashMap m_currentExpandedPaths = new HashMap();
    private static final int INITIAL_NODE_CAPACITY = 3;
    
    
    public void restoreState(ViewerState state)
    {
        if (state != null)
        {
            setCurrentExpandedPaths(state.getGroupTreeCurrentExpandedPaths());
            setSelectedPath(state.getGroupTreeSelectedPath());
        }
    }

    public void queueModelEvents(IEventQueue eventQueue)
    {
        UpdateGroupTreeEvent event = new UpdateGroupTreeEvent(this);
        eventQueue.queueEvent(event);
    }

    public void saveState(ViewerState state)
    {
        state.setGroupTreeCurrentExpandedPaths(getCurrentExpandedPaths());
        state.setGroupTreeSelectedPath(getSelectedPath());
    }
    
    public void setTree(GroupTree tree)
    {
        m_tree = tree;
    }

    public GroupTree getTree()
    {
        return m_tree;
    }

    public String getLastExpandedPath()
    {
        return m_lastExpandedPath;
    }

    public void setSelectedPath(String selectedPath)
    {
        m_selectedPath = selectedPath;
    }

    public String getSelectedPath()
    {
        return m_selectedPath;
    }

    public void setLastExpandedPath(String expandedPath)
    {
        m_lastExpandedPath = expandedPath;
        updateExpandedPaths();
    }

    public HashMap getCurrentExpandedPaths()
    {
        return m_currentExpandedPaths;
    }
    
    private void setCurrentExpandedPaths(HashMap expandedPaths)
    {
        m_currentExpandedPaths = expandedPaths;
    }
    
    
    public void reset()
    {
        setSelectedPath("");
        setLastExpandedPath("");
        getCurrentExpandedPaths().clear();
        setTree(null);
    }

    private void updateExpandedPaths()
    {
        if( getLastExpandedPath() != null && !getLastExpandedPath().equals("") )
        {
            // This is the expand path, we need to add this item if it doesn't exist yet.
            HashMap helperMap = null;
            String[] pathSplitted = getLastExpandedPath().split("-");
            helperMap = getCurrentExpandedPaths();
            
            for( int i = 0; i < pathSplitted.length; i++ )
            {
                if( !helperMap.containsKey(pathSplitted[i]))
                {
                    helperMap.put(pathSplitted[i], new HashMap(INITIAL_NODE_CAPACITY));
                }

                helperMap = (HashMap)helperMap.get(pathSplitted[i]);
            }
        }
    }
    
    /*
       Figure out how far the expanded paths go. This is the "Depth" and we send it up with the
       JSON when transmitting the tree. The difference in the two paths helps us drill down in
       the case where the user clicks on a sub level in the tree. We are clicking on what we see
       at the moment, but the client may know the tree to a much, much greater depth and this is
       how we tell him to go back and not just assume that he knows everything.
       TODO: Make this more efficient. 
    */
    public int getExpandedPathsDepth()
    {
        return getExpandedPathsDepth(m_currentExpandedPaths);
    }
    
    /*
        Helper to a helper. See comment on getExpandedPathsDepth().
        Count how many nested paths we have below this path.
        TODO: Make this more efficient.
    */
    private int getExpandedPathsDepth(HashMap map)
    {
        int maxSizeOfChildren = 0;
        Iterator entryIterator = map.entrySet().iterator();
        while (entryIterator.hasNext()) 
        {
              Map.Entry entry = (Map.Entry)entryIterator.next();
              HashMap childMap = (HashMap)entry.getValue();
              int childMapSize = getExpandedPathsDepth(childMap);
              
              if(childMapSize > maxSizeOfChildren)
              {
                  maxSizeOfChildren = childMapSize;
              }
        }
        
        return (maxSizeOfChildren + 1);
    }
    
    public IComponentRenderer getRenderer()
    {
        return new GroupTreeComponentRenderer();
    }
    
    public void updateGroupTreeLastExpandedPathAndSelectedPath(IGroupPath gp)
    {
    	if( gp == null ) {
    		return;
    	}
    	
        String groupPath = gp.toString();
        int idx = groupPath.lastIndexOf("-");
    	    	
        setLastExpandedPath( (idx > 0) ? (groupPath.substring(0, idx)) : "" );
        setSelectedPath(groupPath);
    }
}
