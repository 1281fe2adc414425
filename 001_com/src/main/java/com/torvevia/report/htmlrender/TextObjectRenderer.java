package com.torvevia.report.htmlrender;

import com.torvevia.report.web.ICrystalCommandBuilder;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.definition.Alignment;
import com.dranetor.sdk.occa.report.definition.LineSpacingType;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ParagraphElementKind;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.SortStatusType;
import com.dranetor.sdk.occa.report.formatteddefinition.model.FontColor;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Paragraph;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ParagraphElement;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ParagraphElements;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TabElement;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TabUnit;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TabUnits;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Text;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextElement;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextLine;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.text.MessageFormat;

/**
 * Renders Text report objects.
 * 
 */
class TextObjectRenderer extends ReportObjectRenderer 
{
    /**
     * We need to keep track of the active font color. Used to set the
     * new font class at the TextElement level       
     */
    FontColor m_lastFontColor = null;

    /**
     * HTML written in place of a tab character.
     */
    protected static final String m_tab = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";

    private static final int SORT_IMG_WIDTH_TWIPS = 240;
    private static final int SORT_IMG_HEIGHT_TWIPS = 180;
    private static final String SORT_IMG_EXT = ".gif";
    private static final String SORT_ARROW_ASCENDING_ACTIVE = "UpArrowSortActive";
    private static final String SORT_ARROW_ASCENDING_INACTIVE = "UpArrowSortInactive";
    private static final String SORT_ARROW_ASCENDING_HOVER = "UpArrowSortHover";
    private static final String SORT_ARROW_DESCENDING_ACTIVE = "DownArrowSortActive";
    private static final String SORT_ARROW_DESCENDING_INACTIVE = "DownArrowSortInactive";
    private static final String SORT_ARROW_DESCENDING_HOVER = "DownArrowSortHover";
    private static final String SET_IMAGE_SRC_JAVASCRIPT = "this.src=\"{0}\"";
    
    // ========================================================================
    // Render the proper text alignment for the element
    protected void addHAlignmentAttribute( Alignment alignment, CrystalHtmlTextWriter writer )
    {

        switch( alignment.value() )
        {
        case Alignment._left:
            writer.addAttribute( HtmlPrintWriterProperty.align, "left" );
            break;
        case Alignment._horizontalCenter:
            writer.addAttribute( HtmlPrintWriterProperty.align, "center" );
            break;
        case Alignment._right:
            writer.addAttribute( HtmlPrintWriterProperty.align, "right" );
            break;
        case Alignment._justified:
                writer.addAttribute( HtmlPrintWriterProperty.align, "justify" );
            break;
        default:
            writer.addAttribute( HtmlPrintWriterProperty.align, "left" );
            break;
        }
    }
    
    
    // helper function to get the default font color of the line.
    FontColor getDefaultFontColor(TextLine textLine)
    {
     
        FontColor lastFontColor ;
        
        // return null if no text lines
        if( textLine == null )
            return null;
        
        ParagraphElements paraElements;
        paraElements = textLine.getParagraphElements();
        int elementCount = paraElements.size();
        
        // return the default font color of the first run 
        if( elementCount > 0 )
        {
            lastFontColor = paraElements.getParagraphElement(0).getFontColor();
            return lastFontColor;
        }
        
        // check if the we need to get the info from the tabUnits intead
        TabUnits tabUnits= textLine.getTabUnits();
        int tabElementCount = tabUnits.size();
        
        if( tabElementCount == 0) return null;
        
        TabUnit tabElement = 
            tabUnits.getTabUnit(0);
        
        paraElements = null;
        
        paraElements = tabElement.getParagraphElements();
        
        elementCount = paraElements.size();
                
        if( elementCount == 0) return null;
        
        // find the index of the first non-tab elements
        int index=0; 
        for(int i=0;i<elementCount;i++)
        {
            ParagraphElement textElem=paraElements.getParagraphElement(i); 
            ParagraphElementKind pk = textElem.getKind();
            
            if( pk.value() != ParagraphElementKind._tab)
                break;  
            
            index++;
        }
       
    
        lastFontColor = paraElements.getParagraphElement(index).getFontColor();
        return lastFontColor; 
    }
    
