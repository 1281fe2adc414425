/*
 * Emulates CSS styling with HTML 3.2 tags and attributes. addStyleProperty and addProperty only
 * record pending values in fields. The next renderStartTag turns those values into attributes on
 * that tag, wraps the tag at index 25 in a one-row, one-cell table, and opens font, b, i, u and
 * strike tags inside the element. All close tags for one start tag are joined into a single string
 * and passed to pushEndTag. A font stack holds one entry per open start tag so tags at index 84
 * and 87 can inherit fonts from enclosing tags. renderEndTag pops that stack.
 */
package com.torvevia.report.htmlrender;

import com.torvevia.report.web.shared.WebReportLogger;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Locale;

//
// Html32PrintWriter
//
// Extends HtmlPrintWriter to emulate style sheet properties, including fonts, with HTML 3.2 tags and attributes
//

class Html32PrintWriter extends HtmlPrintWriter {
  // Private class to deal with emulating italics, underline, etc via fonts
  private final class FontStackItem {

    FontStackItem() {
    }

    /**
     * Face, color and HTML size for one stack entry. Null means this entry leaves the value to the
     * entries beneath it on the stack.
     */
    public String name;
    public String color;
    public String size;
    /**
     * Flags can only be added by inner entries, never cleared: false here lets a true from an
     * outer entry show through when the stack is combined.
     */
    public boolean bold, italic, underline, strikeout;
  } // FontStackItem

  // stack of font values to be set until the corresponding endTag call is made
  private ArrayList m_fontStack = null;

  // properties
  private String m_backgroundColor = null;
  /**
   * Holds the image reference without any url( ) wrapper, ready for the background attribute.
   */
  private String m_backgroundImage = null;
  private String m_borderColor = null;
  /**
   * Width, height and border width hold values already passed through convertToHtmlSize, so 2.5px
   * arrives here as 2px.
   */
  private String m_borderWidth = null;
  private String m_fontColor = null;
  private String m_fontFace = null;
  /**
   * HTML font size from convertToHtmlFontSize, a number from 1 to 7 as a string, or null when the
   * style could not be mapped.
   */
  private String m_fontSize = null;
  /**
   * addStyleProperty only ever sets the flags to true; renderStartTag is the only place that
   * resets them to false.
   */
  private boolean m_bold = false;
  private boolean m_italic = false;
  private String m_height = null;
  private boolean m_underline = false;
  private boolean m_strikethrough = false;
  private String m_width = null;
  /**
   * Alignment captured from addProperty so the cell of the table wrapper can repeat it.
   */
  private String m_currentAlignment = null;
  /**
   * Collects the close tags for the start tag being rendered; renderStartTag empties it before
   * returning, so it holds nothing between calls.
   */
  private StringBuffer m_scratchBuffer = null;

  // logging
  private static final WebReportLogger logger = new WebReportLogger(Html32PrintWriter.class);

  //
  // Html32PrintWriter(Writer out)
  //
  // Constructor
  //
  Html32PrintWriter(Writer out) {
    super(out);
    m_scratchBuffer = new StringBuffer(200);
    // One entry is added per start tag and removed per end tag; 40 is only an initial capacity and
    // the list grows for deeper nesting.
    m_fontStack = new ArrayList(40); // allow decent nesting space
  }

  //
  // void addProperty(HtmlPrintWriterProperty attribute, String value, boolean strict)
  // void addProperty(HtmlPrintWriterProperty attribute, String value)
  // void addProperty(String attribute, String value, boolean strict)
  // void addProperty(String attribute, String value, HtmlPrintWriterProperty attributeEnum)
  //
  // override to track the alignment property (index 1) for internal use
  //
  void addProperty(HtmlPrintWriterProperty attribute, String value, boolean strict) {
    // The alignment is remembered for the table wrapper's cell and is still forwarded, so the
    // element itself also gets it as an attribute.
    if (attribute.value() == HtmlPrintWriterProperty._Align) {
      m_currentAlignment = value;
    }
    super.addProperty(attribute, value, strict);
  }

  void addProperty(HtmlPrintWriterProperty attribute, String value) {
    if (attribute.value() == HtmlPrintWriterProperty._Align) {
      m_currentAlignment = value;
    }
    super.addProperty(attribute, value);
  }

