/*
 * Collects the FontColor objects used on a page through the base class's addStyle and writes one
 * CSS class per entry. renderStyleSheet walks m_styleArray in insertion order, naming each class
 * with getCSSClassName and writing font size, colour, family, weight, italic and text decoration.
 * The FONT_*_STYLE indices and FONT_COLOR_STYLES must stay in step, since each index picks its CSS
 * property name from that array.
 */
package com.torvevia.report.htmlrender;

import com.torvevia.report.web.shared.WebReportLogger;
import com.dranetor.sdk.occa.report.formatteddefinition.model.FontColor;

import java.io.IOException;

/**
 * Maintains the FontColors in use and outputs them to the
 * CSS stylesheet.
 */
class FontColorManager extends StyleManagerBase 
{    
    // the prefix used to form the full name of FontColors
    protected static final String CSS_FONTCOLOR_PREFIX = "fc";
    
    // types of font style
    //   location in array is also used for indeces
    protected static final int FONT_MANAGER_MIN_STYLE       = 0;
    /**
     * Values 0 to 5 each index FONT_COLOR_STYLES; for example, FONT_WEIGHT_STYLE 3 selects
     * font-weight.
     */
    protected static final int FONT_SIZE_STYLE              = 0;
    protected static final int FONT_COLOR_STYLE             = 1;
    protected static final int FONT_FAMILY_STYLE            = 2;
    protected static final int FONT_WEIGHT_STYLE            = 3;
    protected static final int FONT_STYLE                   = 4;  //e.g. italics
    protected static final int TEXT_DECORATION_STYLE        = 5;  //e.g. underline, strikethrough
    protected static final int FONT_MANAGER_MAX_STYLE       = 5;

    // long names for the styles for output (e.g. font-size to include hyphen)
    protected static String FONT_COLOR_STYLES[] = {"font-size", "color", 
        "font-family", "font-weight", "font-style", "text-decoration"};
    
    // possible text decorations
    protected static final int TEXT_DECORATION_UNDERLINE        = 0;
    /**
     * These indices pick entries of TEXT_DECORATION_VALUES; renderStyleSheet uses only underline
     * and line-through.
     */
    protected static final int TEXT_DECORATION_LINE_THROUGH     = 1;
    protected static final int TEXT_DECORATION_OVERLINE         = 2;
    protected static final int TEXT_DECORATION_BLINK            = 3;

    // string representations of text decorations, marked !important
    // so they override decorations set elsewhere in the page
    protected static String TEXT_DECORATION_VALUES[] = {
        "underline !important", 
        "line-through !important", 
        "overline !important", 
        "blink !important"
    };

    // for logging required exceptions
	private static final WebReportLogger logger = new WebReportLogger(FontColorManager.class);

    
    /**
     * Adds the specified FontColor to the list of unique font colors.
     * @param fontColor FontColor to add
     */
    void addFontColor(FontColor fontColor)
    {
        // add an abstraction of the font to the list
        addStyle( fontColor);
    }
    
    /**
     * Returns the CSS class name for the specified FontColor.
     * Returns null if it cannot be determined
     * @param fontColor FontColor to get the class name for
     * @return String base CSS style name
     */
    String getCSSClassName(FontColor fontColor) 
    {
        try {
            // The cast selects the getCSSClassName(Object) overload; without it the call would
            // resolve to this method again.
            return getCSSClassName((Object) fontColor); 
        }
        catch (Exception exception) {
            // Any exception is logged and turned into a null return, so callers must handle a
            // missing class name.
            logger.error("Unable to get CSSClassName of FontColor", exception);           
       }
        return null;
    }

    
    /**
     * Returns the prefix used to create all font style names
     * @return String prefix for base style names
     */
    String getStylePrefix() 
    {
        return CSS_FONTCOLOR_PREFIX;
    }
    
    
    /**
     * Output stylesheet information for each font color added
     * @param writer HTML output streamwriter to write style sheet to
     */
    void renderStyleSheet(CrystalHtmlTextWriter writer) throws IOException
    {
        // The cast below assumes m_styleArray holds only FontColor objects.
        int nStyleCount = m_styleArray.size();
        
        for (int i = 0; i < nStyleCount; i++) 
        {
            // each item is a FontColor stored as a base style object...
            FontColor fontColor = (FontColor) m_styleArray.get(i);
            // Each class begins with writeBeginStyleSheet and must end with writeEndStyleSheet
            // before the next entry starts.
            writeBeginStyleSheet( getCSSClassName(fontColor), writer);
                        
            // font size
            writer.writeFontSizeStyle(FONT_COLOR_STYLES[FONT_SIZE_STYLE], fontColor.getFontSize());

            // Colour is written only when hasColor accepts it; weight is bold above 500, so 700
            // gives bold while 400 and 500 give normal.
            if ( ReportObjectRenderer.hasColor(fontColor.getColor()))
            	writer.writeStyleAttribute(FONT_COLOR_STYLES[FONT_COLOR_STYLE], fontColor.getColor().toHtml());

            // font face
            writer.writeStyleAttribute(FONT_COLOR_STYLES[FONT_FAMILY_STYLE], fontColor.getFaceName()); 
            
            // font weight
            if (fontColor.getWeight() > ReportObjectRenderer.FW_MEDIUM)
            	writer.writeStyleAttribute(FONT_COLOR_STYLES[FONT_WEIGHT_STYLE], "bold");
            else
            	writer.writeStyleAttribute(FONT_COLOR_STYLES[FONT_WEIGHT_STYLE], "normal");

            // Style
            if (fontColor.isItalic())
            	writer.writeStyleAttribute(FONT_COLOR_STYLES[FONT_STYLE], "italic");

            // text decoration
            StringBuffer sTextDecoration = new StringBuffer();

            // Decorations are joined with a space, so an underlined, struck-out font gets
            // text-decoration underline !important line-through !important; with neither, no
            // text-decoration line is written.
            if (fontColor.isUnderlined()) sTextDecoration.append(TEXT_DECORATION_VALUES[TEXT_DECORATION_UNDERLINE]);
            if (fontColor.isStrikeOut()) 
            {
                if (sTextDecoration.length() > 0) sTextDecoration.append(" ");
                sTextDecoration.append(TEXT_DECORATION_VALUES[TEXT_DECORATION_LINE_THROUGH]);
            }
            if (sTextDecoration.length() > 0) writer.writeStyleAttribute(FONT_COLOR_STYLES[TEXT_DECORATION_STYLE], sTextDecoration.toString());
            
            // end current style sheet
            writeEndStyleSheet(writer);
        }
    }
}
