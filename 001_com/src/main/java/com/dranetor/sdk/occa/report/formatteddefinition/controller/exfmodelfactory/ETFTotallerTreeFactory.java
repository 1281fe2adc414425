/*
 * Parses a TSLV-encoded stream of group records into a GroupTree. getGroupTree wraps
 * buildGroupTree, logging any exception and returning null. buildGroupTree runs loadETF, which
 * dispatches records by type until a type-0 record ends the container, then finalizes the
 * temporary tree through getTreeRoot. Record 400 sets the group count, per-level visibility and
 * the root. Records 402 and 403 set and reset level properties, which are copied into each 401
 * group node that follows, and each node is placed by its group path. Records 404 and 405 capture
 * optional view context and debug information. All this state lives in instance fields that
 * getGroupTree does not reset.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.torvevia.report.web.shared.WebReportLogger;
import com.dranetor.report.tslvreader.TSLVHeaderData;
import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTree;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNode;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNodes;

import java.io.DataInputStream;

public class  ETFTotallerTreeFactory
{
    /**
     * Number of grouping levels; groupLevelVisible holds nGroups+1 entries, with index 0 for the
     * root level.
     */
    private int nGroups;
    private boolean[] groupLevelVisible;
    private int groupLevel;
    /**
     * These two flags are set by a 402 record, cleared by a 403 record, and copied into every 401
     * node read while they hold.
     */
    private boolean needNewQueryForChildren;
    private boolean isHierarchicalLevel;
    /**
     * Becomes true once any level is marked hierarchical; loading never sets it back to false.
     */
    private boolean isHierarchicalTree;
    /**
     * Root of the tree built while loading. The first 400 record creates it, and later 400 records
     * keep it.
     */
    private GroupTreeNode tempRoot;
    private EPFViewContext epfViewContext;
    private EPFDebugInformation epfDebugInfo;
    private static final WebReportLogger logger = new WebReportLogger ( ETFTotallerTreeFactory.class );


    public ETFTotallerTreeFactory() {
		nGroups = 0;
		groupLevelVisible = null;
		groupLevel = 0;
		needNewQueryForChildren = false;
		isHierarchicalLevel = false;
		isHierarchicalTree = false;
		tempRoot = null;
		epfViewContext = null;
		epfDebugInfo = null;
    }
    /**
     * Places the node at index path[level-1] under its parent, padding the parent's list with null
     * placeholders until that index is reached. For example, if the parent has 1 child and the
     * node's last path entry is 3, two nulls are added (count 1→3) and the node lands at index 3.
     * If no parent is found, tmpParent is null, and the resulting exception reaches getGroupTree,
     * which returns null.
     */
    private void addGroup(GroupTreeNode node) throws Exception
    {
        GroupTreeNode tmpParent = findParentInTempTree(node);
		int nLevel = node.getGroupLevel();
        int[] path = node.getGroupPath();

		int childIndex = path[nLevel-1];
		GroupTreeNodes siblings = tmpParent.getSubGroups();

        // if this is a child group that is not the first one under its parent,
        // then its parent (and its parent's parents) may have gaps in the ID
        // of their child groups; we must fill those gaps with null nodes
        // (nodes that represent groups that will not be added to the tree for
        // some reason)
		while (siblings != null && childIndex > siblings.getCount() )
		{
			tmpParent.addSubGroup(null);
		}
		tmpParent.addSubGroup(node);
    }

    /**
     * Returns null whenever loadETF stops before the end-of-container record. View context and
     * debug information are attached only if their records loaded completely.
     */
    private GroupTree buildGroupTree(DataInputStream fileStream) throws Exception {
        TSLVReader tslvReader = new TSLVReader();
        tslvReader.initRead(fileStream);
        // build the tree only if the ETF loaded up to its end-of-container record
        if (loadETF(tslvReader))
        {
	       GroupTree tree = new GroupTree();
	       GroupTreeNode treeRoot = getTreeRoot();
	       if (epfViewContext != null)
	           tree.setViewContext(epfViewContext.getViewContext()); //set view context
	        if (epfDebugInfo != null)
	           tree.setDebugInformation(epfDebugInfo.getDebugInformation()); //set debug information
	        tree.setTreeRoot(treeRoot);
	        tree.setHierarchicalTree(isHierarchicalTree);
	        return tree;
        }
        return null;
    }

    /**
     * Walks the first nLevel-1 path entries down from tempRoot. For example, a level-3 node with
     * path [1,0,2] goes root → child 1 → that node's child 0, and gets that node back. A level-1
     * node gets tempRoot itself. Once a step yields null, for instance at a placeholder, later
     * steps are skipped and null is returned.
     */
    private GroupTreeNode findParentInTempTree(GroupTreeNode node)
    {
        GroupTreeNode parent = tempRoot;
        int nLevel = node.getGroupLevel();
        int[] path = node.getGroupPath();
        GroupTreeNodes subNodes = null;

        for(int i=0; i < nLevel-1; i++)
        {
            if (parent != null)
            {
                subNodes = parent.getSubGroups();
                parent = subNodes.getGroupTreeNode(path[i]);
            }
        }
        return parent;
    }
    int getGroupLevel() {
        return groupLevel;
    }

    /**
     * Public entry point: any exception while building, including from malformed or out-of-order
     * records, is logged and turned into a null result.
     */
    public GroupTree getGroupTree(DataInputStream etfStream)
    {
       try {
          return buildGroupTree(etfStream);
       } catch (Exception e) {
    	  logger.error( "Unable to build GroupTree from InputStream", e );
          return null;
       }
    }

    int getHierLevel() {
    	return 0;
    }
    int getNGroups() {
        return nGroups;
    }
    /**
     * Finalizes the temporary tree in place before returning it. This needs a 400 record to have
     * created tempRoot; otherwise updateTreeStructure throws and getGroupTree returns null.
     */
    private GroupTreeNode getTreeRoot()
    {
        updateTreeStructure(tempRoot);
        return tempRoot;
    }

    boolean isHierarchicalTree() {
        return isHierarchicalTree;
    }


   /**
    * Returns true only on reaching a type-0 record. It returns false on a failed record read, on
    * end of data first, or when any section loader fails. Record types not listed fall through the
    * switch and are skipped.
    */
   private boolean loadETF(TSLVReader tslvReader) throws Exception
   {
      boolean[] isEnd = {false};
      boolean loadingResult = true;

      while (true)
      {
        TSLVHeaderData header;
        try
        {
             // A failure to read a record is logged here and reported as a failed load instead of
             // being thrown.
             header = tslvReader.readRecord(isEnd);
        }
        catch (Exception e)
        {
    		logger.error( "Unable to load ETF from TSLVReader", e );
            return false;
        }
        // End of data before the type-0 record means the container is incomplete, so no tree is
        // built.
        if (isEnd[0]){
            return false;
        }

        switch (header.recordType)
        {
        	case 400:
        	    loadingResult = loadTotaller(tslvReader, isEnd);
        	    break;

        	case 401:
        	    loadingResult = loadTotallerGroupNode(tslvReader, isEnd);
        	    break;

        	case 402:
        	    loadingResult = loadTotallerLevelStart(tslvReader, isEnd);
        	    break;

        	case 403:
        	    resetLevelProperties();
        	    break;

        	case 404:
        	{
        	   EPFViewContext viewContext = new EPFViewContext();
         	   // The view context is kept only if its record loaded fully. A set end flag also
         	   // makes the check below end the load with false.
         	   isEnd[0] = viewContext.load(tslvReader);
        	   if (!isEnd[0])
              		epfViewContext = viewContext;
        	}
        	break;

        	case 405:
        	{
        	   EPFDebugInformation debugInfo = new EPFDebugInformation();
         	   isEnd[0] = debugInfo.load(tslvReader);
        	   if (!isEnd[0])
              		epfDebugInfo = debugInfo;
        	}
        	break;

        	case 0:
        	    return true;

        }
        if ((isEnd[0]) || (!loadingResult ))
        {
            return false;
        }
      }

   }


    /**
     * Reads the group count, a visibility bitmask and the root's child count. A later 400 record
     * updates count and visibility but keeps the existing root.
     */
    private boolean loadTotaller(TSLVReader tslvReader, boolean [] isEnd) throws Exception
    {
        isEnd[0] = false;

        nGroups = tslvReader.read8_16(isEnd);
        if (isEnd[0])
            return false;
		setNGroups(nGroups);

        int groupLevelVisibilityFlag = tslvReader.readInt32(isEnd);
        if (isEnd[0])
            return false;
		// Bit 0 is forced on so the root level is always visible. For example, with nGroups 2 and
		// a mask of 0b100, OR-ing gives 0b101: level 0 visible, level 1 hidden, level 2 visible.
		// After 32 shifts n becomes 0, so any level from 32 up is hidden.
		groupLevelVisibilityFlag |= 1;

        int n = 1;
        for (int i = 0; i <= nGroups; i ++)
        {
            setNthGroupLevelVisible(i, (groupLevelVisibilityFlag & n) != 0);
            n <<= 1;
        }

        int nChildren = tslvReader.read16_32(isEnd);
        if (isEnd[0])
            return false;

        // Load Totaller data into root node.
        if (tempRoot != null)
            return true;

        tempRoot = new GroupTreeNode();
        tempRoot.setName("Crystal Report Group Root");

		tempRoot.setGroupPath(null);
		tempRoot.setGroupLevel(0);
        tempRoot.setVisible(true);

        tempRoot.setNChildren(nChildren);
        tempRoot.setNewQueryNeededForChildren(false);
        tempRoot.setHierarchicalGroup(false);
		tempRoot.setLevelInHierarchy(0);
        return true;
    }

    /**
     * Record layout: group level, name, one path index per level, child count, then optionally a
     * hierarchy level and one further value. The node also takes visibility for its level and the
     * current level flags.
     */
    private boolean loadTotallerGroupNode(TSLVReader tslvReader, boolean [] isEnd) throws Exception
    {
        isEnd[0] = false;

        // Extract Group info from Binary data
        GroupTreeNode node = new GroupTreeNode();
        if (node == null)
            throw new Exception("Error in ETFTotallerTreeFactory.loadTotallerGroupNode: got a null node" +
						" ---- [CRWEB00000060]");

        int nodeGroupLevel =  tslvReader.read8_16(isEnd);
        if (isEnd[0])
            return false;
		node.setGroupLevel(nodeGroupLevel);
        String groupName = tslvReader.readUTF8String(isEnd);
        node.setName(groupName);
        if (isEnd[0])
            return false;

        int[] nodeGroupPath = new int[node.getGroupLevel()];
        for (int i = 0; i < node.getGroupLevel(); i++)
        {
            nodeGroupPath[i] = tslvReader.read16_32(isEnd);
            if (isEnd[0])
                return false;
        }

        node.setGroupPath(nodeGroupPath);

        int nChildren = tslvReader.read16_32(isEnd);
        if (isEnd[0])
            return false;
		node.setNChildren(nChildren);

        // The hierarchy level and the extra value are present only in longer records; the second
        // value is read just to move past it.
        if (tslvReader.unreadBytesForCurRec() > 0) {
            int nHierarchyLevel = tslvReader.read8_16(isEnd);
			node.setLevelInHierarchy(nHierarchyLevel);
            if (isEnd[0])
                return false;

            // the next value is read but not used
            tslvReader.read16_32(isEnd);
            if (isEnd[0])
                return false;
        }

        // Indexing by the node's level needs an earlier 400 record with nGroups at least this
        // level. Otherwise the array is null or too short, and the exception reaches getGroupTree.
        node.setVisible(groupLevelVisible[node.getGroupLevel()]);
        node.setHierarchicalGroup(isHierarchicalLevel);
        node.setNewQueryNeededForChildren(needNewQueryForChildren);

        addGroup(node);
        return true;
     }

    /**
     * Reads the level number and an optional flags byte. Without the flags byte, the properties
     * keep their previous values. For example, flags 0x02 means a new query is needed (bit 0
     * clear) and the level is hierarchical; flags 0x01 means neither.
     */
    private boolean loadTotallerLevelStart(TSLVReader tslvReader, boolean [] isEnd)
    {
        isEnd[0] = false;

        groupLevel = tslvReader.read8_16(isEnd);
        if (isEnd[0])
            return false;

        if (tslvReader.unreadBytesForCurRec() > 0) {
            byte groupLevelFlags = (byte)tslvReader.readByte(isEnd);
            if (isEnd[0])
                return false;

            // Flags:
            // bit 0 clear: children of this group level need a new query
            // bit 1: Is hierarchical group

            needNewQueryForChildren = ((groupLevelFlags & 0x01) == 0);
            isHierarchicalLevel = ((groupLevelFlags & 0x02) != 0);

            if (!isHierarchicalTree && isHierarchicalLevel)
                isHierarchicalTree = true;
        }

        return true;
    }

    /**
     * Handles record 403, so nodes read after a level ends do not inherit that level's flags.
     */
    private void resetLevelProperties() {
        groupLevel = 0;
        needNewQueryForChildren = false;
        isHierarchicalLevel = false;
    }

    /**
     * Only ever raises the stored level; a smaller value is ignored.
     */
    void setGroupLevel(int newNLevelsOfLoadedGrouping) {
        if (groupLevel < newNLevelsOfLoadedGrouping)
            groupLevel = newNLevelsOfLoadedGrouping;
    }

    void setHierarchicalTree(boolean newIsHierarchicalTree) {
        isHierarchicalTree = newIsHierarchicalTree;
    }

    void setHierLevel(int newHierLevel){
    }
    /**
     * Reallocates the visibility array with every level visible; loadTotaller then overwrites each
     * entry from its bitmask.
     */
    void setNGroups(int newNLevelsOfGrouping) {
        nGroups = newNLevelsOfGrouping;
        groupLevelVisible = new boolean[nGroups+1];
        for(int i=0; i<=nGroups; i++)
            groupLevelVisible[i] = true;
    }

    void setNthGroupLevelVisible(int level, boolean isVisible) {
      groupLevelVisible[level] = isVisible;
    }

    /**
     * Depth-first pass that drops null placeholders, fills in missing group name paths and
     * re-nests hierarchical nodes. When an element is removed, i and the count are both
     * decremented, so the element that shifts into slot i is visited next.
     */
    private void updateTreeStructure(GroupTreeNode startNode)
    {
        GroupTreeNodes subnodes = startNode.getSubGroups();
        if (subnodes == null)
        {
            return; //nothing to do
        }

        //now loop through each group in this collection and update its structure
        GroupTreeNode tmpParent;
        GroupTreeNode subnode; //holds current subgroup node pointer
        int nNodesToVisit = subnodes.getCount();

        String groupNamePath;
        int hierLevel;
        for (int i = 0; i< nNodesToVisit; i++)
        {
            subnode = subnodes.getGroupTreeNode(i);
            if (subnode == null) //then remove this member and adjust the count
            {
               subnodes.removeElementAt(i);
               nNodesToVisit--;
               i--;
            }
            else
            {
               groupNamePath = subnode.getGroupNamePath();
               // build a missing group name path from the parent's path
               if(subnode.getGroupLevel() > 0 && (groupNamePath == null || groupNamePath.length() == 0))
               {
                    // A parent without a path contributes an empty prefix. For example, a level-1
                    // node named Sales under the root gets "/[Sales]", and a child named East then
                    // gets "/[Sales]/[East]". The path is built from the list's owner before any
                    // hierarchical move below.
                    String parentPath =startNode.getGroupNamePath() != null ? startNode.getGroupNamePath() : "";

                    subnode.setGroupNamePath(parentPath +"/["+subnode.getName()+ "]");

               }

                hierLevel = subnode.getLevelInHierarchy();
                // A hierarchical node that is not first among its siblings moves under the
                // previous sibling, descending through last children until the hierarchy levels
                // differ by exactly one. For example, with siblings A(0), B(1), C(2), B moves
                // under A; C is then next to A, the gap is 2, so it descends to B and is added
                // there.
                if (hierLevel > 0 && i > 0)
                {
                    // Move this node to the end of the parent's
                    // (this node's sibling) list of its most
                    // recent children.  If the hier level indicates
                    // this node isn't quite a child of its most recent
                    // sibling, then move until the difference between the
                    // current hier level and the hier level of the most
                    // recent child's hier level is exactly one.
                    tmpParent = subnodes.getGroupTreeNode(i - 1);

                    // Make sure that tmpParent is actually the parent for this subnode
                    while(hierLevel - tmpParent.getLevelInHierarchy() > 1)
                    {
                        // Relies on each intermediate node already holding a last child one
                        // hierarchy level deeper.
                        tmpParent = tmpParent.getSubGroups().getLastGroupTreeNode();
                    }

                    tmpParent.addSubGroup(subnode);
                    subnodes.removeElementAt(i);
                    nNodesToVisit--;
                    i--;
                }
                // recursive call to get each group on each level
                updateTreeStructure(subnode);
             }
         }
    }
}