  void addProperty(String attribute, String value, boolean strict) {
    // The string form recognises the alignment name without regard to case.
    if (attribute.equalsIgnoreCase(htmlPropertyStrings[HtmlPrintWriterProperty._Align])) {
      m_currentAlignment = value;
    }
    super.addProperty(attribute, value, strict);
  }

  void addProperty(String attribute, String value, HtmlPrintWriterProperty attributeEnum) {
    if (attributeEnum.value() == HtmlPrintWriterProperty._Align) {
      m_currentAlignment = value;
    }
    super.addProperty(attribute, value, attributeEnum);
  }

  //
  // void addStyleProperty(HtmlPrintWriterStyle attribute, String value)
  // void addStyleProperty(String attribute, String value)
  //
  // override superclass function to track style values and avoid outputting
  // tags for every style property
  void addStyleProperty(HtmlPrintWriterStyle attribute, String value) {
    // Nothing is written here; values wait in fields until the next renderStartTag, and any style
    // index not listed is ignored.
    switch (attribute.value()) {
      case HtmlPrintWriterStyle._BackgroundColor:
        m_backgroundColor = value;
        break;

      case HtmlPrintWriterStyle._BackgroundImage:
        {
          // For url(bg.gif) the substring from 4 to length - 1 yields bg.gif; the value is
          // expected to end with the closing parenthesis.
          if (value.startsWith("url(")) {
            m_backgroundImage = value.substring(4, value.length() - 1);
            break;
          } // strip the url( prefix and the closing paren
          m_backgroundImage = value;
          break;
        }

      case HtmlPrintWriterStyle._BorderColor:
        m_borderColor = value;
        break;

      case HtmlPrintWriterStyle._BorderWidth:
        {
          // A size the converter rejects, such as 2pt, gives null and leaves any earlier border
          // width in place.
          String htmlValue = convertToHtmlSize(value);
          if (htmlValue != null) {
            m_borderWidth = htmlValue;
          }
          break;
        }

      case HtmlPrintWriterStyle._Color:
        m_fontColor = value;
        break;

      case HtmlPrintWriterStyle._FontFamily:
        m_fontFace = value;
        break;

      case HtmlPrintWriterStyle._FontSize:
        {
          try {
            // A null result replaces any earlier size with null, while an exception keeps the
            // earlier size and is only logged.
            m_fontSize = convertToHtmlFontSize(value);
          } // throws
          catch (ReportSDKExceptionBase ex) {
            logger.error("Unable to convert String to HtmlFontSize", ex);
          }
          break;
        }

      case HtmlPrintWriterStyle._FontStyle:
        // Any value other than normal, such as italic or oblique, turns italics on; normal does
        // not turn it back off.
        if (value.compareToIgnoreCase("normal") != 0) {
          m_italic = true;
        }
        break;

      case HtmlPrintWriterStyle._FontWeight:
        // Only the exact word bold counts, so numeric weights such as 700 leave the flag
        // unchanged.
        if (value.compareToIgnoreCase("bold") == 0) {
          m_bold = true;
        }
        break;

      case HtmlPrintWriterStyle._Height:
        {
          String htmlValue = convertToHtmlSize(value);
          if (htmlValue != null) {
            m_height = htmlValue;
          }
          break;
        }

      case HtmlPrintWriterStyle._TextDecoration:
        {
          // Substring search lets a single value such as "underline line-through" set both flags
          // at once.
          String htmlValue = value.toLowerCase(Locale.ENGLISH);
          if (htmlValue.indexOf("underline") != -1) { // lame parsing, but ok for now
            m_underline = true;
          }
          if (htmlValue.indexOf("line-through") != -1) { // lame parsing, but ok for now
            m_strikethrough = true;
          }
          break;
        }

      case HtmlPrintWriterStyle._Width:
        {
          String htmlValue = convertToHtmlSize(value);
          if (htmlValue != null) {
            m_width = htmlValue;
          }
          break;
        }

      default:
        break;
    }
  }

