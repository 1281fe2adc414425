/*
 * Renders a Grid report object as an HTML table. preRender builds a PageLayoutTable32 sized to the
 * largest row and column numbers of the grid's objects, puts each object into its cell, applies
 * area colours and label spans, and flags leading cells as fake. renderContent then writes that
 * table, rendering each cell's objects through renderers obtained from the top renderer. Both
 * calls share m_Table, so preRender must run first, and reset replaces the table with an empty
 * one.
 */
package com.torvevia.report.htmlrender;

import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.formatteddefinition.model.FieldInGrid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Grid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridAreas;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridColumn;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridLabel;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridRow;
import com.dranetor.sdk.occa.report.formatteddefinition.model.NumericFieldInGrid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextInGrid;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

class GridObjectRenderer32 extends ReportObjectRenderer
{
	/**
	 * Built by preRender, read by renderContent and discarded by reset; all cells are
	 * GridTableCell32, which later casts rely on.
	 */
	private PageLayoutTable32 m_Table = new PageLayoutTable32();

	/**
	 * Sizes the table as the highest row and column index plus one, since both loops run
	 * inclusive: objects up to column 3 and row 2 give 3 rows of 4 cells; with no objects the
	 * table is a single 1x1 cell.
	 */
	private void createTable(Grid grid)
	{
		int colsN = 0;
		int rowsN = 0;
		for (int nObj = 0; nObj < grid.getInGridReportObjects().getCount(); nObj++)
		{
			ReportObject reportObjectInGrid = grid.getInGridReportObjects().getReportObject(nObj);
			// One-element arrays serve as out parameters for getObjectColNandRowN.
			int[] colN = new int[] { 0 };
			int[] rowN = new int[] { 0 };
			getObjectColNandRowN(reportObjectInGrid, colN, rowN);
			
			if(colsN < colN[0])
			  colsN = colN[0];
			if(rowsN < rowN[0])
			  rowsN = rowN[0];
		}
		
		for(int i = 0; i <= rowsN; i++)
		{
			PageTableRow32 row = new PageTableRow32();
			row.setOffset(i);
			m_Table.getRows().add(row);
			for(int j = 0; j <= colsN; j++)
			{
				GridTableCell32 cell = new GridTableCell32();
				cell.setOffset(j);
				row.getCells().add(cell);
			}
		}
	}
	
	/**
	 * Writes the object's column and row into element 0 of each array; object kinds not matched
	 * below leave both at 0, so they are placed in cell (0,0).
	 */
	void getObjectColNandRowN(ReportObject reportObjectInGrid, int[] colN, int[] rowN)
	{
		rowN[0] = 0;
		colN[0] = 0;
		switch (reportObjectInGrid.getObjectType().value())
		{
			case ReportObjectInstanceKind._fieldInGrid:
				colN[0] = ((FieldInGrid)reportObjectInGrid).getColumnNumber();
				rowN[0] = ((FieldInGrid)reportObjectInGrid).getRowNumber();
				    break;
			case ReportObjectInstanceKind._numberFieldInGrid:
				colN[0] = ((NumericFieldInGrid)reportObjectInGrid).getColumnNumber();
				rowN[0] = ((NumericFieldInGrid)reportObjectInGrid).getRowNumber();
				    break;
			case ReportObjectInstanceKind._textInGrid:
			// Both text kinds carry their position through TextInGrid.
			case ReportObjectInstanceKind._textfieldInGrid:
				colN[0] = ((TextInGrid)reportObjectInGrid).getColumnNumber();
				rowN[0] = ((TextInGrid)reportObjectInGrid).getRowNumber();
				    break;
 		    default:
		        break;
		}
	}
	
