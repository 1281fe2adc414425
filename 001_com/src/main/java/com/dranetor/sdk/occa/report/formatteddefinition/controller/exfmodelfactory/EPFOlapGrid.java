/*
 * Combines a crosstab and an OLAP section head into one OlapGrid model object. The two-argument
 * constructor copies the crosstab's placement, format, tooltip and hyperlink so the wrapper covers
 * the same area, and it keeps both parts. getInstanceProperties builds the head and makes it
 * relative to the wrapper. It then builds the grid and hands both to adjustGridInOlap, which
 * places the grid next to the head and re-bases everything inside the grid on the grid's new
 * origin. With the no-argument constructor both parts stay null and only the base properties are
 * set.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Grid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridArea;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridAreas;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridLabel;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridLine;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridLines;
import com.dranetor.sdk.occa.report.formatteddefinition.model.OlapGrid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.OlapGridSectionHead;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObjects;

class EPFOlapGrid
  extends EPFReportObjectInstanceBase
{
  private EPFCrossTab grid = null;
  private EPFOlapSectionHead olapSectHead = null;
  
  EPFOlapGrid()
  {
    kind = ReportObjectInstanceKind.olapGrid;
  }
  
  EPFOlapGrid(EPFCrossTab epfGrid, EPFOlapSectionHead epfOlapSectHead)
  {
    kind = ReportObjectInstanceKind.olapGrid;
    
    isSplitAtTop = epfGrid.getSplitAtTop();
    isSplitAtBottom = epfGrid.getSplitAtBottom();
    hasSavedSizeLocation = epfGrid.getHasSavedSizeLocation();
    isVisible = epfGrid.getIsVisible();
    objectFormat = epfGrid.getObjectFormat();
    adornment = epfGrid.getAdornment();
    reportObject = epfGrid.getReportObject();
    xOffsetInSection = epfGrid.getXOffsetInSection();
    yOffsetInSection = epfGrid.getYOffsetInSection();
    width = epfGrid.getWidth();
    height = epfGrid.getHeight();
    toolTip = epfGrid.getToolTip();
    hyperLink = epfGrid.getHyperLink();
    
    grid = epfGrid;
    olapSectHead = epfOlapSectHead;
  }
  
  // Moves the grid beside the section head and makes its areas, objects and lines relative to the grid.
  void adjustGridInOlap(Grid rtGrid, OlapGridSectionHead rtOlapSectHead)
  {
    // gridLeft and gridTop start at the grid's own corner. A label lying wholly in row 0 or in
    // column 0 replaces them with its own position, and when several labels match, the last one in
    // the list wins.
    int gridLeft = rtGrid.getX();
    int gridTop = rtGrid.getY();
    
    GridAreas gridAreas = rtGrid.getGridAreas();
    
    GridArea gridArea = null;
    GridLabel gl = null;
    for (int i = 0; i < gridAreas.getCount(); i++)
    {
      gridArea = gridAreas.getGridArea(i);
      if ((gridArea instanceof GridLabel))
      {
        gl = (GridLabel)gridArea;
        if ((gl.getStartRowNumber() == 0) && (gl.getEndRowNumber() == 0)) {
          gridTop = gl.getY();
        }
        if ((gl.getStartColumnNumber() == 0) && (gl.getEndColumnNumber() == 0)) {
          gridLeft = gl.getX();
        }
      }
    }
    int x = 0;
    int y = 0;
    int width = rtGrid.getWidth();
    int height = rtGrid.getHeight();
    // A head starting at the grid's left edge sits above it, so the grid moves down and loses the
    // head's height. A head level with the grid's top sits to its left, so the grid moves right
    // and loses the head's width. When both hold, both shifts apply. Example: a 400x300 grid below
    // a 100x50 head becomes (0,50) with size 400x250.
    if (rtOlapSectHead.getX() == gridLeft)
    {
      y = rtOlapSectHead.getHeight();
      height -= rtOlapSectHead.getHeight();
    }
    if (rtOlapSectHead.getY() == gridTop)
    {
      x = rtOlapSectHead.getWidth();
      width -= rtOlapSectHead.getWidth();
    }
    rtGrid.setX(x);
    rtGrid.setY(y);
    rtGrid.setWidth(width);
    rtGrid.setHeight(height);
    // Offsets are taken from the grid's new position, so with the grid now at y 50, an area at y
    // 80 ends at y 30.
    for (int i = 0; i < gridAreas.getCount(); i++)
    {
      gridArea = gridAreas.getGridArea(i);
      x = gridArea.getX() - rtGrid.getX();
      y = gridArea.getY() - rtGrid.getY();
      gridArea.setX(x);
      gridArea.setY(y);
    }
    // In-grid report objects and grid lines get the same shift, which keeps them aligned with the
    // areas.
    ReportObjects rtReportObjects = rtGrid.getInGridReportObjects();
    ReportObject rtReportObject = null;
    for (int i = 0; i < rtReportObjects.size(); i++)
    {
      rtReportObject = rtReportObjects.elementAt(i);
      x = rtReportObject.getX() - rtGrid.getX();
      y = rtReportObject.getY() - rtGrid.getY();
      rtReportObject.setX(x);
      rtReportObject.setY(y);
    }
    GridLines rtGridLines = rtGrid.getGridLines();
    GridLine rtGridLine = null;
    x = 0;y = 0;
    for (int i = 0; i < rtGridLines.getCount(); i++)
    {
      rtGridLine = rtGridLines.getGridLine(i);
      x = rtGridLine.getX() - rtGrid.getX();
      y = rtGridLine.getY() - rtGrid.getY();
      rtGridLine.setX(x);
      rtGridLine.setY(y);
    }
  }
  
  EPFCrossTab getEpfGrid()
  {
    return grid;
  }
  
  EPFOlapSectionHead getEpfOlapSectHead()
  {
    return olapSectHead;
  }
  
  void getInstanceProperties(ReportObject instance)
    throws Exception
  {
    super.getInstanceProperties(instance);
    
    OlapGrid olapGridInstance = (OlapGrid)instance;
    if (olapGridInstance == null) {
      throw new Exception("Error in EPFOlapGrid.getInstanceProperties: null olapGridInstance ---- [CRWEB00000028]");
    }
    // Without a head, neither the head nor the grid is built; the grid is built only when both
    // exist.
    if (olapSectHead != null)
    {
      OlapGridSectionHead rtOlapSectHead = (OlapGridSectionHead)olapSectHead.getReportObjectInstance();
      
      // Head coordinates become relative to the wrapper: a head at (120,40) in a wrapper at
      // (100,40) ends at (20,0). This shift happens before adjustGridInOlap, which compares the
      // shifted head position with the grid's label edges.
      int x = rtOlapSectHead.getX() - instance.getX();
      int y = rtOlapSectHead.getY() - instance.getY();
      rtOlapSectHead.setX(x);
      rtOlapSectHead.setY(y);
      
      olapGridInstance.setOlapGridSectionHead(rtOlapSectHead);
      if (grid != null)
      {
        Grid rtGrid = (Grid)grid.getReportObjectInstance();
        
        adjustGridInOlap(rtGrid, rtOlapSectHead);
        
        olapGridInstance.setGrid(rtGrid);
      }
    }
  }
  
  ReportObject getReportObjectInstance()
    throws Exception
  {
    OlapGrid olapGridInstance = new OlapGrid();
    getInstanceProperties(olapGridInstance);
    return olapGridInstance;
  }
}