  void addStyleProperty(String attribute, String value) {
    // Same mapping as the enum overload, with the style name matched case-insensitively.
    if (attribute.equalsIgnoreCase(htmlStyleStrings[HtmlPrintWriterStyle._BackgroundColor])) {
      m_backgroundColor = value;
    } else if (attribute.equalsIgnoreCase(htmlStyleStrings[HtmlPrintWriterStyle._BackgroundImage])) {
      if (value.startsWith("url(")) {
        m_backgroundImage = value.substring(4, value.length() - 1);
      } // strip the url( prefix and the closing paren
      else m_backgroundImage = value;
    } else if (attribute.equalsIgnoreCase(htmlStyleStrings[HtmlPrintWriterStyle._BorderColor])) {
      m_borderColor = value;
    } else if (attribute.equalsIgnoreCase(htmlStyleStrings[HtmlPrintWriterStyle._BorderWidth])) {
      String htmlValue = convertToHtmlSize(value);
      if (htmlValue != null) {
        m_borderWidth = htmlValue;
      }
    } else if (attribute.equalsIgnoreCase(htmlStyleStrings[HtmlPrintWriterStyle._Color])) {
      m_fontColor = value;
    } else if (attribute.equalsIgnoreCase(htmlStyleStrings[HtmlPrintWriterStyle._FontFamily])) {
      m_fontFace = value;
    } else if (attribute.equalsIgnoreCase(htmlStyleStrings[HtmlPrintWriterStyle._FontSize])) {
      {
        try {
          m_fontSize = convertToHtmlFontSize(value);
        } // throws
        catch (ReportSDKExceptionBase ex) {
          logger.error("Unable to convert String to HtmlFontSize", ex);
        }
      }
    } else if (attribute.equalsIgnoreCase(htmlStyleStrings[HtmlPrintWriterStyle._FontWeight])) {
      if (value.compareToIgnoreCase("bold") == 0) {
        m_bold = true;
      }
    } else if (attribute.equalsIgnoreCase(htmlStyleStrings[HtmlPrintWriterStyle._FontStyle])) {
      if (value.compareToIgnoreCase("normal") != 0) {
        m_italic = true;
      }
    } else if (attribute.equalsIgnoreCase(htmlStyleStrings[HtmlPrintWriterStyle._Height])) {
      String htmlValue = convertToHtmlSize(value);
      if (htmlValue != null) {
        m_height = htmlValue;
      }
    } else if (attribute.equalsIgnoreCase(htmlStyleStrings[HtmlPrintWriterStyle._TextDecoration])) {
      String htmlValue = value.toLowerCase(Locale.ENGLISH);
      if (htmlValue.indexOf("underline") != -1) { // lame parsing, but ok for now
        m_underline = true;
      }
      if (htmlValue.indexOf("line-through") != -1) { // lame parsing, but ok for now
        m_strikethrough = true;
      }
    } else if (attribute.equalsIgnoreCase(htmlStyleStrings[HtmlPrintWriterStyle._Width])) {
      String htmlValue = convertToHtmlSize(value);
      if (htmlValue != null) {
        m_width = htmlValue;
      }
    }
  }

  //
  // String convertToHtmlFontSize(String fontSize)
  //
  // converts the provided size string into an html-compatible font size string for the FONT tag
  //
  private String convertToHtmlFontSize(String fontSize) throws ReportSDKExceptionBase // throws because of FontUnit constructor
  {
    FontUnit font = new FontUnit(fontSize);
    // relative font size types above 3 map directly onto html font sizes
    if (font.getType().value() > 3) {
      // Relative size types above 3 are shifted down by 3, so a type value of 5 becomes font size
      // 2.
      return String.valueOf(font.getType().value() - 3);
    } else if ((font.getType() == FontSize.asUnit) && (font.getUnit().getType() == UnitType.point)) {
      // we have a point size so convert it into # 1 to 7
      if (font.getUnit().getValue() <= 8.0) // 8pt
      {
        // Point sizes fall into bands by their upper limit: 11pt gives 3, 16pt gives 5 and 30pt
        // falls through to 7.
        return "1";
      } else if (font.getUnit().getValue() <= 10.0) // 10pt
      {
        return "2";
      } else if (font.getUnit().getValue() <= 12.0) // 12pt
      {
        return "3";
      } else if (font.getUnit().getValue() <= 14.0) // 14pt
      {
        return "4";
      } else if (font.getUnit().getValue() <= 18.0) // 18pt
      {
        return "5";
      } else if (font.getUnit().getValue() <= 24.0) // 24pt
      {
        return "6";
      }
      return "7"; // anything larger gets the largest size
    }
    // Relative types of 3 and below and non-point units give null, which the callers store as no
    // font size.
    return null;
  }

