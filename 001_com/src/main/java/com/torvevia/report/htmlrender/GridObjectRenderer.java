/*
 * Renders a crosstab grid object as HTML. preRender sorts the grid's labels and in-grid objects
 * into a TableRenderer, a sparse table of rows and cells keyed by row and column number.
 * renderContent first draws coloured area backgrounds, then writes the table, disposes it, and
 * finally draws the grid lines; the backgrounds and lines are drawn only when the crosstab is not
 * being rendered as a plain table. The table is built in preRender and consumed once in
 * renderContent, so preRender must run first or no table is written. The nested row and cell
 * renderers read the enclosing table's row and column bounds, group counts and indentation flags.
 */
package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.Adornment;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Grid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridArea;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridLabel;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridLine;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ObjectInGrid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObjects;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.util.Hashtable;

class GridObjectRenderer extends ReportObjectRenderer
{
  /**
   * @see ReportObjectRenderer#isTransparentBgNeeded(Adornment, ReportContentRenderer)
   */
  protected boolean isTransparentBgNeeded(Adornment ado,  ReportContentRenderer renderer)
  {
    // Grids never request a transparent background, whatever the adornment says.
    return false;
  }  
	
  /**
   * @see ReportObjectRenderer#getReportObjectTag(ReportObject)
   */
  protected int getReportObjectTag(ReportObject obj)
  {
    // The grid is written with the container-object tag code rather than a tag chosen per object
    // type.
    return CrystalHtmlTextWriter.CRYSTAL_TAG_CONTAINER_OBJECT;
  }
	
  /**
   * @see ReportObjectRenderer#needRenderEndTag(ReportObject)
   */
  protected boolean needRenderEndTag(ReportObject obj)
  {
    // Returns false for every grid; the table, divs and lines written below open and close their
    // own tags.
    return false;
  }  
	
  /**
   * @see ReportObjectRenderer#preRender(ReportObject, ReportContentRenderer, CrystalHtmlTextWriter)
   */
  protected void preRender(ReportObject reportObject, ReportContentRenderer renderer, CrystalHtmlTextWriter writer)
  {
    // Any object other than a Grid is rejected with an IllegalArgumentException before any table
    // state is built.
    if ( !(reportObject instanceof Grid) )
    {
      throw new IllegalArgumentException("Invalid report object ---- [CRWEB00000066]");
    }

    Grid gridObject = (Grid) reportObject;
    // A fresh table is built on every call, replacing any table left from an earlier preRender
    // that was never rendered.
    m_gridTableRenderer = new TableRenderer();
    m_gridTableRenderer.setZ_Index(getZ_Index());
    // Offsets accumulate in twips: with a parent offset of 100 and a grid X of 50, the table's X
    // offset is 150.
    m_gridTableRenderer.setParentOffsetXInTwips(getParentOffsetXInTwips() + gridObject.getX());
    m_gridTableRenderer.setParentOffsetYInTwips(getParentOffsetYInTwips() + gridObject.getY());
    m_gridTableRenderer.setNColumnGroups(gridObject.getNColumnGroups());
    m_gridTableRenderer.setNRowGroups(gridObject.getNRowGroups());

    m_gridTableRenderer.setColumnGroupIndentationEnabled(gridObject.getColumnGroupIndentationEnabled());
    m_gridTableRenderer.setRowIndentationEnabled(gridObject.getRowGroupIndentationEnabled());

    // Only GridLabel areas are placed in the table; a label fixes the row and column span of its
    // starting cell.
    int areaCount = gridObject.getGridAreas().getCount();
    for (int nArea = 0; nArea < areaCount; nArea++)
    {
      GridArea ga = gridObject.getGridAreas().getGridArea(nArea);
      if (ga instanceof GridLabel)
      {
        m_gridTableRenderer.addGridLabel((GridLabel)ga);
      }
    }

    // Only items that are ObjectInGrid are added, each to the cell named by its own row and column
    // number.
    int objectCount = gridObject.getInGridReportObjects().getCount();
    for (int nObj = 0; nObj < objectCount; nObj++)
    {
      ReportObject ro = gridObject.getInGridReportObjects().getReportObject(nObj);
      if (ro instanceof ObjectInGrid)
      {
        m_gridTableRenderer.addReportObject((ObjectInGrid)ro);
      }
    }
  }

