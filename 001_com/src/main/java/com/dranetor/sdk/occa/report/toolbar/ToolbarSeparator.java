package com.dranetor.sdk.occa.report.toolbar;

public class ToolbarSeparator extends ToolbarControlBase
{
	 private boolean m_IsLineSeparator = false;
	 
	 /*
         * Creates a ToolbarSeparator object without a width.
         */
	 public ToolbarSeparator()
	 {
	
	 }
   
	 /*
	  * Creates a ToolbarSeparator with the given width.
	  * 
	  * @param double width
	  */
	 public ToolbarSeparator(double width) 
	 { 
	     setWidth(width);
	 }
   
   
	/*
     * Creates a ToolbarSeparator with the given width and unit of measurement.
     * 
     * @param "double width": This is the width to be used by the separator.
     * 
     * @param "String measureUnit": This is the unit of measurement for the width provided.
     */
   public ToolbarSeparator(double width, String measureUnit)
   {
      setWidth(width, measureUnit);
   }
   
   /*
    * If the m_IsLineSeparator for the object is true, then a visual separator indicating a physical
    * line needs to be drawn.
    * 
    */
	 public boolean isLineSeparator()
	 {
	     return m_IsLineSeparator;
	 }

         /*
          * Sets the m_IsLineSeparator for the object.
          * @param "newLineSeparator" True indicating a line separator should be displayed.
          * 
          */
	public void setIsLineSeparator(boolean newLineSeparator)
	 {
	     m_IsLineSeparator = newLineSeparator;
	 }
}