	/**
	 * Colouring runs in a fixed order where each later step overwrites cell colours set earlier:
	 * non-total rows, then coloured columns, then labels; the grand total colour goes on the row
	 * itself rather than its cells.
	 */
	private void initCells(Grid grid)
	{
		PageTableRows32 rows = m_Table.getRows();
		for (int nObj = 0; nObj < grid.getInGridReportObjects().getCount(); nObj++)
		{
			ReportObject reportObjectInGrid = grid.getInGridReportObjects().getReportObject(nObj);
			int[] colN = new int[] { 0 };
			int[] rowN = new int[] { 0 };
			getObjectColNandRowN(reportObjectInGrid, colN, rowN);
			GridTableCell32 cell = (GridTableCell32) rows.getRow(rowN[0]).getCells().getCell(colN[0]);
			cell.getReportObjects().add(reportObjectInGrid);
		}

		GridAreas areas = grid.getGridAreas();
		
		int grandTotalRow = -1;
		for (int i = 0; i < areas.getCount(); i++)
		{
			if (areas.getGridArea(i) instanceof GridRow)
			{
				if( ((GridRow)areas.getGridArea(i)).isGrandTotal() )
				{
					// Only the last grand total area found is kept.
					grandTotalRow = i;
				}
				else
				{
				  // Applied to every cell of the row even when the area has no colour, unlike the
				  // column pass below, which checks hasColor.
				  PageTableRow32 row = m_Table.getRows().getRow(((GridRow)areas.getGridArea(i)).getRowNumber());
				  for (int j = 0; j < row.getCells().getCount(); j++)
					  row.getCells().getCell(j).setBGColor(areas.getGridArea(i).getBackColor());
				}
			}
		}

		for (int i = 0; i < areas.getCount(); i++)
		{
			if (areas.getGridArea(i) instanceof GridColumn && hasColor(areas.getGridArea(i).getBackColor()))
			{
				for (int j = 0; j < m_Table.getRows().getCount(); j++)
					  m_Table.getRows().getRow(j).getCells().getCell(((GridColumn)areas.getGridArea(i)).getColumnNumber()).setBGColor(areas.getGridArea(i).getBackColor());
			}
		}
		if(grandTotalRow > -1)
		{
			m_Table.getRows().getRow(((GridRow)areas.getGridArea(grandTotalRow)).getRowNumber()).setBGColor(areas.getGridArea(grandTotalRow).getBackColor());
		}
		for(int i = 0; i < areas.getCount(); i++)
		{
			if(areas.getGridArea(i) instanceof GridLabel)
			{
				GridLabel label = (GridLabel)areas.getGridArea(i);
				// A label covers an inclusive rectangle; every covered cell is marked spanned so
				// renderContent skips it, then the top-left cell is unmarked and given the spans,
				// e.g. rows 1-2 and columns 0-2 give rowspan 2 and colspan 3.
				for(int rowN = label.getStartRowNumber(); rowN <= label.getEndRowNumber(); rowN++)
				{
					for(int j= label.getStartColumnNumber(); j<= label.getEndColumnNumber(); j++)
					{
						m_Table.getRows().getRow(rowN).getCells().getCell(j).setBGColor(label.getBackColor());
						((GridTableCell32)(m_Table.getRows().getRow(rowN).getCells().getCell(j))).setIsSpaned(true);
					}
				}
				m_Table.getRows().getRow(label.getStartRowNumber()).getCells().getCell(label.getStartColumnNumber()).setRowSpan(label.getEndRowNumber()-label.getStartRowNumber() + 1);
				m_Table.getRows().getRow(label.getStartRowNumber()).getCells().getCell(label.getStartColumnNumber()).setColSpan(label.getEndColumnNumber()-label.getStartColumnNumber() + 1);
				((GridTableCell32)(m_Table.getRows().getRow(label.getStartRowNumber()).getCells().getCell(label.getStartColumnNumber()))).setIsSpaned(false);	
			}
		}
	}//end of initCells
		

	/**
	 * Finds the smallest start row and start column over all labels; 10000 is a sentinel meaning
	 * no label was seen and becomes 0, leaving no cell marked.
	 */
	private void markFakeCells(Grid grid)
	{
		GridAreas areas = grid.getGridAreas();
		int startColN = 10000;
		int startRowN = 10000;
		 
		int areaCount = areas.getCount();
		for(int i = 0; i < areaCount; i++)
		{
			if( ( areas.get(i) instanceof GridLabel))
			{
	            GridLabel label = (GridLabel)areas.get(i);
	            if (label.getStartColumnNumber() < startColN)
	               startColN = label.getStartColumnNumber();
	            if (label.getStartRowNumber() < startRowN)
	               startRowN = label.getStartRowNumber();
			}
		}
		
		if (startColN == 10000)
			startColN = 0;
		if (startRowN == 10000)
		    startRowN = 0;
		 
		// Marks the rectangle above and left of the first label: labels starting at row 2, column
		// 1 make cells (0,0) and (1,0) fake.
		for(int i = 0; i < startRowN; i++ )
		{
			 for(int j = 0; j < startColN; j++ )
			 {
			    ((GridTableCell32)(m_Table.getRows().getRow(i).getCells().getCell(j))).setIsFake(true);
			 }
		}				
	} // end of markFakeCells

	/**
	 * createTable must precede initCells and markFakeCells, which index into the cells it creates.
	 */
	protected void preRender(ReportObject reportObject, ReportContentRenderer topRender, CrystalHtmlTextWriter writer)
	{
		if ( !(reportObject instanceof Grid) )
		{
			throw new IllegalArgumentException("ID_InvalidReportObject ---- [CRWEB00000068]");
		}
		Grid grid = (Grid)reportObject;
		createTable(grid);
		initCells(grid);
		markFakeCells(grid);
	}

