/*
 * Renders an OLAP grid as an outer HTML table whose first cell holds a heading layout table and
 * whose next cell holds the inner grid, drawn by the parent renderer. The heading layout is built
 * in preRender in two passes. The first pass collects and sorts column and row boundary offsets
 * from every visible object in the grid's heading section. The second pass places one cell per
 * visible object, spanning the boundaries it covers. renderContent writes out that same
 * m_HeadingTable, so preRender must run first on the same instance, and reset replaces the table
 * so boundaries never carry over to the next grid.
 */
package com.torvevia.report.htmlrender;

import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Adornment;
import com.dranetor.sdk.occa.report.formatteddefinition.model.OlapGrid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.OlapGridSectionHead;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObjects;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

/**Renders the OlapGrid object as an HTML table with its heading and grid
  */
class OlapGridObjectRenderer32 extends GridObjectRenderer32
{
    /**layout table of the heading section */
    private PageLayoutTable32 m_HeadingTable = new PageLayoutTable32();
    

    /**creates heading table object */
    private void createHeadingTable(OlapGrid olapGrid)
    {
        // Without a grid nothing is added, and the later cell pass then finds an empty layout.
        if( olapGrid != null && m_HeadingTable != null )
        {
            OlapGridSectionHead olapSectHead = olapGrid.getOlapGridSectionHead();
            PageTableColumns32 cols = m_HeadingTable.getColumns();
            PageTableRows32 rows = m_HeadingTable.getRows();
            
            // insert the left top corner
            PageTableColumn32 headingBegin = new PageTableColumn32();
            // Offset 0 anchors the left and top edges, so the first column and row start at the
            // section's corner rather than at the first object's x or y.
            headingBegin.setOffset( 0 );
            cols.add( headingBegin );
            
            PageTableRow32 headingTop = new PageTableRow32();
            headingTop.setOffset( 0 );
            // The top row takes the heading section's background color, like every other row added
            // below.
            if( olapSectHead.getAdornment() != null )
            {
                headingTop.setBGColor( olapSectHead.getAdornment().getBackColor() );
            }
            rows.add( headingTop );
            
            
            // create all columns and rows positions
            ReportObjects rptObjects = olapSectHead.getInSectHeadObjects();
            Adornment adornment = olapSectHead.getAdornment();
                
            int nCount = rptObjects.getCount();
            // Each visible object adds two column boundaries and two row boundaries; e.g. an
            // object at x=100 with width 300 adds columns at 100 and 400. Invisible or null
            // objects add nothing.
            for( int nObj = 0; nObj < nCount; ++nObj )
            {
                ReportObject instance = rptObjects.getReportObject( nObj );
                boolean isVisible = false;
                
                if( instance != null )
                {
                   isVisible = instance.isVisible();
                    
                   if( isVisible )
                   {
                      PageTableColumn32 colBegin = new PageTableColumn32();
                      colBegin.setOffset(instance.getX());
                      cols.add(colBegin);
                      
                      PageTableColumn32 colEnd = new PageTableColumn32();                         
                      colEnd.setOffset(instance.getX() + instance.getWidth());
                      cols.add(colEnd);
                      
                      PageTableRow32 rowBegin = new PageTableRow32();
                      // The object's top edge is taken as is, like its bottom edge and the cell lookup.
                      rowBegin.setOffset(instance.getY());
                      if( adornment != null )
                      {
                        rowBegin.setBGColor(adornment.getBackColor());
                      }
                      rows.add(rowBegin);
                      
                      PageTableRow32 rowEnd = new PageTableRow32();
                      rowEnd.setOffset(instance.getY() + instance.getHeight());
                      if( adornment != null )
                      {
                        rowEnd.setBGColor(adornment.getBackColor());
                      }
                      rows.add(rowEnd);
                   }
                }
            }
            
            
            // insert the right bottom corner
            PageTableColumn32 headingEnd = new PageTableColumn32();
            // The section's width and height close the table at its right and bottom edges, so the
            // last object's space is bounded.
            headingEnd.setOffset(olapSectHead.getWidth());
            cols.add(headingEnd);
            
            PageTableRow32 headingBottom = new PageTableRow32();
            headingBottom.setOffset(olapSectHead.getHeight());
            if (adornment != null)
            {
                headingBottom.setBGColor(adornment.getBackColor());
            }
            rows.add(headingBottom);
            
            // Sorting puts the boundaries in ascending order so that getPositionIndex in
            // createHeadingTableCells can turn an edge offset into a column or row index; it must
            // finish before cells are placed.
            cols.sort();
            rows.sort();
        }
    }
    
    
    /**Creates cells for the heading table */
    private void createHeadingTableCells(OlapGrid olapGrid)
    {
        // Relies on the boundaries from createHeadingTable, which preRender calls just before
        // this.
        if( olapGrid != null && m_HeadingTable != null )
        {
            OlapGridSectionHead olapSectHead = olapGrid.getOlapGridSectionHead();
            PageTableColumns32 cols = m_HeadingTable.getColumns();
            PageTableRows32 rows = m_HeadingTable.getRows();
            
            ReportObjects objectsInSection = olapSectHead.getInSectHeadObjects();
            if( objectsInSection != null )
            {
                int nCount = olapSectHead.getInSectHeadObjects().getCount();
                ReportObject instance = null;
                boolean isVisible = false;
                
                for( int nObj = 0; nObj < nCount; ++nObj )
                {
                    instance = objectsInSection.getReportObject(nObj);
                    
                    if( instance != null )
                    {
                        isVisible = instance.isVisible();
                        if( isVisible )
                        {
                            // Spans are the difference between boundary indexes; e.g. a left edge
                            // at column index 1 and a right edge at index 3 give colSpan 2.
                            int startRowN = rows.getPositionIndex(instance.getY());
                            int endRowN = rows.getPositionIndex(instance.getY() + instance.getHeight());
                            int startColN = cols.getPositionIndex(instance.getX());
                            int endColN = cols.getPositionIndex(instance.getX() + instance.getWidth());
            
                            PageTableCell32 cell = new PageTableCell32();
                            
                            // The offset here is a starting column index, not a position in twips.
                            cell.setOffset(startColN);
                            cell.setColSpan(endColN - startColN);
                            cell.setRowSpan(endRowN - startRowN);
                            cell.setReportObject(instance);              

                            // add the first cell into the first row
                            PageTableRow32 row = rows.getRow(startRowN);
                            if( row != null )
                            {
                                PageTableCells32 cells = row.getCells();
                                cells.add(cell);
                            }
                            // add dummy cells for cells that spread across several rows
                            for( int j = startRowN; j < endRowN - 1; ++j )
                            {
                                PageTableRow32 tmpRow = rows.getRow(j + 1);
                                PageTableCells32 followingcells = null;

                                if( tmpRow != null )
                                {
                                    PageTableCell32 dummycell = new PageTableCell32();
                                    dummycell.setOffset(startColN);
                                    dummycell.setColSpan(cell.getColSpan());
                                    followingcells = tmpRow.getCells();
                                    followingcells.add(dummycell);
                                }
                            }
                        }
                    }
                }
                // Cells were appended in object order with placeholders mixed in, so each row's
                // collection is sorted only once all of them are in.
                int iCount = rows.getCount();
                for( int i = 0; i < iCount; ++i )
                {
                    PageTableRow32 tempRow = rows.getRow(i);   
                    if( tempRow != null )
                    {
                        PageTableCells32 cells = tempRow.getCells();
                        if( cells != null )
                        {
                            cells.sort();
                        }
                    }
                }
            }
        }
    }
    
    
    /**Check if heading fits in free room at the top of grid.
      * This is true if grid's y offset equals 0.
      * If this is the case it must be prepended into same table row.
      */ 
    private boolean isHeadingInSameRow(
        ReportObject reportObject, 
        ReportContentRenderer topRenderer, 
        CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
    {
        // The message is localized with the renderer's product locale and tagged with a code that
        // differs in each method, so the failing call can be told apart.
        if ((reportObject instanceof OlapGrid) == false)
        {
            throw new IllegalArgumentException(
                CrystalReportViewerResourceManager.getString(
                    "Error_InvalidReportObject", 
                    topRenderer.getProductLocale()) + 
                    " ---- [" + "CRWEB00000080" + "]");    
        }
        OlapGrid olapObject = (OlapGrid)reportObject;
        return olapObject.getGrid().getY() == 0;
    }
     
    /**
     * @see GridObjectRenderer32#preRender(ReportObject,ReportContentRenderer,CrystalHtmlTextWriter)
     */
    protected void preRender(
        ReportObject reportObject, 
        ReportContentRenderer topRenderer, 
        CrystalHtmlTextWriter writer)
    {
        if ((reportObject instanceof OlapGrid) == false)
        {
            throw new IllegalArgumentException(
                CrystalReportViewerResourceManager.getString(
                    "Error_InvalidReportObject", 
                    topRenderer.getProductLocale()) + 
                    " ---- [" + "CRWEB00000081" + "]");    
        }
        OlapGrid olapObject = (OlapGrid)reportObject;
        
        // The heading table must be built before its cells, because cell placement looks up the
        // sorted boundaries; the parent then prepares only the inner grid, not the OlapGrid
        // wrapper.
        createHeadingTable(olapObject);
        createHeadingTableCells(olapObject);
        super.preRender(olapObject.getGrid(), topRenderer, writer);
    }


    /**
     * @see GridObjectRenderer32#renderContent(ReportObject,ReportContentRenderer,CrystalHtmlTextWriter)
     */
    protected void renderContent(
        ReportObject reportObject, 
        ReportContentRenderer topRenderer, 
        CrystalHtmlTextWriter writer) throws IOException,ReportSDKExceptionBase
    {
        if ((reportObject instanceof OlapGrid) == false)
        {
            throw new IllegalArgumentException(
                CrystalReportViewerResourceManager.getString(
                    "Error_InvalidReportObject", 
                    topRenderer.getProductLocale())
                     + " ---- [" + "CRWEB00000082" + "]");    
        }
        OlapGrid olapObject = (OlapGrid)reportObject;
        
        // Listeners are notified before any markup for this object is written.
        if(hasListener(eventBeforeRenderDetailTag))
        {
            RenderDetailTagEvent beforeEvent = new RenderDetailTagEvent(this,writer,false);
            onBeforeRenderDetailTag(beforeEvent);
        }

        boolean bOneRow = isHeadingInSameRow(reportObject,topRenderer,writer);
        
        // The outer table has no border, padding or spacing and spans the full width, so the
        // heading and grid cells sit flush.
        writer.addAttribute(HtmlPrintWriterProperty.border,"0");
        writer.addAttribute(HtmlPrintWriterProperty.cellpadding,"0");
        writer.addAttribute(HtmlPrintWriterProperty.cellspacing,"0");              
        writer.addAttribute(HtmlPrintWriterProperty.width,"100%");
        writer.renderBeginTag(HtmlPrintWriterTag.table);
        
        writer.addAttribute(HtmlPrintWriterProperty.align,"left");
        writer.renderBeginTag(HtmlPrintWriterTag.tr);
        
        writer.renderBeginTag(HtmlPrintWriterTag.td);
        
        // Writes the heading layout built in preRender; if preRender has not run since reset, this
        // table is empty.
        PageRenderer32.renderTable(m_HeadingTable,topRenderer,writer);
        
        writer.renderEndTag();          // td
        
        // When the grid's y offset is not 0, the row is closed and a new one opened so the grid
        // renders below the heading; otherwise the grid cell sits to the right of the heading in
        // the same row.
        if (!bOneRow) 
        {
            writer.renderEndTag();          // tr
            writer.addAttribute(HtmlPrintWriterProperty.align,"left");
            writer.renderBeginTag(HtmlPrintWriterTag.tr);
        }
        
        writer.renderBeginTag(HtmlPrintWriterTag.td);
        
        // The parent renders the inner grid, not the OlapGrid wrapper.
        super.renderContent(olapObject.getGrid(),topRenderer,writer);
        
        writer.renderEndTag();          // td
        
        // These two closes balance the table and whichever row is open last, whether one or two
        // rows were written.
        writer.renderEndTag();          // tr
        writer.renderEndTag();          // table
    
    
        // After-listeners run only once the outer table is fully closed.
        if(hasListener(eventAfterRenderDetailTag))
        {
            RenderDetailTagEvent afterEvent = new RenderDetailTagEvent(this,writer,false);
            onAfterRenderDetailTag(afterEvent);
        }
    }   
        
    /**
     * @see GridObjectRenderer32#reset()
     */
    protected void reset()
    {
        super.reset();
        // A fresh table keeps the next preRender from adding its boundaries and cells to the
        // previous grid's layout.
        m_HeadingTable = new PageLayoutTable32();
    }
       
    
}