    /**
     * Returns the line spacing of the paragraph as a multiple of the line height.
     * 
     * The return value of Paragraph.getLineSpacing is a fixed point value 
     * with 16 bits for the whole number and 16 bit fraction.
     * 
     * A non-positive value is treated as single line spacing.
     */
    private double getLineSpacingInLineMultiples(Paragraph paragraph) 
    {
        int fixedPointLineSpacing = paragraph.getLineSpacing();
        double multipleLineSpacing = fixedPointLineSpacing / 65536.0;
        if (multipleLineSpacing <= 0)
            multipleLineSpacing = 1;

        return multipleLineSpacing;
    }

    /**
     * @return true if the paragraph needs an explicit alignment attribute, i.e. the
     * alignment inherited from the text object would not render it the same way.
     */
    protected boolean needsAlignment(Paragraph paragraph, Text textObject) 
    {
        // Right to left paragraph always need an explicit alignment so we pretend
        // all do.
        if(paragraph.isRightToLeft())
            return true;
        
        // If these values match, text-align rendering by TD (or report object holder container block) is ok.
        if( paragraph.getAlignment().value() == textObject.getHorizontalAlignment().value() )
            return false;

        // Alignment values 1 and 0 are treated as equivalent, so no explicit
        // alignment is needed for them either.
        if( paragraph.getAlignment().value() == Alignment._left && 
                textObject.getHorizontalAlignment().value() == Alignment._useDefault )
            return false;

        if( paragraph.getAlignment().value() == Alignment._useDefault && 
                textObject.getHorizontalAlignment().value() == Alignment._left )
            return false;
        
        return true;  // For all other cases, explicit align is needed.
    } // needsAlignment()

    // ========================================================================
    private boolean renderTextElementAnchor( 
        TextElement textElement, 
        ReportContentRenderer topRender, 
        CrystalHtmlTextWriter writer) 
        throws ReportSDKExceptionBase
    {
        if( textElement == null )
            return false;

        String hyperlink = textElement.getEmbeddedHyperlink(); 
        if( hyperlink == null || hyperlink.length() == 0 )
            return false;

        // add attributes and render any necessary hyperlink tags     
        writer.addAttribute(HtmlPrintWriterProperty.href, hyperlink );
        
        if ( topRender.isRenderInIFrame() )
        {
            writer.addAttribute(HtmlPrintWriterProperty.target, "_parent");
        }

        writer.renderBeginTag(HtmlPrintWriterTag.a);

        return true;
    }

