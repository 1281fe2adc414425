/*
 * Holds the top level of a report-part tree together with a data-context string and a title. Each
 * lookup is forwarded to the ReportPartNodes it holds.
 */
package com.dranetor.sdk.occa.report.partsdefinition;

import com.dranetor.sdk.occa.report.definition.ReportPartIDs;

public class ReportPartsDefinition{

   ReportPartNodes m_Nodes = new ReportPartNodes();
   private String m_DataContext = "";
   private String title = null;

   public boolean containsReportPartIDs(ReportPartIDs ids){
      // A null list, possible after setReportPartNodes(null), is treated as containing nothing;
      // the other lookups here do not check for null.
      if (m_Nodes  == null)
         return false;
      return m_Nodes.containsReportPartIDs(ids);
   }

   public ReportPartIDs findDrillDownParts(String name){
      return m_Nodes.findDrillDownParts(name);
   }

   public String getDataContext() {
      return m_DataContext;
   }

   public ReportPartNode getParentNode(String name){
      // Returns null both when the name is on the top level and when it is absent from the tree.
      return m_Nodes.findParentNode(name);
   }

   public ReportPartIDs getReportPartIDs() {
      return m_Nodes.getReportPartIDs();
   }

   public ReportPartNodes getReportPartNodes() {
      return m_Nodes;
   }

   public String getTitle() {
      return title;
   }

   public void setDataContext(String dataContext) {
      m_DataContext = dataContext;
   }

   public void setReportPartNodes(ReportPartNodes nodes) {
      m_Nodes = nodes;
   }

   public void setTitle(String newTitle) {
      this.title = newTitle;
   }
}