  // convert percentages, pixels and plain numbers to html sizes
  private String convertToHtmlSize(String value) {
    // Percentages pass through unchanged, so 50% stays 50%.
    if (value != null) {
      if (value.endsWith("%")) {
        return value;
      } else if (value.endsWith("px")) {
        // get rid of decimal points if we are using px
        int decimalIndex = value.indexOf('.');
        // The fraction is truncated, not rounded: 12.7px becomes 12px.
        if (decimalIndex != -1) {
          value = value.substring(0, decimalIndex) + "px";
        }
        return value;
      } else {
        // no units, so ignore and just turn into integer
        char endChar = value.charAt(value.length() - 1);
        // A bare number is truncated and gets px appended, so 15.5 becomes 15px; a value ending in
        // another unit such as pt or em falls through to null.
        if (endChar >= '0' && endChar <= '9') {
          int decimalIndex = value.indexOf('.');
          if (decimalIndex != -1) {
            value = value.substring(0, decimalIndex);
          }
          value = value + "px";
          return value;
        }
      }
    }
    // Null tells the callers to keep whatever value they held before.
    return null;
  }

  //
  // FontStackItem getCurrentPropagatedFont()
  //
  // combines the non-null font settings on the stack, so we can inherit fonts from containing tags
  // if they are not yet over written.
  //
  private FontStackItem getCurrentPropagatedFont() {

    // Walking from the top of the stack down, the first non-null face, color and size found win,
    // and each flag is true if any entry sets it. Null placeholders are skipped. For example, an
    // outer entry with face Arial and bold under an inner entry with color red gives Arial, red,
    // bold.
    int fontStackSize = m_fontStack.size();

    if (fontStackSize > 0) {
      // need to search backwards so the innermost settings win
      FontStackItem currentFont = new FontStackItem();
      FontStackItem nextItem;
      for (int i = fontStackSize - 1; i >= 0; i--) {
        nextItem = (FontStackItem) m_fontStack.get(i);
        if (nextItem != null) {
          if (currentFont.name == null) {
            if (nextItem.name != null) {
              currentFont.name = nextItem.name;
            }
          }
          if (currentFont.color == null) {
            if (nextItem.color != null) {
              currentFont.color = nextItem.color;
            }
          }
          if (currentFont.size == null) {
            if (nextItem.size != null) {
              currentFont.size = nextItem.size;
            }
          }
          if (!currentFont.bold) {
            currentFont.bold = nextItem.bold;
          }
          if (!currentFont.italic) {
            currentFont.italic = nextItem.italic;
          }
          if (!currentFont.underline) {
            currentFont.underline = nextItem.underline;
          }
          if (!currentFont.strikeout) {
            currentFont.strikeout = nextItem.strikeout;
          }
        }
      }
      // If every entry is a placeholder, this returns an item with nothing set, and renderFonts
      // then writes no tags for it.
      return currentFont;
    }
    // Only an empty stack gives null.
    return null;

  } // getCurrentPropagatedFont

  //
  // renderEndTag()
  //
  // must be called in sequence with the start tags, since HTML tags are always properly nested.
  //
  void renderEndTag() {
    // Every start tag pushes exactly one entry through setUpFonts, so removing the top here keeps
    // the stack in step with the open elements. End tags must therefore come in reverse order of
    // their start tags.
    super.renderEndTag();
    // get last font we set to clean up
    int size = m_fontStack.size();
    if (size > 0) {
      m_fontStack.remove(size - 1);
    }
  } // renderEndTag

