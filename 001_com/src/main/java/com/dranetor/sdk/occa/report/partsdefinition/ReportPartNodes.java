/*
 * One level of a tree of report-part nodes; each node's drill-down path is itself a
 * ReportPartNodes. The searches check this level's own nodes first, then descend depth-first
 * through each node's path in order. findDrillDownParts turns a part name into the IDs to show.
 * containsReportPartIDs matches an ID list against any level. findParentNode locates the node
 * whose path directly holds a name.
 */
package com.dranetor.sdk.occa.report.partsdefinition;

import com.dranetor.sdk.occa.report.definition.ReportPartID;
import com.dranetor.sdk.occa.report.definition.ReportPartIDs;

import java.util.Vector;

/**
 * A ReportPartNodes is a collection of ReportPartNodes.
 */
public class ReportPartNodes extends Vector{

   public void add(ReportPartNode node){
      super.add(node);
   }

   public boolean containsReportPartIDs(ReportPartIDs ids){
      // A match on this level needs equal counts and the same name at each position. For example,
      // nodes A,B match IDs A,B but not B,A, and two empty lists match.
      if ((this.size() == ids.size())){
         boolean bFound = true;
         for (int i = 0, n = this.size(); i < n; i++){
            if ((getReportPartNode(i).getName().compareTo(ids.getReportPartID(i).getName()) != 0)){
               bFound = false;
               break;
            }
            //compare the rest of the hierarchy missing here
         }

         if (bFound)
            return true;

      }

      // Without a match here, each node's drill-down path is tried in turn, so a match at any
      // depth returns true.
      for (int i = 0, n = this.size(); i < n; i++){
         boolean bFound = getReportPartNode(i).getDrillDownPath().containsReportPartIDs(ids);
         if (bFound)
            return true;

      }
      return false;
   }

   public ReportPartIDs findDrillDownParts(String name){
      ReportPartIDs ids = findDrillDownPartsInTree(name);
      if (ids != null)
         return ids;
      // No node of that name exists anywhere in the tree, so the result is a single new ID
      // carrying the requested name.
      ids = new ReportPartIDs();
      ReportPartID id = new ReportPartID();
      id.setName(name);
      ids.add(id);
      return ids;
   }

   // Returns null when no node of that name is in this tree
   private ReportPartIDs findDrillDownPartsInTree(String name){
      ReportPartNode node = getReportPartNode(name);
      if (node != null ){
         // A node with a drill-down path yields the IDs of that path's nodes. A node without one
         // yields just its own ID.
         if (node.getDrillDownPath().size() > 0)
            return node.getDrillDownPath().getReportPartIDs();
         else{
            ReportPartIDs ids = new ReportPartIDs();
            ReportPartID id = (ReportPartID) node.getReportPartID();
            ids.add(id);
            return ids;
         }
      }

      // When the name is not on this level, each node's subtree is searched fully before the next
      // node's. With duplicate names, the first one reached in that order wins.
      for (int i = 0; i < this.size(); i++){
         ReportPartIDs ids = getReportPartNode(i).getDrillDownPath().findDrillDownPartsInTree(name);
         if (ids != null)
            return ids;
      }
      return null;
   }

   public ReportPartNode findParentNode(String name){
      ReportPartNode node = getReportPartNode(name);
      // A name found on this level has no parent inside this list, so null is returned without
      // searching deeper.
      if (node != null )
         return null;
      
      for (int i = 0; i < this.size(); i++){
         // A direct child of that name makes node i the parent; otherwise node i's whole subtree
         // is searched before moving to the next node.
         node = getReportPartNode(i).getDrillDownPath().getReportPartNode(name);
         if (node != null)
            return getReportPartNode(i);
         node = getReportPartNode(i).getDrillDownPath().findParentNode(name);
         if (node != null)
            return node;
      }
      return null;      
   }

   public ReportPartIDs getReportPartIDs() {
      ReportPartIDs ids = new ReportPartIDs();
      for (int i = 0; i < this.size(); i++) {
         // Each ID is a new object built from the node's name only.
         ReportPartNode item = (ReportPartNode) this.get(i);
         ReportPartID id = (ReportPartID) item.getReportPartID();
         ids.add(id);
      }
      return ids;
   }

   public ReportPartNode getReportPartNode(int index) {
      return (ReportPartNode) this.get(index);
   }

   public ReportPartNode getReportPartNode(String name) {
      // A null name is searched for as the empty string.
      if (name == null)
         name = "";
      
      for (int i = 0; i < this.size(); i++) {
         ReportPartNode item = (ReportPartNode) this.get(i);
         // Exact, case-sensitive match; the first node with the name is returned, so a later
         // duplicate on the same level is never reached.
         if (name.compareTo(item.getName()) == 0)
            return item;
      }
      return null;
   }

   public int size(){
      return super.size();
   }
}
