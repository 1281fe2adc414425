/*
 * Renders one formatted report page as an HTML div and writes its margins, size, boxes, hidden
 * field-value inputs, lines, sections and a background layer through the shared writer. When the
 * top renderer does not ask for page sections, the page is collapsed. Page headers are dropped on
 * pages after the first and page footers on pages other than the last, and the Y extents of boxes
 * and lines are shifted up by the removed header height and clipped to the kept band. During
 * render, m_renderedPageHeight grows to the lowest section bottom, and at the end it is added to
 * the top renderer's HTML page height. Only ReportPageRenderer top renderers produce any output.
 */
package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.PageMargins;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Adornment;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Box;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Boxes;
import com.dranetor.sdk.occa.report.formatteddefinition.model.DrawingImage;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Line;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Lines;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Section;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Sections;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

/**
 * class: PageRenderer Description:  
 * This class contains the main routines for rendering
 *  Pages
 */
class PageRenderer
{
  /**
   * Reset to 0 at the start of each render and raised to the largest section span seen, then added
   * to the top renderer's HTML page height when the page is finished.
   */
  private int m_renderedPageHeight = 0;


  /**
   * Maps a box's vertical extent into collapsed page coordinates through single-element out
   * arrays, where topMargin is the cut header height and bottomMargin the bottom of the kept band.
   * A null box leaves all outputs untouched, so the caller's defaults stand. Example: with top 500
   * and bottom 3000, a box at y 400 with height 300 is kept, and its top becomes -100, clamped to
   * 0, with its bottom at 200.
   */
  void getAdjustBoxY( Box box, int topMargin, int bottomMargin, int[] newTopY,
                      int[] newBottomY, boolean[] bSkip )
  {
    if( box == null )
    {
      return;
    }


    newTopY[0] = box.getY() - topMargin;
    newBottomY[0] = box.getY() + box.getHeight() - topMargin;

    // A box counts as outside when it lies wholly above the top margin or wholly below the bottom
    // one, and touching an edge counts as outside, so a zero-height box at y equal to topMargin is
    // skipped.
    if( ( ( box.getY() <= topMargin ) &&
          ( ( box.getY() + box.getHeight() ) <= topMargin ) )
        ||
        ( ( box.getY() >= bottomMargin ) &&
          ( ( box.getY() + box.getHeight() ) >= bottomMargin ) ) )
    {
      bSkip[0] = true;
    }
    else
    {
      bSkip[0] = false;
      if( box.getY() <= topMargin )
      {
        newTopY[0] = 0;
      }
      if( ( box.getY() + box.getHeight() ) >= bottomMargin )
      {
        // Clamps the bottom to the height of the kept band, bottomMargin minus topMargin, in
        // shifted coordinates.
        newBottomY[0] = -topMargin + bottomMargin;
      }
    }

  }



  /**
   * Same mapping as getAdjustBoxY, except that zero-height lines only get the shift and the skip
   * decision and are never clamped. Example: with top 500, a horizontal line at y 400 is skipped,
   * while one at y 1000 ends with both top and bottom at 500.
   */
  void getAdjustLineY( Line line, int topMargin, int bottomMargin,
                       int[] newTopY, int[] newBottomY, boolean[] bSkip )
  {
    if( line == null )
    {
      return;
    }

    newTopY[0] = line.getY() - topMargin;
    newBottomY[0] = line.getY() + line.getHeight() - topMargin;
    if( line.getHeight() == 0 )
    {
      if( ( ( line.getY() <= topMargin ) &&
            ( ( line.getY() + line.getHeight() ) <= topMargin ) )
          ||
          ( ( line.getY() >= bottomMargin ) &&
            ( ( line.getY() + line.getHeight() ) >= bottomMargin ) ) )
      {
        bSkip[0] = true;
      }
      else
      {
        bSkip[0] = false;
      }
    }
    else
    {
      // For lines with height, the skip test and the clamping match the box case exactly.
      bSkip[0] = ( ( line.getY() <= topMargin ) &&
                   ( ( line.getY() + line.getHeight() ) <= topMargin ) )
                 ||
                 ( ( line.getY() >= bottomMargin ) &&
                   ( ( line.getY() + line.getHeight() ) >= bottomMargin ) );
      if( line.getY() <= topMargin )
      {
        newTopY[0] = 0;
      }
      if( ( line.getY() + line.getHeight() ) >= bottomMargin )
      {
        newBottomY[0] = -topMargin + bottomMargin ;
      }
    }
    return;
  }