  //
  // private String renderFonts(String tagName)
  //
  // renders the correct FONT tag based on the font properties and returns a string
  // containing the tags that should be used to close the element once rendered
  //
  private String renderFonts(String tagName) {
    if (tagName != null) {
      FontStackItem currentFont = null;

      // Tags at index 84 and 87 take their font from the stack. That already includes their own
      // pending entry, because setUpFonts runs before this method. Tags at 1, 51, 65, 76 and 25
      // use only the pending values. All other tags get no font tags.
      if (!tagName.equals(htmlTagStrings[84]) && !tagName.equals(htmlTagStrings[87])) {
        // these tags render their own font settings directly
        if (tagName.equals(htmlTagStrings[1])
            || tagName.equals(htmlTagStrings[51])
            || tagName.equals(htmlTagStrings[65])
            || tagName.equals(htmlTagStrings[76])
            || tagName.equals(htmlTagStrings[25])) {
          if (m_fontFace != null
              || m_fontColor != null
              || m_fontSize != null
              || m_bold
              || m_italic
              || m_underline
              || m_strikethrough) {
            currentFont = new FontStackItem();
            currentFont.name = m_fontFace;
            currentFont.color = m_fontColor;
            currentFont.size = m_fontSize;
            currentFont.bold = m_bold;
            currentFont.italic = m_italic;
            currentFont.underline = m_underline;
            currentFont.strikeout = m_strikethrough;
          }
        }
      } else {
        // inherit font settings from the containing tags on the font stack
        currentFont = getCurrentPropagatedFont();
      } // special tag treatment

      // add any fonts we build up to the end tag for the element that invoked the method
      // so that it's contents will have the correct attributes, and then it will close tags
      // for us when we tell it we are done with the element w/ a matching endTag call
      if (currentFont != null) {
        // Close tags are inserted at the front so they come out in reverse opening order: face
        // plus bold and italic writes <font ...><b><i> and returns </i></b></font>.
        StringBuffer endTags = new StringBuffer(150);

        // if we have a font we need to write it out prior to setting flags
        if ((currentFont.name != null) || (currentFont.color != null) || (currentFont.size != null)) {
          StringBuffer fontTag = new StringBuffer(50);
          fontTag.append("<font");
          if (currentFont.name != null) {
            fontTag.append(" face=\"");
            fontTag.append(currentFont.name);
            fontTag.append("\"");
          }
          if (currentFont.color != null) {
            fontTag.append(" color=\"");
            fontTag.append(currentFont.color);
            fontTag.append("\"");
          }
          if (currentFont.size != null) {
            fontTag.append(" size=\"");
            fontTag.append(currentFont.size);
            fontTag.append("\"");
          }
          fontTag.append(">");
          // These tags are written after the element's own start tag, so they sit inside the
          // element and are closed before it.
          super.write(fontTag.toString());
          endTags.insert(0, "</font>");
        }
        if (currentFont.bold) {
          super.writeFullStartTag("b");
          endTags.insert(0, "</b>");
        }
        if (currentFont.italic) {
          super.writeFullStartTag("i");
          endTags.insert(0, "</i>");
        }
        if (currentFont.underline) {
          super.writeFullStartTag("u");
          endTags.insert(0, "</u>");
        }
        if (currentFont.strikeout) {
          super.writeFullStartTag("strike");
          endTags.insert(0, "</strike>");
        }

        // return the close tags for the fonts we wrote
        if (endTags.length() > 0) {
          return endTags.toString();
        }
      }
    } // if tag not null

    // nothing written, so no close tags
    return null;

  } // renderFonts

