package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.search.ISearchStrategy;
import com.dranetor.sdk.occa.report.search.SearchChildrenStrategy;

import java.util.ArrayList;

public class Grid extends ReportObject implements IHasChildren, ISearchableElement {

	private GridAreas gridAreas = new GridAreas();
	
	
	private short nRowGroups = 0;
	private short nColumnGroups = 0;
	private boolean rowGroupIndentationEnabled = false;
	private boolean columnGroupIndentationEnabled = false;
	
	private GridLines gridLines = new GridLines();
	private ReportObjects inGridReportObjects = new ReportObjects();
	
	public Grid() {
		super();
		setObjectType(ReportObjectInstanceKind.grid);
	}
	
	/**
	 * getter for property f_GridAreas.
	 */
	public GridAreas getGridAreas() {
		return gridAreas;
	}
	
	/**
	 * getter for property f_GridLines.
	 */
	public GridLines getGridLines() {
		return gridLines;
	}
	
	/**
	 * getter for property f_InGridReportObjects.
	 */
	public ReportObjects getInGridReportObjects() {
		return inGridReportObjects;
	}
	
	/**
	 * setter for property f_GridAreas.
	 */
	public void setGridAreas(GridAreas newGridAreas) {
		gridAreas = newGridAreas;
	}
	
	/**
	* Used to enable row group indentation.
	*/
	public void setRowGroupIndentationEnabled(boolean isEnabled)
	{
	   this.rowGroupIndentationEnabled = isEnabled;		
	}
	
	/**
	* Used to enable column group indentation.
	*/
	public void setColumnGroupIndentationEnabled(boolean isEnabled)
	{
	   this.columnGroupIndentationEnabled = isEnabled;		
	}

	/**
	 * setter for property f_NRowGroups.
	 */
	public void setNRowGroups(short nRowGroups) {
		this.nRowGroups = nRowGroups;
	}

	/**
	 * setter for property f_NColumnGroups.
	 */
	public void setNColumnGroups(short columnGroups) {
		nColumnGroups = columnGroups;
	}
	
	/**
	 * getter for property f_NColumnGroups.
	 */
	public short getNColumnGroups() {
		return nColumnGroups;
	}
	
	/**
	 * getter for property f_NRowGroups.
	 */
	public short getNRowGroups() {
		return nRowGroups;
	}

	
	/**
	 * setter for property f_GridLines.
	 */
	public void setGridLines(GridLines newGridLines) {
		gridLines = newGridLines;
	}
	
	/**
	 * setter for property f_InGridReportObjects.
	 */
	public void setInGridReportObjects(ReportObjects newInGridReportObjects) {
		
		inGridReportObjects = newInGridReportObjects;
		
	}
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return super.toString();
	}

	/**
	 * getter for rowGroupIndentationEnabled.
	 */
	public boolean getRowGroupIndentationEnabled() {
		return this.rowGroupIndentationEnabled;
	}
	
	/**
	 * getter for columnGroupIndentationEnabled.
	 */
	public boolean getColumnGroupIndentationEnabled() {
		return this.columnGroupIndentationEnabled;
	}
	
	public ISearchStrategy getSearchStrategy() {
		return new SearchChildrenStrategy(this);
	}
	
	public ArrayList<ReportObject> getChildren() {
		ArrayList<ReportObject> list = new ArrayList<ReportObject>();
		list.addAll(inGridReportObjects);
		return list;
	}
}