    // ========================================================================
    protected void renderContent( 
        ReportObject reportObject,
        ReportContentRenderer topRender,
        CrystalHtmlTextWriter writer) 
        throws IOException, ReportSDKExceptionBase
    {

        if( !( reportObject instanceof Text ) )
        {
            throw new IllegalArgumentException( 
                CrystalReportViewerResourceManager.getString(
                    "Error_InvalidReportObject", 
                    topRender.getProductLocale() ) 
                + " ---- [" + "CRWEB00000105" + "]" );
        }

        Text textObject = (Text)reportObject;

        boolean bHasSomeBorders = hasSomeBorders( textObject.getAdornment());
        int nWidth = textObject.getWidth();
        // Subtract the space taken by the border and padding.
        if(bHasSomeBorders )
            nWidth -= 75;
        
        if( hasListener(eventBeforeRenderDetailTag) )
        {   
            RenderDetailTagEvent aEvent = new RenderDetailTagEvent(reportObject, writer);   
            /*
             Adornments can only be supported when the object
             has at most one paragraph.
             */
            aEvent.setCanSupportAdornment( (textObject.getParagraphs()).getCount() <=1 );
            onBeforeRenderDetailTag( aEvent );
        }


        int nNextLineN = 1; // N value for next line
        int n = (textObject.getParagraphs()).getCount();
        for( int i = 0; i < n; i++ ) // for each paragraph
        {
            Paragraph paragraph = (textObject.getParagraphs()).getParagraph(i);

            int textlineCount = (paragraph.getTextLines()).getCount();

            int endLineNumber = textObject.getEndLineNumber();

            // if the current paragraph is all out of range , don't draw it.
            if(nNextLineN + textlineCount < textObject.getStartLineNumber() ||
                nNextLineN > endLineNumber )
            {
                nNextLineN += textlineCount;
                continue;
            }


            writer.addStyleAttribute( HtmlPrintWriterStyle.position, "relative");

            writer.addStyleAttribute( HtmlPrintWriterStyle.paddingLeft, "1px" );

            Alignment paraAlignment = paragraph.getAlignment();
            if( needsAlignment( paragraph, textObject ) )
            {
                addHAlignmentAttribute( paraAlignment, writer );
            }

            if( isNoWrapNeeded(topRender, textObject) && 
                paraAlignment != null && !paraAlignment.equals(Alignment.justified) )
            {
                // Apply the nowrap style so the line wraps the same way as in Preview.
                // Justified paragraphs are left out since their lines must be able to wrap.
                writer.addStyleAttribute( CrystalHtmlTextWriter.CRYSTAL_STYLE_WHITE_SPACE, "nowrap" );
            }

            // In HTML, they support  dir=rtl for right to left text direction.
            if(paragraph.isRightToLeft())
                writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_DIRECTION, "rtl");
            
            writer.addStyleAttribute( HtmlPrintWriterStyle.margin, "0px" );
            writer.renderBeginTag(HtmlPrintWriterTag.p);

            // limit the number of lines to draw in this paragraph
            // get the line number to begin from, and set it to zero if
            // the line needs to be draw from the beginning.
            int nStart = 0;
            int startLineNumber = textObject.getStartLineNumber();
            if(startLineNumber > nNextLineN)
                nStart = startLineNumber - nNextLineN;

            int j;
            for( j = nStart; j < textlineCount; j++ ) // for each line
            {
                // we don't draw beyond the last line to draw for this object.
                if( j + nNextLineN > endLineNumber )
                    break;

                TextLine textLine = (paragraph.getTextLines()).getTextLine(j);
               
                FontColor defaultFontColor = getDefaultFontColor(textLine);

                if( paragraph.getLineSpacingType() == LineSpacingType.multipleSpacing )
                {
                    // deal with MultipleLineSpacing
                    int textHeight  = textLine.getAscent() + textLine.getDescent(); 
                    double lineSpacingInLineMultiples = getLineSpacingInLineMultiples(paragraph);
                    int height =(int) (textHeight * 
                            lineSpacingInLineMultiples);
                    if( lineSpacingInLineMultiples > 1 ) 
                    {
                        // shift the line up so the text stays centered in the taller line
                        int top = -1*(height/2) + textHeight/2;
                        writer.writeStyleInPixels(HtmlPrintWriterStyle.top, top);
                    }

                    writer.writeStyleInPixels(HtmlPrintWriterStyle.lineHeight, height);
                }
                else
                {
                    writer.writeStyleInPixels(HtmlPrintWriterStyle.lineHeight, paragraph.getLineSpacing());
                }

                // a SPAN is necessary to set CSS property display:block to limit the paragraph indentation.
                // First line has more indent when paragraph first line indent is not 0
                int indent = paragraph.getLeftIndent();
                if( j == 0 )
                    indent += paragraph.getFirstLineIndent();

                writer.addStyleAttribute( HtmlPrintWriterStyle.position, "relative");

                boolean useLineDiv = false;
                if( indent > 0 )
                {
                    writer.writeStyleInPixels( HtmlPrintWriterStyle.paddingLeft, indent );
                    useLineDiv = true;
                }
                else  
                    if( paraAlignment != null && !paraAlignment.equals(Alignment.justified) )
                    useLineDiv = true;

                if( useLineDiv ) 
                {
                    // the line span is a block so that its padding takes effect
                    writer.addStyleAttribute( HtmlPrintWriterStyle.display, "block" );
                    writer.renderBeginTag(HtmlPrintWriterTag.span);
                }

                if( textLine.getTabUnits().getCount() != 0 )
                {
                    renderTabUnits(textObject, defaultFontColor, textLine.getTabUnits(), 
                        topRender, writer, paragraph );
                }
                else
                {
                    renderParagraphElements(textObject,
                        indent, defaultFontColor, 
                        textLine.getParagraphElements(), 
                        topRender, writer, paragraph);
                }

                if(useLineDiv)
                    writer.renderEndTag(); // span.
            } // for each line

            writer.renderEndTag(); // paragraph P
            // the next paragraph starts after all lines of this one
            nNextLineN += (paragraph.getTextLines()).getCount();
        } // for each paragraph