  //
  // void renderStartTag(String element)
  // void renderStartTag(HtmlPrintWriterTag tagEnum)
  //
  // when we render start tags, check for special block or structural tags and mark
  // them as opened/closed/required depending on need
  //
  void renderStartTag(String element) throws ReportSDKExceptionBase // throws in font function
  {
    if (element != null) {
      // convert tag to lowercase for comparison
      String tag = element.toLowerCase(Locale.ENGLISH);

      // Order matters: the stack entry and attributes must be in place before the element is
      // written, and renderFonts must run after it so font tags land inside.
      setUpFonts(tag);

      // have any existing properties that were set, set the relevant styles
      resolveStyleProperties(tag);

      // The tag at index 25 becomes a table with no padding or spacing, holding a single row and
      // cell for the content.
      if (tag.equals(htmlTagStrings[25])) {
        super.addProperty(HtmlPrintWriterProperty.cellpadding, "0"); //0
        super.addProperty(HtmlPrintWriterProperty.cellspacing, "0"); //0

        // no border set on table, give it via border tag
        if (m_borderWidth == null) {
          // Border and width are defaulted only when no style supplied them, since
          // resolveStyleProperties has already added the styled values.
          super.addProperty(HtmlPrintWriterProperty.border, "0");
        }

        // no width set on table, give it via row width
        if (m_width == null) {
          super.addProperty(HtmlPrintWriterProperty.width, "100%");
        }
        super.renderStartTag(HtmlPrintWriterTag.table);
        // The close string returned by the superclass goes in first, so the later inserts at the
        // front leave it last, after the wrapper's own closes.
        String close = popCloseTag();
        if (close != null) {
          m_scratchBuffer.insert(0, close);
        }

        writeFullStartTag("tr"); // these are full tags so don't set the endTag and close them properly to prevent corruption
        // A recorded alignment such as center is repeated on the cell, using the cached alignment
        // attribute name, so the content is aligned inside the cell.
        if (m_currentAlignment != null) {
          StringBuffer fullTag = new StringBuffer(25);
          fullTag.append("td ");
          fullTag.append(htmlPropertyStrings[HtmlPrintWriterProperty._Align]);
          fullTag.append("=\"");
          fullTag.append(m_currentAlignment);
          fullTag.append("\"");

          writeFullStartTag(fullTag.toString());
        } else {
          writeFullStartTag("td");
        }
        m_scratchBuffer.insert(0, "</td></tr>"); // guarantees nesting for pair close tags at superclass close
      } else // regular tag treatment
      {
        super.renderStartTag(element);
        String close = popCloseTag();
        if (close != null) {
          m_scratchBuffer.insert(0, close);
        }
      }

      String closeTags = null;

      // Font closes go to the front so they close before the cell and row, giving for example
      // </b></td></tr> followed by the superclass close string.
      closeTags = renderFonts(tag);
      if (closeTags != null) {
        m_scratchBuffer.insert(0, closeTags);
      }

      // if the scratch buffer not empty, push it
      int length = m_scratchBuffer.length();
      if (length > 0) {
        // Exactly one entry is pushed per start tag, null when nothing needs closing, so pushes
        // stay paired with end tags.
        pushEndTag(m_scratchBuffer.toString());
        m_scratchBuffer.delete(0, length);
      } else {
        pushEndTag(null);
      }

      // once all applied, remove the styles as they no longer apply
      m_backgroundColor = null;
      // Pending values apply to a single start tag; clearing them keeps them from leaking onto the
      // next tag rendered.
      m_backgroundImage = null;
      m_bold = false;
      m_borderColor = null;
      m_borderWidth = null;
      m_currentAlignment = null;
      m_fontColor = null;
      m_fontFace = null;
      m_fontSize = null;
      m_height = null;
      m_italic = false;
      m_strikethrough = false;
      m_underline = false;
      m_width = null;
    }
  }

  void renderStartTag(HtmlPrintWriterTag tagEnum) throws ReportSDKExceptionBase {
    // Same steps as the string overload, but the tag string comes from the cached table by enum
    // index and the table case is chosen by index 25.
    if (tagEnum != null) {
      // use enum to fetch cached string for tag
      String tag = htmlTagStrings[tagEnum.value()];

      setUpFonts(tag);

      // have any existing properties that were set, set the relevant styles
      resolveStyleProperties(tag);

      if (tagEnum.value() == 25) {
        super.addProperty(HtmlPrintWriterProperty.cellpadding, "0"); //0
        super.addProperty(HtmlPrintWriterProperty.cellspacing, "0"); //0

        // no border set on table, give it via border tag
        if (m_borderWidth == null) {
          super.addProperty(HtmlPrintWriterProperty.border, "0");
        }

        // no width set on table, give it via row width
        if (m_width == null) {
          super.addProperty(HtmlPrintWriterProperty.width, "100%");
        }
        super.renderStartTag(HtmlPrintWriterTag.table);
        String close = popCloseTag();
        if (close != null) {
          m_scratchBuffer.insert(0, close);
        }

        writeFullStartTag("tr"); // these are full tags so don't set the endTag and close them properly to prevent corruption
        if (m_currentAlignment != null) {
          StringBuffer fullTag = new StringBuffer(25);
          fullTag.append("td ");
          fullTag.append(htmlPropertyStrings[HtmlPrintWriterProperty._Align]);
          fullTag.append("=\"");
          fullTag.append(m_currentAlignment);
          fullTag.append("\"");

          writeFullStartTag(fullTag.toString());
        } else {
          writeFullStartTag("td");
        }
        m_scratchBuffer.insert(0, "</td></tr>"); // guarantees nesting for pair close tags at superclass close
      } else // regular tag treatment
      {
        super.renderStartTag(tagEnum);
        String close = popCloseTag();
        if (close != null) {
          m_scratchBuffer.insert(0, close);
        }
      }

      String closeTags = null;

      closeTags = renderFonts(tag);
      if (closeTags != null) {
        m_scratchBuffer.insert(0, closeTags);
      }

      // if the scratch buffer not empty, push it
      int length = m_scratchBuffer.length();
      if (length > 0) {
        pushEndTag(m_scratchBuffer.toString());
        m_scratchBuffer.delete(0, length);
      } else {
        pushEndTag(null);
      }

      // once all applied, remove the styles as they no longer apply
      m_backgroundColor = null;
      m_backgroundImage = null;
      m_bold = false;
      m_borderColor = null;
      m_borderWidth = null;
      m_currentAlignment = null;
      m_fontColor = null;
      m_fontFace = null;
      m_fontSize = null;
      m_height = null;
      m_italic = false;
      m_strikethrough = false;
      m_underline = false;
      m_width = null;
    }
  } // renderStartTag