  /**
   * Computes the band of the page that is kept when sections are collapsed, in twips. The top
   * offset sums the page header heights on pages other than the first. The bottom offset is the
   * bottom edge of the last section on the last page; otherwise it is the top offset plus the
   * heights of all sections that are not cut headers, footers or underlays. Example: page 2, not
   * last, header 720, details 2000, footer 500 gives top 720 and bottom 2720.
   */
  void getPageSectionOffset( Page page, int[] pageTotalTopOffset,
                             int[] pageTotalBottomOffset )
  {
    Section section;
    pageTotalTopOffset[0] = 0;
    pageTotalBottomOffset[0] = 0;
  
    int pageMiddleSectionsHeight = 0;
  
    Sections sections = page.getSections();
   
    int n = sections.getCount();
    for( int i = 0; i < n; i++ )
    {
      section = sections.getSection( i );
      if( ( page.getPageNumber() != 1 ) && 
            ( section.getSectionType() == AreaSectionKind.pageHeader ) )
      {
        pageTotalTopOffset[0] += section.getHeight();
      }
      else if( ( section.getSectionType() == AreaSectionKind.pageFooter ) ||
               ( section.isUnderlay() ) )
      {
        //skip the footer in middle pages and under-lay sections
      }
      else
      {
        // On page 1 the page header falls through to here, so it counts toward the kept height.
        pageMiddleSectionsHeight += section.getHeight();
      }
    }
    //calculate pageTotalBottomOffset
    if( page.isLastPage() )
    {
      // Reads the section at index count minus 1, so the last page is expected to hold at least
      // one section.
      Section lastSection = sections.getSection( sections.getCount() - 1 );
      pageTotalBottomOffset[0] = lastSection.getY() + lastSection.getHeight();
    }
    else
    {
      pageTotalBottomOffset[0] = pageTotalTopOffset[0] + pageMiddleSectionsHeight;
    }
  } 


  int getRenderedPageHeight()
  {
    return m_renderedPageHeight;
  }