	protected void renderContent(ReportObject reportObject, ReportContentRenderer topRender, CrystalHtmlTextWriter writer)
		throws IOException, ReportSDKExceptionBase
	{
		if( !(reportObject instanceof Grid))
		{
			// The message text is looked up for the product locale of the top renderer.
			throw new IllegalArgumentException((new StringBuilder()).append(CrystalReportViewerResourceManager.getString("Error_InvalidReportObject", topRender.getProductLocale())).append(" ---- [").append("CRWEB00000068").append("]").toString());
		}
		
		//Invoke 'begin render detail tag' event handler set by developer.
		if(hasListener(this.eventBeforeRenderDetailTag))
		{
			RenderDetailTagEvent beforeEvent = new RenderDetailTagEvent(reportObject, writer, false);
			this.onBeforeRenderDetailTag(beforeEvent);
		}
		
		Grid grid = (Grid)reportObject;
		
		// A border and zero spacing are written only when the grid defines grid lines.
		if (grid.getGridLines().getCount()> 0)
		{
			writer.addAttribute(HtmlPrintWriterProperty.border, "1");
			writer.addAttribute(HtmlPrintWriterProperty.cellspacing, "0");
		}
		
		writer.addAttribute(HtmlPrintWriterProperty.width, "100%");
		writer.addAttribute(HtmlPrintWriterProperty.height, "100%");
		writer.renderBeginTag(HtmlPrintWriterTag.table);
		
		// Each row gets an equal share of the height, e.g. 4 rows give "25.0%".
		float rowPercent = 100.0f / m_Table.getRows().getCount();
		String rowPercentString = Float.toString(rowPercent) + "%";

		for(int i = 0; i < m_Table.getRows().getCount(); i++)
		{
			PageTableCells32 cells = m_Table.getRows().getRow(i).getCells();
			writer.addAttribute(HtmlPrintWriterProperty.height, rowPercentString);
			writer.renderBeginTag(HtmlPrintWriterTag.tr);
			for(int k = 0; k < cells.getCount(); k++)
			{
				GridTableCell32 cell = (GridTableCell32)cells.getCell(k);
			        
				// Spanned cells emit no td, since the label's top-left cell covers them through
				// rowspan and colspan; fake cells still emit a td but without span or colour
				// attributes.
				if(!(cell.isSpaned()))
			        {
					if(!(cell.isFake()))
					{
				          if (cell.getColSpan() > 1)
				             writer.addAttribute(HtmlPrintWriterProperty.colspan, Integer.toString(cell.getColSpan()));

				          if (cell.getRowSpan() > 1)
				          	writer.addAttribute(HtmlPrintWriterProperty.rowspan, Integer.toString(cell.getRowSpan()));

				          if (hasColor(cell.getBGColor()))
				          	writer.addAttribute(HtmlPrintWriterProperty.bgcolor, cell.getBGColor().toHtml());
					}

					// An empty cell becomes an empty td.
					if ( cell.getReportObjects().getCount() == 0 )
					{
					  writer.renderBeginTag(HtmlPrintWriterTag.td);
					  writer.renderEndTag();
					}
					else
					{
						// Attributes attach to the next tag begun, so nowrap goes on the td while
						// cellspacing and width go on the nested table.
						writer.addAttribute(HtmlPrintWriterProperty.nowrap, "true");

					  writer.renderBeginTag(HtmlPrintWriterTag.td);
					  writer.addAttribute(HtmlPrintWriterProperty.cellspacing, "0");
					  writer.addAttribute(HtmlPrintWriterProperty.width, "100%");

					  writer.renderBeginTag(HtmlPrintWriterTag.table);

					  // Each object in the cell gets its own row of the nested table; when no
					  // renderer is returned that row stays empty.
					  for(int j = 0; j < cell.getReportObjects().getCount(); j++)
					  {
						  writer.renderBeginTag(HtmlPrintWriterTag.tr);
						  ReportObjectRenderer objectRender = topRender.createObjectRenderer(cell.getReportObjects().getReportObject(j), topRender);
						  if(objectRender != null)
							  objectRender.render(cell.getReportObjects().getReportObject(j), topRender, writer);
						  writer.renderEndTag();
					  }
					  
					  // Closes the nested table, then the td.
					  writer.renderEndTag();
					  writer.renderEndTag();					  
					}
			        }
			}
			// Closes the row of the outer table.
			writer.renderEndTag();
		}
		
		writer.renderEndTag();
		
		//Invoke 'end render detail tag' event handler set by developer.
		if(hasListener(this.eventAfterRenderDetailTag))
		{
			RenderDetailTagEvent afterEvent = new RenderDetailTagEvent(reportObject, writer, false);
			this.onAfterRenderDetailTag(afterEvent);
		}
	}
	
	/**
	 * Without a fresh table the next createTable would append rows to the old ones.
	 */
	protected void reset()
	{
		super.reset();
		m_Table = new PageLayoutTable32();
	}
}