  //
  // private void resolveStyleProperties(String tag)
  //
  // set the styles as actual attributes on the tag that passed in as an argument
  private void resolveStyleProperties(String tag) {
    // Each style becomes an HTML 3.2 attribute only on the tags listed for it. On any other tag
    // the value is dropped when renderStartTag clears the fields.
    if (tag != null) {
      // insert the style properties set by addStyleProperty calls as attributes on the tags that support them
      if (m_borderWidth != null) {
        if (tag.equals(htmlTagStrings[25]) || tag.equals(htmlTagStrings[46])) {
          super.addProperty(HtmlPrintWriterProperty.border, m_borderWidth);
        }
      }

      if ((m_height != null) || (m_width != null)) {
        // Height and width are added only when set, so a table at index 25 without a width later
        // gets the 100% default instead.
        if (tag.equals(htmlTagStrings[25]) || tag.equals(htmlTagStrings[46]) || tag.equals(htmlTagStrings[82]) || tag.equals(htmlTagStrings[87]) || tag.equals(htmlTagStrings[84])) {
          if (m_height != null) {
            super.addProperty(HtmlPrintWriterProperty.height, m_height);
          }
          if (m_width != null) {
            super.addProperty(HtmlPrintWriterProperty.width, m_width);
          }
        }
      }

      if ((m_borderColor != null) || (m_backgroundColor != null) || (m_backgroundImage != null)) {
        if (tag.equals(htmlTagStrings[82]) || tag.equals(htmlTagStrings[90]) || tag.equals(htmlTagStrings[84]) || tag.equals(htmlTagStrings[87]) || tag.equals(htmlTagStrings[12]) || tag.equals(htmlTagStrings[25])) {
          if (m_borderColor != null) {
            super.addProperty(HtmlPrintWriterProperty.bordercolor, m_borderColor);
          }
          if (m_backgroundColor != null) {
            super.addProperty(HtmlPrintWriterProperty.bgcolor, m_backgroundColor);
          }
          if (m_backgroundImage != null) {
            // The background attribute receives the image reference already stripped of its url( )
            // wrapper by addStyleProperty.
            super.addProperty(HtmlPrintWriterProperty.background, m_backgroundImage);
          }
        }
      }
    }
  } // resolveStyleProperties

  //
  // private void setUpFonts(String tag)
  //
  // set up the font stack to handle the new font properties
  private void setUpFonts(String tag) {
    // push the current font settings for tags whose contents inherit them, otherwise a null place holder
    if (tag != null) {
      // tags we style using font tags automagically
      if (tag.equals(htmlTagStrings[25]) || tag.equals(htmlTagStrings[82]) || tag.equals(htmlTagStrings[90]) || tag.equals(htmlTagStrings[84]) || tag.equals(htmlTagStrings[87])) {
        // Tags at 25, 82, 90, 84 and 87 push the pending font settings so nested tags at 84 and 87
        // can inherit them. Tags at 82 and 90 write no font tags themselves, so their entry serves
        // only that inheritance.
        if (m_fontFace != null
            || m_fontColor != null
            || m_fontSize != null
            || m_bold
            || m_italic
            || m_underline
            || m_strikethrough) {
          FontStackItem newItem = new FontStackItem();
          newItem.name = m_fontFace;
          newItem.color = m_fontColor;
          newItem.size = m_fontSize;
          newItem.bold = m_bold;
          newItem.italic = m_italic;
          newItem.underline = m_underline;
          newItem.strikeout = m_strikethrough;

          m_fontStack.add(newItem);
        } else {
          // A placeholder is pushed in every other case, so the stack grows by exactly one per
          // start tag, matching the single pop in renderEndTag.
          m_fontStack.add(null); // add null place holder
        }
      } // use font tag or pass null
      else m_fontStack.add(null);
    } // valid tag
    else m_fontStack.add(null);
  } // setUpFonts

} // Html32PrintWriter
