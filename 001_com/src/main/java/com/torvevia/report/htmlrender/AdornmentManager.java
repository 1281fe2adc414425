/*
 * Collects the Adornment objects used on a page through the base class's addStyle and writes one
 * CSS class per entry with its background color and borders. Report objects whose adornment has
 * such a class get the class name instead of inline styles; their background picture is still
 * written on the object itself.
 */
package com.torvevia.report.htmlrender;

import com.torvevia.report.web.shared.WebReportLogger;
import com.dranetor.sdk.occa.report.definition.LineStyle;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Adornment;

import java.io.IOException;

/**
 * Maintains the Adornments in use and outputs them to the CSS stylesheet.
 */
class AdornmentManager extends StyleManagerBase
{
    // the prefix used to form the full name of adornment classes
    protected static final String CSS_ADORNMENT_PREFIX = "ad";

    // border style and width property names for the left, top, right and bottom edges
    private static final String[] BORDER_STYLE_NAMES = {"border-left-style", "border-top-style",
        "border-right-style", "border-bottom-style"};
    private static final String[] BORDER_WIDTH_NAMES = {"border-left-width", "border-top-width",
        "border-right-width", "border-bottom-width"};

    // width used for a line that has none, in twips
    private static final int DEFAULT_LINE_WIDTH = 5;

    private static final WebReportLogger logger = new WebReportLogger(AdornmentManager.class);

    /**
     * Adds the specified Adornment to the list of unique adornments; null is ignored.
     * @param adornment Adornment to add
     */
    void addAdornment(Adornment adornment)
    {
        addStyle(adornment);
    }

    /**
     * Returns the CSS class name for the specified Adornment, or null if it cannot be determined.
     * @param adornment Adornment to get the class name for
     * @return String base CSS style name
     */
    String getCSSClassName(Adornment adornment)
    {
        try {
            return getCSSClassName((Object) adornment);
        }
        catch (Exception exception) {
            logger.error("Unable to get CSSClassName of Adornment", exception);
        }
        return null;
    }

    /**
     * Returns the prefix used to create all adornment style names
     * @return String prefix for base style names
     */
    String getStylePrefix()
    {
        return CSS_ADORNMENT_PREFIX;
    }

    /**
     * Output stylesheet information for each adornment added
     * @param writer HTML output streamwriter to write style sheet to
     */
    void renderStyleSheet(CrystalHtmlTextWriter writer) throws IOException
    {
        int nStyleCount = m_styleArray.size();

        for (int i = 0; i < nStyleCount; i++)
        {
            Adornment adornment = (Adornment) m_styleArray.get(i);
            writeBeginStyleSheet(getCSSClassName(adornment), writer);

            if (ReportObjectRenderer.hasColor(adornment.getBackColor()))
                writer.writeStyleAttribute("background-color", adornment.getBackColor().toHtml());

            if (ReportObjectRenderer.hasSomeBorders(adornment))
            {
                if (ReportObjectRenderer.hasColor(adornment.getBorderColor()))
                    writer.writeStyleAttribute("border-color", adornment.getBorderColor().toHtml());

                LineStyle[] edges = {adornment.getLeftEdgeStyle(), adornment.getTopEdgeStyle(),
                    adornment.getRightEdgeStyle(), adornment.getBottomEdgeStyle()};
                for (int edge = 0; edge < edges.length; edge++)
                {
                    writer.writeStyleAttribute(BORDER_STYLE_NAMES[edge], getBorderStyle(edges[edge]));
                    int widthInTwips = getBorderWidth(edges[edge], adornment.getLineWidth(), adornment.getDoubleLineBreadth());
                    int widthInPixels = CrystalHtmlTextWriter.twipsToPixels(widthInTwips * writer.getZoomFactor(), writer.getScreenHRes());
                    writer.writeStyleAttribute(BORDER_WIDTH_NAMES[edge], widthInPixels + "px");
                }
            }

            writeEndStyleSheet(writer);
        }
    }

    /**
     * CSS border style of an edge; edges without a line give none.
     */
    private static String getBorderStyle(LineStyle lineStyle)
    {
        if (lineStyle == LineStyle.singleLine)
            return "solid";
        if (lineStyle == LineStyle.doubleLine)
            return "double";
        if (lineStyle == LineStyle.dashedLine)
            return "dashed";
        if (lineStyle == LineStyle.dottedLine)
            return "dotted";
        return "none";
    }

    /**
     * Width of an edge in twips, as ReportObjectRenderer.addBorderWidthAttribute gives it.
     */
    private static int getBorderWidth(LineStyle lineStyle, int lineWidth, int doubleLineBreadth)
    {
        if (!ReportObjectRenderer.hasLine(lineStyle))
            return 0;
        int width = (lineWidth == 0) ? DEFAULT_LINE_WIDTH : lineWidth;
        if (lineStyle == LineStyle.doubleLine)
            width += doubleLineBreadth;
        return width;
    }
}