  // render a page 
  void render( Page page, ReportContentRenderer topRenderer,
               CrystalHtmlTextWriter writer )
    throws IOException, ReportSDKExceptionBase
  {
    // Every later cast to ReportPageRenderer relies on this early return.
    if( !( topRenderer instanceof ReportPageRenderer ) )
      return;

    PageMargins margins = page.getPageMargins();

    // The margin style is written only when the page carries margins, using CSS shorthand order
    // top, right, bottom, left.
    if( null != margins )
    {
      int dpi = topRenderer.getScreenResolution();

      int topMarginPx = CrystalHtmlTextWriter.twipsToPixels( margins.topMargin, dpi );
      int leftMarginPx = CrystalHtmlTextWriter.twipsToPixels( margins.leftMargin, dpi );
      int bottomMarginPx = CrystalHtmlTextWriter.twipsToPixels( margins.bottomMargin, dpi );
      int rightMarginPx = CrystalHtmlTextWriter.twipsToPixels( margins.rightMargin, dpi );

      double zoom = writer.getZoomFactor();

      StringBuffer marginStringBuffer = new StringBuffer();

      // Each side is scaled by the writer zoom and rounded separately, so 96 px at zoom 1.5
      // becomes "144px".
      marginStringBuffer.append( Math.round( topMarginPx * zoom ) );
      marginStringBuffer.append( "px " );

      marginStringBuffer.append( Math.round( rightMarginPx * zoom ) );
      marginStringBuffer.append( "px " );

      marginStringBuffer.append( Math.round( bottomMarginPx * zoom ) );
      marginStringBuffer.append( "px " );

      marginStringBuffer.append( Math.round( leftMarginPx * zoom ) );
      marginStringBuffer.append( "px" );

      writer.addStyleAttribute( HtmlPrintWriterStyle.margin,
                                marginStringBuffer.toString() );
    }

    // ** get page offset
    int pageOffsetX = 0;
    int pageOffsetY = 0;
    pageOffsetX = ((ReportPageRenderer )topRenderer).getPageXOffset();
    pageOffsetY = ((ReportPageRenderer )topRenderer).getPageYOffset();

    // calculate page height at first, if we won't render header and footer
    if( !( (ReportPageRenderer )topRenderer).getNeedRenderPageSection() )
     {
       int totalPageHeight = 0;
       
       Sections sections = page.getSections();
       int n = sections.getCount();
       for( int i = 0; i < n; i++ )
       {
       	Section section = sections.getSection( i );
       	if( ( (page.getPageNumber() == 1 ) ||
                  (section.getSectionType() != AreaSectionKind.pageHeader) ) &&
                ( (page.isLastPage() ) ||			
                  (section.getSectionType() != AreaSectionKind.pageFooter) ) )
               {
        totalPageHeight += section.getHeight();
      }
       }
       
       page.setHeight(totalPageHeight);
     }

    // The div is placed at the page offsets held by the top renderer and sized from the possibly
    // recomputed page height.
    CrystalHtmlTextActualPosition actualPagePixelPosition = 
      writer.getActualPixelPositionSize( page.getWidth(), page.getHeight(),
                                         pageOffsetX, pageOffsetY );

    writer.writeActualPixelPositionSize( actualPagePixelPosition.width, 
                                         actualPagePixelPosition.height,
                                         actualPagePixelPosition.left, 
                                         actualPagePixelPosition.top );

    // Content falling outside the computed page size is hidden rather than enlarging the div.
    writer.addStyleAttribute( HtmlPrintWriterStyle.overflow, "hidden" );
    writer.addAttribute( HtmlPrintWriterProperty.classAttr, "crystalstyle" );
    // write div
    writer.renderBeginTag( HtmlPrintWriterTag.div );
    
    setRenderedPageHeight( 0 );

    // Child objects are positioned relative to the page div, so no parent offset is applied.
    int offsetX = 0;
    int offsetY = 0;
    

    int[] pageTotalTopOffset = new int[1];
    int[] pageTotalBottomOffset = new int[1];
    pageTotalTopOffset[0] = 0;
    pageTotalBottomOffset[0] = 0;

    // The band is computed only when collapsing; otherwise both offsets stay 0 and the adjust
    // methods are not called.
    if( !( (ReportPageRenderer )topRenderer).getNeedRenderPageSection() )
    {
      getPageSectionOffset( page, pageTotalTopOffset, pageTotalBottomOffset );

    }

    //******** render boxes  ****************
    BoxObjectRenderer boxRenderer = new BoxObjectRenderer();
    boxRenderer.setParentOffsetXInTwips( offsetX );
    boxRenderer.setParentOffsetYInTwips( offsetY );

    boxRenderer.setRightClipInTwips( ( offsetX + page.getWidth() ) );
    boxRenderer.setBottomClipInTwips( ( offsetY + page.getHeight() ) );
    
    Box box = null;

    Boxes boxes = page.getBoxes();
    int n = 0;
    if( boxes != null )
      n = boxes.getCount();
    for( int i = 0; i < n; i++ )
    {
      box = boxes.getBox( i );
      if( box == null )
      {
        continue;
      }

      boolean[] bSkip = new boolean[1];
      bSkip[0] = false;

      // These defaults are the unshifted extent and are used unchanged when page sections are
      // rendered.
      int[] newTopY = new int[1];
      newTopY[0] = box.getY();
      int[] newBottomY = new int[1];
      newBottomY[0] = box.getY() + box.getHeight();

      if( !( (ReportPageRenderer )topRenderer).getNeedRenderPageSection() )
      {
      getAdjustBoxY( box, pageTotalTopOffset[0], pageTotalBottomOffset[0],
                     newTopY, newBottomY, bSkip );
      }
      
      // skip boxes that lie completely outside the rendered page area
      if( bSkip[0] )
      {
        continue;
      }

      // The box geometry is changed only for the call to BoxObjectRenderer, then put back, so the
      // page model keeps its original Y and height after rendering.
      int oldTopY = box.getY();
      int oldBottomY = box.getY() + box.getHeight();
      box.setY( newTopY[0] );
      box.setHeight( newBottomY[0] - newTopY[0] );
          
      boxRenderer.render( box, topRenderer, writer );

      box.setY( oldTopY );
      box.setHeight( oldBottomY - oldTopY );
       
    }
    
   // write the field value data contexts as hidden inputs
    if( topRenderer instanceof ReportPageRenderer )
    {
      // Writes one hidden input per field value data context, pairing the id from the top renderer
      // with the value from the page at the same index.
      for( int i = 0; i < page.getFieldValueDataContextListSize(); ++i )
      {
        writer.addAttribute( HtmlPrintWriterProperty.id,
                  ( (ReportPageRenderer )topRenderer).getNthFieldValueDataContextId( i ) );

        writer.addAttribute( HtmlPrintWriterProperty.value,
                               page.getNthFieldValueDataContext( i ) );

        writer.addAttribute( HtmlPrintWriterProperty.type, "hidden" );
        writer.renderBeginTag( HtmlPrintWriterTag.input );
        writer.renderEndTag();
      }
    }
    //******** render lines  ****************
    LineObjectRenderer lineRenderer = new LineObjectRenderer();
    // Lines use the same origin and clip bounds as the boxes above.
    lineRenderer.setParentOffsetXInTwips( offsetX );
    lineRenderer.setParentOffsetYInTwips( offsetY );

    lineRenderer.setRightClipInTwips( ( offsetX + page.getWidth() ) );
    lineRenderer.setBottomClipInTwips( ( offsetY + page.getHeight() ) );

    Line line = null;
    Lines lines = page.getLines();
 
    n = 0;
    if( lines != null )
      n = lines.getCount();
    for( int i = 0; i < n; i++ )
    {
      line = lines.getLine( i );
      if( line == null )
      {
        continue;
      }

      boolean[] bSkip = new boolean[1];
      bSkip[0] = false;

      int[] newTopY = new int[1];
      newTopY[0] = line.getY();
      int[] newBottomY = new int[1];
      newBottomY[0] = line.getY() + line.getHeight();

      if( !( (ReportPageRenderer )topRenderer).getNeedRenderPageSection() )
      {
      getAdjustLineY( line, pageTotalTopOffset[0], pageTotalBottomOffset[0],
                      newTopY, newBottomY, bSkip );
      }

      // skip lines that lie completely outside the rendered page area
      if( bSkip[0] )
      {
        continue;
      }

      // As with boxes, the adjusted geometry applies only while the line renderer runs and is then
      // restored.
      int oldTopY = line.getY();
      int oldBottomY = line.getY() + line.getHeight();
      line.setY( newTopY[0] );
      line.setHeight( newBottomY[0] - newTopY[0] );

      lineRenderer.render( line, topRenderer, writer );

      line.setY( oldTopY );
      line.setHeight( oldBottomY - oldTopY );
    }

    //******** render sections **************
    Section section;

    Sections sections = page.getSections();

    // Accumulates the heights of sections skipped so far and is passed to SectionRenderer, so
    // later sections move up by that amount.
    int sectionOffsetAdjustY = 0;
    SectionRenderer sectionRenderer = new SectionRenderer();
    // the page width is extended by the section width
    int sectionWidth = 0;
    // The width of the first section is added to the top renderer's HTML page width, and 0 is
    // added when no such section exists.
    if (sections != null && sections.getCount() > 0 && sections.getSection( 0 ) != null)
		{
      sectionWidth = sections.getSection(0).getWidth();
		}
    ((ReportPageRenderer )topRenderer).setHtmlPageWidth(
    	    ((ReportPageRenderer )topRenderer).getHtmlPageWidth() + sectionWidth);
    int sectionSpan = 0;
    int sectionCount = sections.getCount();
    for( int i = 0; i < sectionCount; i++ )
    {
      section = sections.getSection( i );
      // Because && binds tighter than ||, every section renders when page sections are needed.
      // Otherwise a header renders only on page 1 and a footer only on the last page.
      if( ( (ReportPageRenderer )topRenderer).getNeedRenderPageSection() ||
              ( ( page.getPageNumber() == 1 ) ||
                ( section.getSectionType() != AreaSectionKind.pageHeader ) ) &&
              ( ( page.isLastPage() ) ||
                ( section.getSectionType() != AreaSectionKind.pageFooter ) ) )
      {
          // move the footer of the last page directly below the previous section
     	  if( !( (ReportPageRenderer )topRenderer).getNeedRenderPageSection() && 
   	           ( section.getSectionType() == AreaSectionKind.pageFooter ) &&   	           
               page.isLastPage() && page.getPageNumber() != 1 )
          {
        	 // On a last page that is not page 1, the footer's Y is set directly below the
        	 // preceding section to close the gap left by collapsed content. The change stays on
        	 // the section.
        	 if (i - 1 >= 0)
        	  {
  	          Section previousSection = sections.getSection( i-1 );
  	          section.setY( previousSection.getY() + previousSection.getHeight() );
        	  }
          }
         
        // sectionSpan keeps the largest bottom edge in adjusted coordinates; for example, y 1500
        // with height 500 and an adjustment of 720 gives 1280.
        if ( sectionSpan < (section.getY() + section.getHeight() - sectionOffsetAdjustY) )
        {
      	  sectionSpan = section.getY() + section.getHeight() - sectionOffsetAdjustY;
      	  setRenderedPageHeight( sectionSpan );
        }   
        sectionRenderer.setOffsetAdjustY( sectionOffsetAdjustY );
        
        // Stays true only when every later section would be skipped, for example on page 2, not
        // last, where only a footer remains.
        boolean isLastSectionRendered = true;
            
        for (int j = i + 1; j < sectionCount; j++) {
          Section tempSection = sections.getSection( j );
          
          // This is the exact negation of the render condition used above, so it skips the same
          // sections.
          if (!((ReportPageRenderer )topRenderer).getNeedRenderPageSection() && (((page.getPageNumber() != 1) &&
              (tempSection.getSectionType() == AreaSectionKind.pageHeader)) ||
              ((!page.isLastPage()) && (tempSection.getSectionType() == AreaSectionKind.pageFooter))))
          {
            continue;
          } 
          else {
            isLastSectionRendered = false;
            break;
          }          
        }
              
        sectionRenderer.render( section, topRenderer, writer, 
                                actualPagePixelPosition, isLastSectionRendered );
      }
      else
      {
        // The height of a skipped section moves every following rendered section up by that
        // amount.
        sectionOffsetAdjustY += section.getHeight();      
      }
    }

  // the HTML page height is accumulated from the calculated rendered page height
  ((ReportPageRenderer )topRenderer).setHtmlPageHeight(
	  ((ReportPageRenderer )topRenderer).getHtmlPageHeight() +
	  getRenderedPageHeight());

    // render page background
    renderPageBackground( page, topRenderer, writer );

    // The background div is written last but still inside the page div, before the page div is
    // closed.
    writer.renderEndTag(); // end div
  }