        if( hasListener(eventAfterRenderDetailTag) )
        {
            RenderDetailTagEvent aEvent = new RenderDetailTagEvent(reportObject, writer);   
            /*
             Adornments can only be supported when the object
             has at most one paragraph.
             */
            aEvent.setCanSupportAdornment( (textObject.getParagraphs()).getCount() <=1 );
            onAfterRenderDetailTag( aEvent );
        }

        // Render interactive sorting controls if enabled and applicable
        if(textObject.getSortable() && topRender.isRenderInteractiveSortControls())
            renderInteractiveSortControl(textObject, topRender, writer);
    } 

    // ========================================================================
    // called to get an array of icon source locations, indexed as follow:
    //     0: ascending
    //     1: descending
    //     2: ascending, hover
    //     3: descending, hover
    private String[] getSortIconNames( Text textObject, ReportContentRenderer topRender)
    {
        String[] iconSrc;
        
        // sort icons are available for zoom levels in steps of this size
        final int INCREMENT = 50;

        String resourcePrefix = topRender.getResourcePrefix() + "images/isort/";

        double zoom = topRender.getZoomFactor() * 100.0;
        double nearestZoomFactor = Math.ceil(zoom / INCREMENT) * INCREMENT;
        int nearestZoom = (int)nearestZoomFactor;

        StringBuffer[] iconUris = 
        {
          new StringBuffer(resourcePrefix),
          new StringBuffer(resourcePrefix),
          new StringBuffer(resourcePrefix),
          new StringBuffer(resourcePrefix)
        };

        SortStatusType sortStatus = textObject.getSortStatus();
        if (SortStatusType.ascendingSort.equals(sortStatus))
        {
            iconUris[0].append(SORT_ARROW_ASCENDING_ACTIVE);
            iconUris[1].append(SORT_ARROW_DESCENDING_INACTIVE);
            iconUris[2].append(SORT_ARROW_ASCENDING_ACTIVE);
            iconUris[3].append(SORT_ARROW_DESCENDING_HOVER);
        }
        else if (SortStatusType.descendingSort.equals(sortStatus))
        {
            iconUris[0].append(SORT_ARROW_ASCENDING_INACTIVE);
            iconUris[1].append(SORT_ARROW_DESCENDING_ACTIVE);
            iconUris[2].append(SORT_ARROW_ASCENDING_HOVER);
            iconUris[3].append(SORT_ARROW_DESCENDING_ACTIVE);
        }
        else
        {
            iconUris[0].append(SORT_ARROW_ASCENDING_INACTIVE);
            iconUris[1].append(SORT_ARROW_DESCENDING_INACTIVE);
            iconUris[2].append(SORT_ARROW_ASCENDING_HOVER);
            iconUris[3].append(SORT_ARROW_DESCENDING_HOVER);
        }

        for (int i = 0; i < iconUris.length; i++)
        {
          iconUris[i].append(nearestZoom);
          iconUris[i].append(SORT_IMG_EXT);
        }

        // now get the sort icon fully qualified URI's
        iconSrc = new String[]{ iconUris[0].toString(), 
                                iconUris[1].toString(), 
                                iconUris[2].toString(), 
                                iconUris[3].toString() };
        
        return iconSrc;
    }
    
    // ========================================================================
    // called to get an array of sort command links, that will be used to link 
    // the sort icons in the interactive sorting UI
    //     0: ascending
    //     1: descending
    private String[] getSortCommands( Text textObject, ReportContentRenderer topRender)
    {
        boolean forUseInJavascript = true;
        
        // an array to hold the sort direction commands, which index-match the 
        //    order of the icons that are generated in getSortIconNames()
        int[] sortDirectionCommands = {0, 1};

        // a null entry means no command is needed for that direction
        String[] commands = new String[2];

        // an array indicating if a command should be generated for the ASCENDING
        //   and DESCENDING directions
        boolean[] needsCommand = new boolean[2];
        SortStatusType sortStatus = textObject.getSortStatus();
        if (SortStatusType.ascendingSort.equals(sortStatus))
        {
            // descending sort needed
            needsCommand[1] = true;
        }
        else if (SortStatusType.descendingSort.equals(sortStatus))
        {
            // ascending sort needed
            needsCommand[0] = true;
        }
        else
        {
            // need both ascending & descending sort
            needsCommand[0] = true;
            needsCommand[1] = true;
        }
            
        for (int i = 0; i < sortDirectionCommands.length; i++)
        {
          if (needsCommand[i])
          {
            // set the command name to "sort" 
          	ICrystalCommandBuilder cmdBuilder = topRender.getCommandBuilder();
          	cmdBuilder.setCommandName( "sort" );
          	
            // sort direction (0 = ascending, 1 = descending)
          	cmdBuilder.addNameValuePair( "sortdir", String.valueOf(sortDirectionCommands[i]), true );

            // sort field (formula name)
          	cmdBuilder.addNameValuePair( "sortfld", textObject.getSortFieldFormulaName(), true );
            
            // sort on group that the object is in
          	cmdBuilder.addNameValuePair( "sortgrp", String.valueOf(textObject.getSortGroupNumber()), true );

          	commands[i] = cmdBuilder.getCommandString( forUseInJavascript );
          } 
        }
        
        return commands;
    }
 
    // ========================================================================
    private void renderInteractiveSortControl( 
      Text textObject, ReportContentRenderer topRender, CrystalHtmlTextWriter writer)
        throws IOException, ReportSDKExceptionBase
    {        
        // set src = icons
        String[] iconSrc = getSortIconNames(textObject, topRender);        
        
        // set href = sort command/link 
        String[] sortCommands = getSortCommands(textObject, topRender);

        // set the tooltip for enabled sort commands
        String[] activeSortTooltips = { "Str_ActiveSort_Tooltip_Asc",
          "Str_ActiveSort_Tooltip_Desc",
        };

        // set the tooltip for disabled sort commands
        String[] inactiveSortTooltips = { "Str_InactiveSort_Tooltip_Asc",
          "Str_InactiveSort_Tooltip_Desc",
        };
        
        // get the parameter for the sort tooltip
        Object[] params = new Object[1];
        params[0] = textObject.toString();

        // icon size & position
        int topPos = 0; // twips
        int rightPos = -SORT_IMG_WIDTH_TWIPS;

        // layout the icons starting at the top right of the text/object
        for (int i = 0; i < iconSrc.length / 2; i++)
        {
          if (iconSrc[i] != null)
          {
            String altText = null;

            writer.addStyleAttribute( HtmlPrintWriterStyle.position, "absolute");            
            writer.writeTwipsSize(SORT_IMG_WIDTH_TWIPS, SORT_IMG_HEIGHT_TWIPS);
            writer.writeTwipsPositionTopRight(topPos, rightPos);
            writer.renderBeginTag(HtmlPrintWriterTag.div);

            // render the tooltip
            if (sortCommands[i] != null)
            {
              writer.addAttribute( HtmlPrintWriterProperty.href, sortCommands[i]);
              writer.renderBeginTag( HtmlPrintWriterTag.a );
              altText = activeSortTooltips[i];
            }
            else
            {
              altText = inactiveSortTooltips[i];
              
              //needed for accessibility
              writer.addAttribute( HtmlPrintWriterProperty.tabindex, "0" );
            }

            altText = 
              CrystalReportViewerResourceManager.getStringWithParams(
                altText, topRender.getProductLocale(), params);

            writer.addAttribute( HtmlPrintWriterProperty.alt, altText);

            // render rollovers
            writer.addAttribute( CrystalHtmlTextWriter.CRYSTAL_ATTR_ONMOUSEOUT, MessageFormat.format(SET_IMAGE_SRC_JAVASCRIPT, iconSrc[i]));
            writer.addAttribute( CrystalHtmlTextWriter.CRYSTAL_ATTR_ONMOUSEOVER, MessageFormat.format(SET_IMAGE_SRC_JAVASCRIPT, iconSrc[i+2]));

            // render image            
            writer.addAttribute( HtmlPrintWriterProperty.src, iconSrc[i]);
            writer.renderBeginTag( HtmlPrintWriterTag.img );
            writer.renderEndTag(); // img

            if (sortCommands[i] != null)
              writer.renderEndTag(); //a
            
            writer.renderEndTag(); // div

            topPos += SORT_IMG_HEIGHT_TWIPS;
          }
        }
    }

    // ========================================================================
    // renders only the first line of the first paragraph.
    // The textObject information will be used to set the style and the class 
    // correctly.
    void renderOptimizeContent( Text textObject, 
                                ReportContentRenderer topRender,
                                CrystalHtmlTextWriter writer)
        throws IOException, ReportSDKExceptionBase
    {
        Paragraph paragraph = textObject.getParagraphs().getParagraph(0);

        TextLine textLine = paragraph.getTextLines().getTextLine(0);

        FontColor defaultFontColor = null;

        if( textLine.getParagraphElements().getCount() > 0  &&  
            textLine.getParagraphElements().getParagraphElement(0) != null)
        {
            defaultFontColor = 
                textLine.getParagraphElements().getParagraphElement(0).getFontColor();
        }

        boolean bHasAnchorLink = renderLink(textObject, defaultFontColor, topRender, writer);

        addHAlignmentAttribute(paragraph.getAlignment(), writer);

        writer.renderBeginTag(HtmlPrintWriterTag.span); 

        renderParagraphElements( textObject, 0, defaultFontColor, 
            textLine.getParagraphElements(), 
            topRender, writer, paragraph );

        writer.renderEndTag(); // span

        // do a <BR>  
        writer.write("<br>");

        if( bHasAnchorLink )
            writer.renderEndTag();

    }

    // ========================================================================
    /* 
        Note: To support Right to left text, the text elements of a right to left
        paragraph are prefixed with &#x200E; or &#x200F;. The markers are Left To Right
        and Right To Left respectively.
 */

    void renderParagraphElements( 
                Text textObject,
                int indent, FontColor defaultFontColor, 
                ParagraphElements paraElements, 
                ReportContentRenderer topRender, 
                CrystalHtmlTextWriter writer,
                Paragraph paragraph) 
        throws IOException, ReportSDKExceptionBase
    {
        if( writer == null || topRender == null )
            return;

        // check the paragraphElement for any empty elements that would cause
        // the removal of the line ; note that Firefox behaviour will not 
        // change the line height if any of the span tags are empty
        int paraElemCount = -1;
        int firstElementTextLen = -1;
        if( paraElements != null )
            paraElemCount = paraElements.getCount();

        // only do string trimming work if necessary
        if( paraElemCount == 1 )
        {
            ParagraphElement firstElement = paraElements.getParagraphElement(0);
            if( (firstElement != null) && (firstElement.getKind() == ParagraphElementKind.text) )
            {
                String firstText = ((TextElement)firstElement).getText();
                if(firstText != null)
                    firstElementTextLen = firstText.trim().length();
            }
        }

        if( paraElemCount == 0 || firstElementTextLen == 0 )
        {
            writer.renderBeginTag(HtmlPrintWriterTag.span); 
            writer.write("&nbsp;"); // put an &nbsp in an empty span ( fixes the problem in FF )
            writer.renderEndTag();
            return;
        }


        for( int k = 0; k < paraElements.getCount(); k++ ) // for each "run"
        {                   
        	boolean bHasAnchorLink = false;
        	
            ParagraphElement paraElement = paraElements.getParagraphElement(k);

            bHasAnchorLink = renderLink(textObject,
                paraElement.getFontColor(), topRender, writer);

            // remember the font color of the current run
            m_lastFontColor = paraElement.getFontColor();

            // Add font class to the object based on the font color 
            // information in parElement
            addFontClassAttribute(paraElement.getFontColor(), 
                textObject.getStyleSheet(),
                topRender.getFontColorManager(),
                writer);

            // the first run of an indented line is written in a cell
            // whose width is the indentation.
            if( k == 0 ) 
            {
                if( indent > 0 )
                {
                    writer.writeStyleInPixels(CrystalHtmlTextWriter.CRYSTAL_STYLE_TEXT_INDENT, indent);
                    writer.renderBeginTag(HtmlPrintWriterTag.td);
                }
                else
                {
                    writer.renderBeginTag(HtmlPrintWriterTag.span); 
                }
            }
            else
            {
                // create a new span
                writer.renderBeginTag(HtmlPrintWriterTag.span); 
            }

            switch(paraElement.getKind().value())
            {

            case ParagraphElementKind._text:
                TextElement textElement = (TextElement)paraElement;

                boolean hasTextElementAnchor = false; 
                if( bHasAnchorLink == false )
                {
                    hasTextElementAnchor = 
                        renderTextElementAnchor( textElement, topRender, writer );
                }


                // escape the string (need to do this 
                //    because some runs may contain leading/trailing/multiple
                //    adjacent spaces (the browser gets rid of them)
                String escapedText = encodeHTML(textElement.getText(), paragraph.getAlignment());
                
                // For Right to left text, we put a unicode marker ( right to left or left to right)
                //    before the text to force the browser to calculate the bidirectional layout properly.
                if(paragraph.isRightToLeft())
                {
                    escapedText = prependBidirectionalMarkers(escapedText, textElement.isRightToLeft());
                }
                
                writer.write(escapedText);

                if( hasTextElementAnchor )
                    writer.renderEndTag(); // a tag.

                break;

            case ParagraphElementKind._tab:
                writer.write(m_tab);
                break;
            }//end switch

            writer.renderEndTag(); // span or TD.

            if( bHasAnchorLink )
            {
                writer.renderEndTag();
            }
        }
    }
    
    // ========================================================================
    protected boolean  renderLink(
                Text textObject,
                FontColor fontColor,
                ReportContentRenderer topRenderer,
                CrystalHtmlTextWriter writer) 
        throws ReportSDKExceptionBase
    {
        return renderHyperLink(textObject, fontColor, topRenderer, writer);
    }
    
    // ========================================================================
    void renderTabUnits(
        Text textObject, FontColor defaultFontColor, TabUnits tabUnits, 
        ReportContentRenderer topRender, CrystalHtmlTextWriter writer, 
        Paragraph paragraph )
            throws IOException, ReportSDKExceptionBase
    {
        // Each tab unit is rendered as its leading tabs followed by its text runs.
        int tabUnitCount = tabUnits.getCount();

        for( int tabUnitN = 0; tabUnitN < tabUnitCount; tabUnitN++ )
        {
            TabUnit tabUnit = tabUnits.getTabUnit(tabUnitN);

            ParagraphElements paraElements = tabUnit.getParagraphElements(); 
            int elementCount = paraElements.getCount();
            boolean hasNoText = false;


            // if we have only one element in this tab unit, then it must be checked to see if it
            //    has no text (ie,  " ")
            if (elementCount == 1)
            {
                ParagraphElement paraElement = paraElements.getParagraphElement(0);
                if (paraElement instanceof TextElement)
                {
                    String str = ((TextElement)paraElement).getText(); 
                    if (str != null)                
                    {
                        hasNoText = (str.trim().length() == 0);
                    }
                }
            }

            // if we have an empty tab unit (based on this logic) then render the &nbsp
            if ( elementCount == 0 || hasNoText )
            {
                writer.renderBeginTag(HtmlPrintWriterTag.span);                    
                writer.write("&nbsp;");
                writer.renderEndTag();
                continue;
            }

            int tabCount = 0;
            ParagraphElement paraElement = paraElements.getParagraphElement(0);        
            while( paraElement instanceof TabElement )
            {
                m_lastFontColor = paraElement.getFontColor();
                addFontClassAttribute( paraElement.getFontColor(), 
                    textObject.getStyleSheet(),
                    topRender.getFontColorManager(),
                    writer);

                writer.renderBeginTag(HtmlPrintWriterTag.span);
                writer.write( m_tab );
                writer.renderEndTag();

                tabCount++;
                paraElement = paraElements.getParagraphElement(tabCount);
            }

            m_lastFontColor = null;
            boolean bHasAnchorLink = 
                renderLink(textObject, null, topRender, writer);

            int runCount = paraElements.getCount();
            for( int runN = tabCount; runN < runCount; runN ++ )
            //for each non-tab elements.
            {
                paraElement = paraElements.getParagraphElement(runN);
                if( paraElement instanceof TextElement )
                {
                    TextElement textElement = (TextElement)paraElement;
                    TextElement nextElement = null;
                    if( runN + 1 < runCount )
                    {
                        paraElement = paraElements.getParagraphElement(runN + 1);
                        if(paraElement instanceof TextElement )
                            nextElement = (TextElement)paraElement;
                    }

                    boolean hasTextElementAnchor = false; 

                    if( bHasAnchorLink == false )
                    {
                        hasTextElementAnchor = 
                            renderTextElementAnchor( textElement, topRender, writer );
                    }

                    if( textElement.getCharacterSpacing() > 0 )
                    {
                        double htmlLetterSpacing =  textElement.getCharacterSpacing()/ 20.0  * writer.getZoomFactor();
                        writer.addStyleAttribute( HtmlPrintWriterStyle.letterSpacing, htmlLetterSpacing + "px" );

                        // relative positioning so that the left/right offsets below apply
                        writer.addStyleAttribute( HtmlPrintWriterStyle.position, "relative" );

                        Alignment alignment = paragraph.getAlignment();

                        if( topRender.getDevice().isIE() )
                        {
                            if(alignment == Alignment.left || alignment == Alignment.justified)
                            {
                                writer.addStyleAttribute(HtmlPrintWriterStyle.left, htmlLetterSpacing/2 + "px");
                            }
                            else if( alignment == Alignment.right )
                            {
                                writer.addStyleAttribute(HtmlPrintWriterStyle.right, htmlLetterSpacing /2 + "px");
                            }
                        }
                        else
                        {
                            // shift by half the letter spacing, since the spacing is
                            // added after every character including the last one.
                            writer.addStyleAttribute(HtmlPrintWriterStyle.left, htmlLetterSpacing /2 + "px");

                            // right aligned text is additionally floated to the right.
                            if( alignment == Alignment.right )
                                writer.addStyleAttribute( HtmlPrintWriterStyle.Float, "right" );
                        }
                    } // character spacing > 0

                    if( textElement.getFontColor() != null && (
                        m_lastFontColor == null || 
                        ! isMatchFontColor( textElement.getFontColor(), m_lastFontColor) ) )
                    {
                        m_lastFontColor = textElement.getFontColor();

                        addFontClassAttribute( m_lastFontColor, 
                            textObject.getStyleSheet(),
                            topRender.getFontColorManager(),
                            writer );

                        writer.renderBeginTag(HtmlPrintWriterTag.span);                    
                    }

                    if( textElement.getText() != null )
                    {
                        String escapedText = encodeHTML(textElement.getText(), paragraph.getAlignment());
                        if(paragraph.isRightToLeft())
                        {
                            escapedText = prependBidirectionalMarkers(escapedText, textElement.isRightToLeft());
                        }
                        writer.write( escapedText );
                    }

                    if( textElement.getFontColor() != null &&( 
                        nextElement == null ||  nextElement.getFontColor() == null ||
                        ! isMatchFontColor( nextElement.getFontColor(), 
                            textElement.getFontColor() )  ) )
                        writer.renderEndTag();  // span

                    if( hasTextElementAnchor )
                        writer.renderEndTag();
                }      
            }

            if( bHasAnchorLink )
                writer.renderEndTag();
        }
    } 

    // ========================================================================
    protected void reset()
    {
        super.reset();
        m_lastFontColor = null;
    }

    /**
     * Prepends a bidirectional layout character marker to the text
     * so that the paragraph displays in the proper sequence.
     * 
     * The markers &#x200E; and &#x200F; are Left To Right and Right To Left
     * respectively. Null or empty text is returned unchanged.
     */

    private String prependBidirectionalMarkers(String text, boolean isRightToLeft)
    {
        if (text == null || text.length() <= 0)
            return text;
        
        if (isRightToLeft)
            return "&#x200F;" + text;  
        else
            return "&#x200E;" + text;
    }
    

    protected void handleNowrap( 
      ReportContentRenderer topRender, ReportObject reportObject,  
      CrystalHtmlTextWriter writer ) 
    {
        // do nothing; handled at the paragraph level
        return;
    }
    
    
    protected boolean isOverflowHiddenNeeded(
      ReportObject reportObject,  ReportContentRenderer topRenderer )
    {
        boolean overflow = false;

        if ( topRenderer.isEnableTextClipping() &&
          reportObject instanceof Text &&
          !((Text)reportObject).getSortable())
        {
          overflow = true;
        }
        return overflow;
    }
    
}//end class