  /**
   * @see ReportObjectRenderer#renderContent(ReportObject, ReportContentRenderer, CrystalHtmlTextWriter)
   */
  protected void renderContent(ReportObject reportObject, ReportContentRenderer renderer, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
  {
    if ( !(reportObject instanceof Grid) )
    {
      throw new IllegalArgumentException("Invalid report object ---- [CRWEB00000067]");
    }

    Grid gridObject = (Grid) reportObject;

    // Area backgrounds are absolutely positioned divs, so they are drawn only in the positioned
    // layout and not when the crosstab is a plain table.
    if (!renderer.isRenderCrosstabAsTable())
    {
      for (int nArea = 0; nArea < gridObject.getGridAreas().getCount(); nArea++)
      {
        GridArea ga = gridObject.getGridAreas().getGridArea(nArea);
        renderGridArea(ga, gridObject.getX(), gridObject.getY(), writer);
      }
    }
    // If preRender was not called, the table is null and nothing is written; after rendering the
    // table is disposed and cleared, so a second call without a new preRender writes no table.
    if (m_gridTableRenderer != null)
    {
      m_gridTableRenderer.render(renderer, writer);
      m_gridTableRenderer.dispose();
      m_gridTableRenderer = null;
    }

    // One line renderer is reused for every grid line, sharing this renderer's z-index and clip
    // and offset by the grid's own position.
    if (!renderer.isRenderCrosstabAsTable())
    {
      //draw lines
      LineObjectRenderer lineObjectRenderer = new LineObjectRenderer();
      lineObjectRenderer.setZ_Index(getZ_Index());
      lineObjectRenderer.setRightClipInTwips(this.getRightClipInTwips());
      lineObjectRenderer.setBottomClipInTwips(this.getBottomClipInTwips());
      lineObjectRenderer.setParentOffsetXInTwips(this.getParentOffsetXInTwips() + gridObject.getX());
      lineObjectRenderer.setParentOffsetYInTwips(this.getParentOffsetYInTwips() + gridObject.getY());
      for (int nLine = 0; nLine < gridObject.getGridLines().getCount(); nLine++)
      {
        GridLine gl = gridObject.getGridLines().getGridLine(nLine);
        lineObjectRenderer.render(gl, renderer, writer);
      }
    }

  }

  /**
   * Writes one empty div filled with the area's back colour; an area with no colour writes
   * nothing.
   */
  protected void renderGridArea(GridArea gridArea, int offsetX, int offsetY, CrystalHtmlTextWriter writer) throws ReportSDKExceptionBase
  {
    //get x, y & width
    if (!hasColor(gridArea.getBackColor()))
      return;

    // The position adds three offsets: an area X of 200, a parent offset of 100 and a grid X of 50
    // place the div at 350 twips.
    int nOffsetX = (gridArea.getX() + getParentOffsetXInTwips() + offsetX);
    int nOffsetY = (gridArea.getY() + getParentOffsetYInTwips() + offsetY);
    writer.writeActualTwipsPositionSize(gridArea.getWidth(), gridArea.getHeight(), nOffsetX, nOffsetY);
    writer.addStyleAttribute(HtmlPrintWriterStyle.backgroundColor, gridArea.getBackColor().toHtml());
    // The colour is written twice, as the standard background colour and as the writer's own
    // layer-background style.
    writer.addStyleAttribute(CrystalHtmlTextWriter.CRYSTAL_STYLE_LAYER_BACKGROUND_COLOR, gridArea.getBackColor().toHtml());
    writer.renderBeginTag(HtmlPrintWriterTag.div);
    writer.renderEndTag();
  }
  
  /**
   * Holds the rows in a hashtable keyed by row number and tracks the smallest and largest row and
   * column seen, so rendering can walk the full range and skip or fill gaps.
   */
  private class TableRenderer
  {
    public TableRenderer()
    {
      m_rows =  new Hashtable<Integer, RowRenderer>(10, 10);
    }

    /**
     * The label goes into its start row and column; only the start coordinates widen the table
     * bounds, not the end row or column.
     */
    public void addGridLabel(GridLabel label)
    {
      int rowNumber = label.getStartRowNumber();
      int colNumber = label.getStartColumnNumber();
      if (!isRowAdded(rowNumber))
        addNewRow(rowNumber);
      updateTableRowColCount(rowNumber, colNumber);
      getRow(rowNumber).addGridLabel(label);
    }

    public void setRowIndentationEnabled(boolean isEnabled)
    {
      m_rowGroupIndentationEnabled = isEnabled;
    }

    public boolean getRowGroupIndentationEnabled()
    {
      return m_rowGroupIndentationEnabled;
    }

    public void setColumnGroupIndentationEnabled(boolean isEnabled)
    {
      m_columnGroupIndentationEnabled = isEnabled;
    }

    public boolean getColumnGroupIndentationEnabled()
    {
      return m_columnGroupIndentationEnabled;
    }

    /**
     * Several objects may share one row and column; each is appended to the same cell.
     */
    public void addReportObject(ObjectInGrid obj)
    {
      int rowNumber = obj.getRowNumber();
      int colNumber = obj.getColumnNumber();

      if (!isRowAdded(rowNumber))
        addNewRow(rowNumber);
      updateTableRowColCount(rowNumber, colNumber);
      getRow(rowNumber).addReportObject(obj);
    }

    public void setNRowGroups(short rowRowGroups)
    {
      m_nRowGroups = rowRowGroups;
    }

    public void setNColumnGroups(short columnGrups)
    {
      m_nColumnGroups = columnGrups;
    }

    public short getNRowGroups()
    {
      return m_nRowGroups;
    }

    public short getNColumnGroups()
    {
      return m_nColumnGroups;
    }

    /**
     * Style must come first: the attributes it adds to the writer are attached to the table tag
     * that renderContent opens next.
     */
    public void render(ReportContentRenderer renderer, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
    {
      renderStyle(renderer, writer);
      renderContent(renderer, writer);
    }

    public int getMinRowNumber()
    {
      return m_minRowNumber;
    }

    public int getMaxRowNumber()
    {
      return m_maxRowNumber;
    }

    public int getMinColNumber()
    {
      return m_minColNumber;
    }

    public int getMaxColNumber()
    {
      return m_maxColNumber;
    }

    /**
     * Render table content.
     */
    private void renderContent(ReportContentRenderer renderer, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
    {
      writer.renderBeginTag(HtmlPrintWriterTag.table);
      // Rows are walked from the smallest to the largest number seen; if nothing was added the
      // bounds stay at their sentinels and no row is written.
      for (int i = getMinRowNumber(); i <= getMaxRowNumber(); i++)
      {
        if (getRow(i) != null)
        {
          getRow(i).render(renderer, writer);
        }
        else
        {
          // A missing row is filled in only when its number falls inside the column-header rows;
          // other missing rows are skipped.
          if (i < getNColumnGroups())
          {
            // The row is stored in the table before rendering, so dispose later finds it.
            addNewRow(i);
            getRow(i).render(renderer, writer);
          }
        }
      }
      writer.renderEndTag();
    }

    /**
     * Render table style.
     */
    private void renderStyle(ReportContentRenderer renderer, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
    {
      // In table mode the table sits at the grid's parent offsets with collapsed borders, and cell
      // divs are relatively positioned; otherwise the table is placed at 0, 0.
      if (renderer.isRenderCrosstabAsTable())
      {
        writer.write("<style>table.crossTab td div{position:relative;}</style>");
        writer.addStyleAttribute(HtmlPrintWriterStyle.borderCollapse, "collapse");
        writer.writeTwipsPosition(getParentOffsetYInTwips(), getParentOffsetXInTwips());
      }
      else
      {
        writer.writeTwipsPosition(0, 0);
      }

      // This style rule is written on every render so that header cells are left-aligned.
      writer.write("<style>table.crossTab th {text-align:left;}</style>");

      // add the class style to the table
      writer.addAttribute(HtmlPrintWriterProperty.classAttr, "crossTab");
      // add attribute to indicate that this is a data grid
      String zIndex= Integer.toString(getZ_Index());
      // The data-table marker and the z-index are attached to the table tag through the writer's
      // pending attributes.
      writer.addAttribute(HtmlPrintWriterProperty.dataTable, "1");

      // z-index of the table
      writer.addStyleAttribute(CrystalHtmlTextWriter.CRYSTAL_STYLE_Z_INDEX, zIndex);
      writer.addStyleAttribute(HtmlPrintWriterStyle.position, "absolute");

    }

    /**
     * Check whether or not the corresponding row has been added to the m_rows table
     * already.
     * @param  rowNumber
     * @return indicates whether or not the corresponding row has been added to the m_rows table
     */
    private boolean isRowAdded(int rowNumber)
    {
      return m_rows.containsKey(new Integer(rowNumber));
    }

    /**
     * Return the RowRenderer which has the rowNumber of <code>rowNumber</code>.
     * null is returned if the row is not added yet.
     *
     * @param rowNumber
     * @return the RowRenderer with the rowNumber of <code>rowNumber</code>.
     */
    public RowRenderer getRow(int rowNumber)
    {
      return m_rows.get(new Integer(rowNumber));
    }

    /**
     * Add a new row to the table.
     * Nothing happens if the row is already added.
     * @param rowNumber
     */
    private void addNewRow(int rowNumber)
    {
      // Adding a row that already exists does nothing, so labels and objects in the same row share
      // one RowRenderer.
      if (!isRowAdded(rowNumber))
        m_rows.put(new Integer(rowNumber), new RowRenderer(rowNumber));
    }
    
    /**
     * The sentinels make the first call set all four bounds: adding (2, 3) and then (0, 5) gives
     * rows 0 to 2 and columns 3 to 5.
     */
    private void updateTableRowColCount(int rowNumber, int colNumber) 
    {
      m_maxRowNumber = Math.max(rowNumber, m_maxRowNumber);
      m_maxColNumber = Math.max(colNumber, m_maxColNumber);
      m_minRowNumber = Math.min(rowNumber, m_minRowNumber);
      m_minColNumber = Math.min(colNumber, m_minColNumber);
    }

    public void dispose()
    {
      // Rows filled in during rendering lie inside the same bounds, so they are disposed too.
      for (int i = getMinRowNumber(); i <= getMaxRowNumber(); i++)
      {
        if (getRow(i) != null)
        {
          getRow(i).dispose();
        }
      }
      m_rows.clear();
    }
    public void setParentOffsetXInTwips(int xOffset)
    {
      m_parentOffsetXInTwips = xOffset;
    }

    public void setParentOffsetYInTwips(int yOffset)
    {
      m_parentOffsetYInTwips = yOffset;
    }

    public int getParentOffsetXInTwips()
    {
      return m_parentOffsetXInTwips;
    }

    public int getParentOffsetYInTwips()
    {
      return m_parentOffsetYInTwips;
    }

    public void setZ_Index(int value)
    {
      m_zIndex = value;
    }

    public int getZ_Index()
    {
      return m_zIndex;
    }

    /**
     * Keeps the cells of one row in a hashtable keyed by column number.
     */
    private class RowRenderer
    {
      public RowRenderer(int rowNumber)
      {
        m_columns =  new Hashtable<Integer, CellRenderer>(10, 10);
        m_rowNumber = rowNumber;
      }

      /**
       * Add the object in a grid to the row
       * @param obj
       */
      public void addReportObject(ObjectInGrid obj)
      {
        int colNumber = obj.getColumnNumber();

        if (!isColumnAdded(colNumber))
          addNewColumn(colNumber);

        getColumn(colNumber).addReportObject(obj);
      }

      /**
       * Add the GridLabel to the row
       * @param label
       */
      public void addGridLabel(GridLabel label)
      {
        int colNumber = label.getStartColumnNumber();
        // Spans count the start and end inclusively: a label from column 1 to column 3 spans 3
        // columns.
        int colSpan = label.getEndColumnNumber() - label.getStartColumnNumber() + 1;
        int rowSpan = label.getEndRowNumber() - label.getStartRowNumber() + 1;

        if (!isColumnAdded(colNumber))
          addNewColumn(colNumber);

        // A label only sets spans on its cell; an object added to the same start cell shares that
        // cell.
        getColumn(colNumber).updateSpans(rowSpan, colSpan);
      }

      /**
       * Return the row number 
       * @return the row number.
       */
      public int getRowNumber()
      {
        return m_rowNumber;
      }

      /**
       * Return the CellRenderer with the column number of <code>colNumber</code>
       * @param colNumber
       * @return the CellRenderer with the column number of <code>colNumber</code>
       *
       */
      public CellRenderer getColumn(int colNumber)
      {
        return m_columns.get(new Integer(colNumber));
      }

      /**
       * Indicate whether or not the column is already there.
       * @param colNumber
       * @return boolean result that indicate whether or not the column is already there.
       */
      public boolean isColumnAdded(int colNumber)
      {
        return m_columns.containsKey(new Integer(colNumber));
      }
      /**
       * Add a new column to the row
       * Nothing happens if the column is already added.
       *
       * @param colNumber
       */
      public void addNewColumn(int colNumber)
      {
        if (!isColumnAdded(colNumber))
          m_columns.put(new Integer(colNumber), new CellRenderer(colNumber));
      }

      /**
       * Indicate whether or not a certain column is covered by the CellRenderer
       * in the top row.
       *
       * @param whichColNumber
       */
      public boolean isColumnSpannedByTopCell(int whichColNumber)
      {
        //This is needed for spanning cells
        if (isColumnAdded(whichColNumber))
          return false;

        // Walks upward from the row above, and the first row holding this column decides: that row
        // must span at least the distance plus one. For row 4, a cell in row 2 needs a row span of
        // 3 or more.
        int expectedRowSpan = 2;
        for (int i = getRowNumber() - 1; i >= getMinRowNumber(); i--)
        {
          RowRenderer prevRow = getRow(i);
          if (prevRow != null
              && prevRow.isColumnAdded(whichColNumber))
          {
            if (prevRow.getColumn(whichColNumber).getRowSpan() >= expectedRowSpan)
            {
              return true;
            }
            else
            {
              return false;
            }
          }

          expectedRowSpan++;
        }

        return false;
      }

      /**
       * Indicate whether or not a certain column is covered by the CellRenderer
       * on its left side.
       * @param whichColNumber
       * @return indicate whether or not a certain column is covered by the CellRenderer
       */
      public boolean isColumnSpannedByLeftCell(int whichColNumber)
      {
        //This is needed for spanning cells
        if (this.isColumnAdded(whichColNumber))
          return false;

        // Walks left, and the first present column decides: checking column 3, an absent column 2
        // raises the need to 3, and a cell in column 1 with a column span of 3 covers it.
        int expectedColSpan = 2;
        for (int i = whichColNumber - 1; i >= getMinColNumber(); i--)
        {
          if(isColumnAdded(i))
          {
            if(getColumn(i).getColSpan() >= expectedColSpan )
            {
              return true;
            }
            else
            {
              return false;
            }
          }

          expectedColSpan++;
        }
        return false;
      }

      /**
       * This function should be called before rendering the row.
       * It adds the top left cell to the first row if it is missing.
       */
      public void preRender()
      {
         // Only the top row, and only when it lacks a cell in the smallest column, gets a corner
         // cell.
         if (getRowNumber() == getMinRowNumber() && 
                !isColumnAdded(getMinColNumber()))
         {
           addTopLeftMostCell();
         }
      }
      private void addTopLeftMostCell()
      {
        //Add a empty cell to the top left part.
        if (getRowNumber() == getMinRowNumber() &&
            !isColumnAdded(getMinColNumber()))
        {
          int colSpan = 0;
          int rowSpan = 0;

          // With column-group indentation the corner spans one row; otherwise it spans down to the
          // first row that has a cell in the smallest column. Rows 0 to 3 with that cell first in
          // row 2 give a row span of 2.
          if (getColumnGroupIndentationEnabled())
          {
            rowSpan = 1;
          }
          else
          {
            // This row itself lacks the smallest column, so the row span is at least 1.
            for (int i = getMinRowNumber(); i <= getMaxRowNumber(); i++)
            {
              boolean hasCellRenderer = getRow(i) != null && getRow(i).isColumnAdded(getMinColNumber());
              if (hasCellRenderer)
              {
                break;
              }
              rowSpan++;
            }
          }

          // The column span counts the leading absent columns in this row, at least 1 since the
          // smallest column is absent: columns 0 and 1 absent and column 2 present give 2.
          for (int i = getMinColNumber(); i <= getMaxColNumber(); i++)
          {
            if (isColumnAdded(i))
              break;
            colSpan++;
          }
          addNewColumn(getMinColNumber());
          getColumn(getMinColNumber()).updateSpans(rowSpan, colSpan);
        }
      }

      /**
       * Render row.
       */
      public void render(ReportContentRenderer renderer, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
      {
        preRender();
        renderContent(renderer, writer);
      }

      private void renderContent(ReportContentRenderer renderer, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
      {
        writer.renderBeginTag(HtmlPrintWriterTag.tr);

        // Absent columns are normally skipped, since a spanning cell covers them; in column-header
        // rows with column-group indentation, a blank cell is created wherever no cell to the left
        // spans over.
        for (int i = getMinColNumber(); i <= getMaxColNumber(); i++)
        {
          if (getColumn(i) != null)
          {
            getColumn(i).render(renderer, writer);
          }
          else
          {
            if (getColumnGroupIndentationEnabled() &&
                getRowNumber() < getNColumnGroups())
            {
              if (!isColumnSpannedByLeftCell(i))
              {
                // The blank cell is stored in the row before rendering, so later lookups and
                // dispose find it.
                addNewColumn(i);
                getColumn(i).render(renderer, writer);
              }
            }
          }
        }
        writer.renderEndTag();
      }

      public void dispose()
      {
        // Only columns within the table bounds are disposed before the hashtable is cleared.
        for (int i = getMinColNumber(); i <= getMaxColNumber(); i++)
        {
          if (getColumn(i) != null)
          {
            getColumn(i).dispose();
          }
        }
        m_columns.clear();
      }
      //The hashtable which stores the columns.
      private Hashtable<Integer, CellRenderer> m_columns;

      //The row number.
      protected int m_rowNumber = 0;
      
      /** 
       * Each cell in a table.
       */
      private class CellRenderer
      {
        public CellRenderer(int colNumber)
        {
          m_colNumber = colNumber;
          m_reportObjects = new ReportObjects(4, 4);
        }

        /**
         * Add a object in a grid to the cell.
         * @param obj
         */
        public void addReportObject(ObjectInGrid obj)
        {
          m_reportObjects.add((ReportObject)obj);
        }

        private boolean isRowHeader()
        {
          // A cell is a row header when its column is below the number of row groups, and a column
          // header when its row is below the number of column groups; with 2 column groups, rows 0
          // and 1 are headers.
          return getColNumber() < getNRowGroups();
        }

        private boolean isColHeader()
        {
          return getRowNumber() < getNColumnGroups();
        }

        private boolean isEmpty()
        {
          return m_reportObjects.isEmpty();
        }

        /**
         * Update row spans and column spans of the cell.
         * @param rowSpan
         * @param colSpan
         */
        public void updateSpans(int rowSpan, int colSpan)
        {
          m_rowSpan = rowSpan;
          m_colspan = colSpan;
        }

        /**
         * Render the cell.
         * @param renderer
         */
        public void render(ReportContentRenderer renderer, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
        {
          preRender();
          renderStyle(renderer, writer);
          renderContent(renderer, writer);
        }

        public void preRender()
        {
          // In body rows with row-group indentation, the span grows over absent columns while the
          // next index is at most the row-group count. At column 0 with 2 row groups and columns 1
          // and 2 absent, it grows to 2, then 3, then stops at 3.
          if (getRowGroupIndentationEnabled() &&
              getRowNumber() >= getNColumnGroups())
          {
            int nextCellNumberToCheck = getColNumber() + getColSpan();
            while (nextCellNumberToCheck <= getNRowGroups()
                   && !isColumnAdded(nextCellNumberToCheck))
            {
              m_colspan++;
              nextCellNumberToCheck = getColNumber() + getColSpan();
            }
          }

          // Column-header rows with column-group indentation always use a row span of 1,
          // overriding any label span.
          if (getColumnGroupIndentationEnabled() &&
              getRowNumber() < getNColumnGroups())
          {
            m_rowSpan = 1;
          }
        }

        /**
         * Render style of the cell
         * @param renderer
         */
        private void renderStyle(ReportContentRenderer renderer, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
        {
          // Spans of 1 or less write no attribute, leaving the HTML default of 1.
          if (m_colspan > 1)
            writer.addAttribute(HtmlPrintWriterProperty.colspan, Integer.toString(m_colspan));
          if (m_rowSpan > 1)
            writer.addAttribute(HtmlPrintWriterProperty.rowspan, Integer.toString(m_rowSpan));
          if (renderer.isRenderCrosstabAsTable())
          {
            // The id joins row and column with a space, as in "2 3" for row 2, column 3.
            writer.addAttribute(HtmlPrintWriterProperty.id, getRowNumber() + " " + getColNumber());
            writer.addStyleAttribute(HtmlPrintWriterStyle.position, "relative");

            // add border styles that direct indicate a crosstab table
            writer.addStyleAttribute(HtmlPrintWriterStyle.borderColor, "#000000");
            writer.addStyleAttribute(HtmlPrintWriterStyle.borderWidth, "1px");
            writer.addStyleAttribute(HtmlPrintWriterStyle.borderStyle, "solid");

            // Align the cell content vertically to the top
            writer.addStyleAttribute("vertical-align", "top");

          }
          // Only non-empty header cells get a scope; a cell that is both a column and a row header
          // is marked as a column header.
          if (!isEmpty())
          {
            if (isColHeader())
              writer.addAttribute(HtmlPrintWriterProperty.scope, "col");
            else if (isRowHeader())
              writer.addAttribute(HtmlPrintWriterProperty.scope, "row");
          }
        }

        /**
         * Render cell content.
         * @param renderer
         */
        private void renderContent(ReportContentRenderer renderer, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
        {
          // Header cells use th even when empty, so the header styling still applies.
          if (isColHeader() || isRowHeader())
            writer.renderBeginTag(HtmlPrintWriterTag.th);
          else
            writer.renderBeginTag(HtmlPrintWriterTag.td);

          if (!isEmpty())
          {
             // write the content if the cell is not empty
            for (int i = 0; i < m_reportObjects.size(); i++)
            {
              // with crosstab table layout the objects are placed at (0, 0) in the cell,
              // otherwise they are offset by the table position
              ReportObject reportObj = m_reportObjects.get(i);
              // Each object gets its own renderer from the top renderer, sharing the table's
              // z-index and this grid renderer's clip.
              ReportObjectRenderer objectRenderer = renderer.createObjectRenderer(reportObj, renderer);
              objectRenderer.setZ_Index(TableRenderer.this.getZ_Index());
              objectRenderer.setRightClipInTwips(getRightClipInTwips());
              objectRenderer.setBottomClipInTwips(getBottomClipInTwips());
              if (renderer.isRenderCrosstabAsTable())
              {
                // In table mode the object's own X and Y are set to 0, so it is laid out at the
                // top left of its cell.
                reportObj.setX(0);
                reportObj.setY(0);
              }
              else
              {
                // In positioned mode the object keeps its own coordinates, which are offset by the
                // grid's position held by the table.
                objectRenderer.setParentOffsetXInTwips(getParentOffsetXInTwips());
                objectRenderer.setParentOffsetYInTwips(getParentOffsetYInTwips());
              }
              objectRenderer.render(reportObj, renderer, writer);
            }
          }
          else
          {
            // write a non breaking space for an empty cell
            writer.write("&nbsp;");
          }
          writer.renderEndTag();
        }

        public int getRowNumber()
        {
          // Reads the row number of the enclosing RowRenderer; a cell stores only its column.
          return m_rowNumber;
        }

        public int getColNumber()
        {
          return m_colNumber;
        }

        public int getColSpan()
        {
          return m_colspan;
        }

        public int getRowSpan()
        {
          return m_rowSpan;
        }

        public void dispose()
        {
          m_reportObjects.clear();
        }
        private int m_rowSpan = 1;         //The row span.
        private int m_colspan = 1;          //The col span.
        private int m_colNumber = 0;   //The column number.
        private ReportObjects m_reportObjects;  // The report objects.
      }
    }
    /**
     * Rows keyed by row number; rows may be missing, so callers check for null.
     */
    private Hashtable<Integer, RowRenderer> m_rows;
    private int m_parentOffsetXInTwips = 0;
    private int m_parentOffsetYInTwips = 0;
    private short m_nColumnGroups = 0;
    private short m_nRowGroups = 0;
    private boolean m_rowGroupIndentationEnabled = false;
    private boolean m_columnGroupIndentationEnabled = false;
    /**
     * The sentinels are replaced by the first added coordinate, and while nothing is added the
     * maximum stays below the minimum.
     */
    private int m_maxRowNumber = Integer.MIN_VALUE;
    private int m_maxColNumber = Integer.MIN_VALUE;
    private int m_minRowNumber = Integer.MAX_VALUE;
    private int m_minColNumber = Integer.MAX_VALUE;
    private int m_zIndex = 0;

  }
  /**
   * Set by preRender and cleared by renderContent after one use.
   */
  private TableRenderer m_gridTableRenderer;
}
