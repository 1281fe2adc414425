package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

class PageTableCell32 extends TableCell32
{
	/**
	 * Nested class that is used to register to the Object Renderer's BeforeRenderObjectTagEvent event.
	 */
	protected class BeforeRenderObjectTagEventClass implements BeforeRenderObjectTagEventListener
	{
		/**
		 * Place specific HTML tag attributes that we want written for the report object.
		 *
		 * @param event The Event object with the attributes for rendering, such as HTML render writer attempting to set any subclass HTML tag attributes via the event.
		 */
		public void beforeRenderObjectTag(BeforeRenderObjectTagEvent event)
		{
			event.getWriter().addAttribute(HtmlPrintWriterProperty.nowrap, "true");
			if (getColSpan() > 1)
				event.getWriter().addAttribute(HtmlPrintWriterProperty.colspan, Integer.toString(getColSpan()));
			if (getRowSpan() > 1)
				event.getWriter().addAttribute(HtmlPrintWriterProperty.rowspan, Integer.toString(getRowSpan()));

			// Don't write the id attribute
			event.setNeedIdAttribute(false);

			// Don't write the <style> elements
			event.setNeedStyleAttribute(false);

			// Need always align attribute
			event.setAlwaysNeedAlignAttribute(true);

			// Don't need align attribute when no border for the object
			event.setNeedAlignAttributeWhenNoBorders(false);
	   }
	}


	/**
	 * Nested class that is used to register to the Object Renderer's BeforeRenderDetailTagEvent event.
	 */
	protected class BeforeRenderDetailTagEventClass implements RenderDetailTagEventListener
	{
		/**
		 * Place specific HTML tag attributes that are general to all report objects (ReportObject).
		 *
		 * @param event The Event object with the attributes for rendering.
		 */
		 public void renderDetailTag(RenderDetailTagEvent event) throws ReportSDKExceptionBase
		{
			boolean bHasSomeBorders = ReportObjectRenderer.hasSomeBorders(getReportObject().getAdornment());
			boolean bHasBackgroundColor = ReportObjectRenderer.hasColor(getReportObject().getAdornment().getBackColor());
			if(bHasSomeBorders || bHasBackgroundColor)
			{
				event.getWriter().writeAttributeInPixels(HtmlPrintWriterProperty.height, getReportObject().getHeight());

				if(bHasSomeBorders)
				{
					event.getWriter().writeAttributeInPixels(HtmlPrintWriterProperty.border, getReportObject().getAdornment().getLineWidth());
					if (ReportObjectRenderer.hasColor(getReportObject().getAdornment().getBorderColor()))
					{
						event.getWriter().addAttribute(HtmlPrintWriterProperty.bordercolor, getReportObject().getAdornment().getBorderColor().toHtml());
					}
				}

				if (bHasBackgroundColor)
				{
					event.getWriter().addAttribute(HtmlPrintWriterProperty.bgcolor, getReportObject().getAdornment().getBackColor().toHtml());
				}

				if(!event.getCanSupportAdornment())
				{
					event.getWriter().writeAttributeInPixels(HtmlPrintWriterProperty.width, getReportObject().getWidth());
					event.getWriter().addAttribute(HtmlPrintWriterProperty.cellpadding, "0");
					event.getWriter().addAttribute(HtmlPrintWriterProperty.cellspacing, "0");

					event.getWriter().renderBeginTag(HtmlPrintWriterTag.table);
						event.getWriter().renderBeginTag(HtmlPrintWriterTag.tr);
							event.getWriter().renderBeginTag(HtmlPrintWriterTag.td);
				}
			}
		}

	}


	/**
	 * Nested class that is used to register to the Object Renderer's AfterRenderDetailTagEvent event.
	 */
	protected class AfterRenderDetailTagEventClass implements RenderDetailTagEventListener
	{
		/**
		 * Place specific HTML tag attributes that are general to all report objects (ReportObject).
		 *
		 * @param event The Event object with the attributes for rendering.
		 */
		public void renderDetailTag(RenderDetailTagEvent event)
		{
			boolean bHasSomeBorders = ReportObjectRenderer.hasSomeBorders(getReportObject().getAdornment());
			boolean bHasBackgroundColor = ReportObjectRenderer.hasColor(getReportObject().getAdornment().getBackColor());
			if((bHasSomeBorders || bHasBackgroundColor) && !event.getCanSupportAdornment())
			{
								event.getWriter().renderEndTag();
						event.getWriter().renderEndTag();
						event.getWriter().renderEndTag();//for table
				
			}
		}
	}


	// Private member variables


	// These are all accessed in the inner classes:
	private AfterRenderDetailTagEventClass m_afterRenderDetailTagEventClass = null;
	private BeforeRenderDetailTagEventClass m_beforeRenderDetailTagEventClass = null;
	private BeforeRenderObjectTagEventClass m_beforeRenderObjectTagEventClass = null;

	private ReportObject m_ReportObject = null;

    private int x=0;
	private int y=0;

	// Constructors

	PageTableCell32()
	{

		m_beforeRenderObjectTagEventClass = new BeforeRenderObjectTagEventClass();
		m_beforeRenderDetailTagEventClass = new BeforeRenderDetailTagEventClass();
		m_afterRenderDetailTagEventClass = new AfterRenderDetailTagEventClass();
	}


	// Accessor or mutator


	AfterRenderDetailTagEventClass getAfterRenderDetailTagEventClass()
	{
		return m_afterRenderDetailTagEventClass;
	}

	BeforeRenderDetailTagEventClass getBeforeRenderDetailTagEventClass()
	{
		return m_beforeRenderDetailTagEventClass;
	}

	BeforeRenderObjectTagEventClass getBeforeRenderObjectTagEventClass()
	{
		return m_beforeRenderObjectTagEventClass;
	}

	ReportObject getReportObject()
	{
		return m_ReportObject;
	}

	int getX()
   {
   	return x;
   }
 	int getY()
  {
  	return y;
  }

	void setReportObject(ReportObject reportObject)
	{
		m_ReportObject = reportObject;
	}
     void setX(int newX)
  {
  	x =newX;
  }

   void setY(int newY)
   {
   	y =newY;
   }
}
