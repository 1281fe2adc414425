/*
 * Holds the details of a drill on a chart: the clicked point, the page it is on, and an optional
 * element name, data context and next part name. All of these are set through setters after
 * construction. History-update listeners and IChartDrillDownEventListener accept the event, and
 * only the latter's drillGraph is called from onProcessListener. toString encodes the fields as
 * request parameters.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * Drill down on a chart event.
 * 
 */
public class ChartDrillDownEvent extends UpdateHistoryEvent
{
    // x coordinate of the drill point
    int xCoord;
    // y coordinate of the drill point
    int yCoord;
    // page number on which the chart is located.
    int pageNumber;
    
    // name of the chart element to drill on
    String name;
    /**
     * Written under the brch key, the same key DrillDownEvent uses for its data context.
     */
    String dataContext;
    /**
     * Written under the nextpart key, and only when it is set.
     */
    String drillDownPartName;
    
    /**
     * The coordinates and page number start at zero and the strings at null until the setters are
     * called.
     */
    public ChartDrillDownEvent (Object source)
    {
        super(source);
    }

    public boolean isAppropriateListener(EventListener lt)
    {
        return (super.isAppropriateListener(lt) || (lt instanceof IChartDrillDownEventListener));
    }

    public void onProcessListener(EventListener lst, ViewerContainer container) throws ReportSDKExceptionBase
    {
        // Only chart drill listeners are called here; listeners accepted only through the base
        // class are skipped.
        if (lst instanceof IChartDrillDownEventListener) 
            ((IChartDrillDownEventListener) lst).drillGraph(this,container);
    }

    public int getXCoord()
    {
        return xCoord;
    }
    
    public int getYCoord()
    {
        return yCoord;
    }
    
    public int getPageNumber() 
    {
        return pageNumber;
    }
    
    public void setXCoord(int x)
    {
        xCoord = x;
    }
    
    public void setPageNumber(int pageNumber)
    {
        this.pageNumber = pageNumber;
    }
    
    public String getDataContext()
    {
        return dataContext;
    }
    
    public String getDrillDownPartName()
    {
          return drillDownPartName;
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setDataContext(String s)
    {
        dataContext = s;
    }
    
    public void setDrillDownPartName(String s)
    {
        drillDownPartName = s;
    }
    
    public void setName(String s)
    {
        name = s;
    }
    
    public void setYCoord(int y)
    {
        yCoord = y;       
    }
 
    /**
     * The coordinates are joined with a hyphen and always written with the page, while the three
     * strings are added only when non-null. For x 120, y 45, page 2 and name Bar1 this yields
     * coord=120-45&pageNumber=2&name=Bar1.
     */
    public String toString()
    {
        StringBuffer ret = new StringBuffer();
        ret.append("coord");
        ret.append("=");
        ret.append(xCoord);
        ret.append("-");
        ret.append(yCoord);
        ret.append("&");
        ret.append("pageNumber");
        ret.append("=");
        ret.append(pageNumber);
        if (name != null)
        {
            ret.append("&");
            ret.append("name");
            ret.append("=");
            ret.append(name);
        }
        if (dataContext != null)
        {
            ret.append("&");
            ret.append("brch");
            ret.append("=");
            ret.append(dataContext);
        }
        
        if (drillDownPartName != null)
        {
            ret.append("&");
            ret.append("nextpart");
            ret.append("=");
            ret.append(drillDownPartName);
        }
        
        return ret.toString();
    }
}