  /**
   * Writes an empty div sized to the page as a background layer, with z-index 2, the back color
   * and the picture attribute. It returns without output when the page has neither a background
   * picture nor a color. Before and after render events fire only when matching listeners are
   * registered.
   */
  private void renderPageBackground( Page page, ReportContentRenderer topRenderer, 
                                     CrystalHtmlTextWriter writer ) throws IOException, 
                                                                           ReportSDKExceptionBase
  {
    Adornment adornment = page.getAdornment();
    if( ( adornment == null ) || 
        ( ( adornment.getBackgroundPicture() == null ) &&
        ( ReportObjectRenderer.hasColor( adornment.getBackColor() ) == false ) ) )
    {
    	// nothing to render without a background picture or color
    	return;      
    }

    BeforeRenderObjectEvent bev = null;
    if( topRenderer.hasListener( BeforeRenderObjectEventListener.class ) )
    {
      bev = new BeforeRenderObjectEvent( this );
      bev.setObject( page );
      topRenderer.onBeforeRenderObject( bev );
    }
    //add style for zIndex page background

   
    String pageZIndex = "2";
    writer.addStyleAttribute( CrystalHtmlTextWriter.CRYSTAL_STYLE_Z_INDEX, pageZIndex );

    // Attributes that listeners attached to the before event are written onto the background div.
    if( bev != null )
    {
      ReportObjectRenderer.writeUserAttribute( bev, writer );
    }

    int offsetX = 0;
    int offsetY = 0;
    // Placed at 0,0 within the page div and sized from the page height, which may be the collapsed
    // height set in render.
    writer.writeActualTwipsPositionSize( page.getWidth(), page.getHeight(), 
                                         offsetX, offsetY );

    // The back color is written both as the standard CSS background and as the writer's custom
    // layer background style.
    if( ReportObjectRenderer.hasColor( adornment.getBackColor() ) == true )
    {
      writer.addStyleAttribute( HtmlPrintWriterStyle.backgroundColor, 
                                adornment.getBackColor().toHtml() );
      writer.addStyleAttribute( CrystalHtmlTextWriter.CRYSTAL_STYLE_LAYER_BACKGROUND_COLOR, adornment.getBackColor().toHtml()  );      
    }

    addBackgroundPictureAttribute( page, topRenderer, writer );

    writer.renderBeginTag( HtmlPrintWriterTag.div );
    writer.renderEndTag();

    if( topRenderer.hasListener( AfterRenderObjectEventListener.class ) )
    {
      AfterRenderObjectEvent aev = new AfterRenderObjectEvent( this );
      aev.setObject( page );
      topRenderer.onAfterRenderObject( aev );
    }

  }

  /**
   * Adds the background picture styling to the tag still being built, so it has to run before that
   * tag is begun. It does nothing when there is no picture. The image is sized to the page and
   * given the adornment's back color.
   */
  private void addBackgroundPictureAttribute( Page page, 
                                              ReportContentRenderer 
                                              topRenderer, 
                                              CrystalHtmlTextWriter writer ) 
                                                throws IOException, 
                                                       ReportSDKExceptionBase
  {
    Adornment adornment = page.getAdornment();
    if( ( adornment == null ) || ( adornment.getBackgroundPicture() == null ) )
    {
      return;
    }

    DrawingImage drawingImage = adornment.getBackgroundPicture();

    int twipWidth = page.getWidth();
    int twipHeight = page.getHeight();
    CrColor backgroundColor = adornment.getBackColor();
    ImageRenderer imageRenderer = new ImageRenderer( drawingImage, 
                                                     twipWidth, twipHeight, 
                                                     backgroundColor, true );

    imageRenderer.addBackgroundPictureAttribute( topRenderer, writer );

  }
  
  // set the rendered page height
  void setRenderedPageHeight( int value )
  {
    // Called with 0 at the start of render and then with each larger section span.
    m_renderedPageHeight = value;  
  }
}
