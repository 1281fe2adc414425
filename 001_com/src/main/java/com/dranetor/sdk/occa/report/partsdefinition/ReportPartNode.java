package com.dranetor.sdk.occa.report.partsdefinition;

import com.dranetor.sdk.occa.report.definition.IReportPartID;
import com.dranetor.sdk.occa.report.definition.ReportPartID;

/**
 * The ReportPartNode is a node in a tree structure containing all
 * ReportParts in a report.
 *
 * The nodes contain only the name of the RP, as well as the
 * drill path for the RP, which in turn consists of nodes.
 */
public class ReportPartNode {
   private String m_sName = "";
   private ReportPartNodes m_DrillDownPath = new ReportPartNodes();

   public ReportPartNode() {
   }

   public ReportPartNode(ReportPartNode part){
      m_sName = part.getName();
      m_DrillDownPath = part.getDrillDownPath();
   }

   public ReportPartNodes getDrillDownPath() {
      return m_DrillDownPath;
   }

   public String getName() {
      return m_sName;
   }

   public IReportPartID getReportPartID() {
      ReportPartID id = new ReportPartID();
      id.setName(getName());
      return id;
   }

   public void setDrillDownPath(ReportPartNodes nodes) {
      m_DrillDownPath = nodes;
   }

   public void setName(String name) {
      m_sName = name;
   }
}
