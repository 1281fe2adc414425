package com.torvevia.report.htmlrender;

import com.torvevia.report.web.ICrystalCommandBuilder;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Grid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.OlapGrid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObjects;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Section;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Sections;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.io.StringWriter;
import java.util.TooManyListenersException;

/**
 * This class defines the rendering logic to be used for displaying
 * Report Parts.
 *
 *
 */
class PartsRenderer
{

    ////////////////////////
    // Private variables
    ////////////////////////
    private boolean m_bHasBorder = false;

    /**
     * Internal class for handling BeforeRenderObjectTagEvent.
     */
    private class BeforeRenderObjectTagEventClass implements BeforeRenderObjectTagEventListener
    {
        /**
         * Turns off rendering of position and size attributes in details section.
         * 
         * @param e
         */
        public void beforeRenderObjectTag(BeforeRenderObjectTagEvent e)
        {
            e.setNeedPosSizeAttribute(false);
        }
    }

    ////////////////////////
    // Private const
    ////////////////////////
    private static final String ZERO = "0";
    private static final WebReportLogger logger = new WebReportLogger(PartsRenderer.class);

    /**
     * Creates a new instance of PartsRenderer
     */
    PartsRenderer()
    {
    }

    ////////////////////////
    //  Public Methods
    ////////////////////////
    /**
     *
     * @return does the rendered html table has a border
     */
    boolean getHasBorder()
    {
        return m_bHasBorder;
    }

    /**
     * Turns off the rendering of the pos and size attributes.
     * Since we won't know the browser type, these attributes
     * need to be turned off as resize is not allowed for browsers
     * that do not support DHTML. In order to assure uniform behavior,
     * rendering of the size attributes is turned off for all browsers.
     *
     * @param sender
     * @param ev
     */
    void onBeforeRenderObjectTag(Object sender, BeforeRenderObjectTagEvent ev)
    {
        ev.setNeedPosSizeAttribute(false);
    }

    /**
     * Entry point to rendering the parts.
     * @param page
     * @param topRender
     * @param writer
     * @throws java.io.IOException
     * @throws com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase
     */
    void render(Page page, ReportContentRenderer topRender, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
    {
        if (!(topRender instanceof ReportPartsRenderer)) return;

        ReportPartsRenderer partsRender = (ReportPartsRenderer)topRender;

        ////////////////////////
        // Start Rendering
        ////////////////////////        
        String border = getHasBorder() ? "1" : ZERO;
        writer.addAttribute(HtmlPrintWriterProperty.border, border);
        writer.addAttribute(HtmlPrintWriterProperty.cellpadding, "5");
        writer.addAttribute(HtmlPrintWriterProperty.cellspacing, ZERO);
        writer.renderBeginTag(HtmlPrintWriterTag.table);

        int i = 0;
        renderTitle(page, partsRender, writer);

        // render every visible object
        ReportObjectRenderer objectRenderer;
        ReportObject instance;
        Sections sections = page.getSections();

        int sectionCount = sections.getCount();

        // Each section is rendered as one table row
        for (i = 0; i < sectionCount; i++)
        {
            writer.renderBeginTag(HtmlPrintWriterTag.tr);
            Section section = sections.getSection(i);
            ReportObjects reportObjects = section.getReportObjects();
            boolean writtenStartTags = false;

            for (int j = 0, m = reportObjects.getCount(); j < m; j++)
            {
                instance = reportObjects.getReportObject(j);
                if (instance.isVisible())
                {
                    boolean bNewWriter = false;
                    CrystalHtmlTextWriter _writer;
                    if ((instance instanceof Grid || instance instanceof OlapGrid) &&
                        topRender.getOutputSchema() == HtmlOutputSchema.html40)
                    {
                        bNewWriter = true;
                        StringWriter out = new StringWriter();
                        _writer = new CrystalHtmlTextWriter(out, HtmlOutputSchema.html32);
                        _writer.setScreenHRes(topRender.m_ScreenResolution);
                    }
                    else
                        _writer = writer;
                    objectRenderer = topRender.createObjectRenderer(instance, topRender);
                    try
                    {
                        objectRenderer.addBeforeRenderObjectTagEventListener(new BeforeRenderObjectTagEventClass());
                    }
                    catch (TooManyListenersException ex)
                    {
                        logger.error("Unable to add BeforeRenderObjectTagEventListener", ex);
                        WebReportingException.throwWebReportingException("CRSDK00000941", 0,
                            CrystalReportViewerResourceManager.getString("Error_BeforeRenderObjectEvent", topRender.getProductLocale()), ex);
                    }

                    if (!instance.getHasObjectEnded() && !writtenStartTags)
                    {
                        writer.write("<td><table width=\"100%\"><tr>");
                        writtenStartTags = true;
                    }
                    objectRenderer.render(instance, topRender, _writer);
                    if (bNewWriter)
                        writer.write(_writer.toString());
                    if (writtenStartTags && instance.getHasObjectEnded())
                    {
                        writer.write("</tr></table></td>");
                        writtenStartTags = false;
                    }
                }
            }

            writer.renderEndTag();
        }

        renderNavigateLinks(page, partsRender, writer);

        writer.renderEndTag();
    }

    /**
     * Renders links to navigate between pages using a part
     * @param page
     * @param topRender
     * @param writer
     * @throws java.io.IOException
     * @throws com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase
     */
    private void renderNavigateLinks(Page page, ReportPartsRenderer topRender
        , CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
    {
        Sections sections = page.getSections();
        int count = 0;

        if (sections.getCount() > 0)
            count = sections.getSection(0).getReportObjects().getCount();

        if (topRender.hasPrevButton() || topRender.hasNextButton())
        {
            // Add a new row for links
            writer.renderBeginTag(HtmlPrintWriterTag.tr);
            writer.addAttribute(HtmlPrintWriterProperty.align, "center");
            if (count > 1)
                writer.addAttribute(HtmlPrintWriterProperty.colspan, Integer.toString(count));
            writer.renderBeginTag(HtmlPrintWriterTag.td);
        }

        if (topRender.hasPrevButton())        
            renderNavigatePrev(topRender, writer);        

        if (topRender.hasNextButton())
            renderNavigateNext(topRender, writer);        

        if (topRender.hasPrevButton() || topRender.hasNextButton())
        {
            // End links row
            writer.renderEndTag();
            writer.renderEndTag();
        }
    }

    /**
     * Renders the next links for the current document.
     * @param topRender
     * @param writer
     * @throws java.io.IOException
     * @throws com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase
     */
    void renderNavigateNext(ReportPartsRenderer topRender, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
    {
        ICrystalCommandBuilder commandBuilder;
        // Build the link for next page with the pnav parameter set to next
        commandBuilder = topRender.getCommandBuilder();
        commandBuilder.setCommandName("pnav");
        commandBuilder.addNameValuePair("pnav", "next");
        
        // Output the link. 
        StringBuffer sb = new StringBuffer();
        
        sb.append("<a href=\"");
        sb.append(commandBuilder.getCommandString());
        sb.append("\">");
        sb.append(" [");
        sb.append(CrystalReportViewerResourceManager.getString("Str_NextPage", topRender.getProductLocale()));
        sb.append("] ");
        sb.append("</a>\r\n");
      
        String cmd = sb.toString();
        cmd = cmd.replace("&", "&amp;");
        writer.write(cmd);
    }

    /**
     * Renders the prev links for the current document.
     * @param topRender
     * @param writer
     * @throws java.io.IOException
     * @throws com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase
     */
    void renderNavigatePrev(ReportPartsRenderer topRender, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
    {
        StringBuffer sb = new StringBuffer();
        ICrystalCommandBuilder commandBuilder;
        // Build the link for the prev page with the pnav parameter
        commandBuilder = topRender.getCommandBuilder();
        commandBuilder.setCommandName("pnav");
        commandBuilder.addNameValuePair("pnav", "prev");          
        
        sb.append("<a href=\"");
        sb.append(commandBuilder.getCommandString());
        sb.append("\">");
        sb.append(" [");
        sb.append(CrystalReportViewerResourceManager.getString("Str_PreviousPage", topRender.getProductLocale()));
        sb.append("] ");
        sb.append("</a>\r\n");
        
        String cmd = sb.toString();
        cmd = cmd.replace("&", "&amp;");
        writer.write(cmd);
    }

    /**
     * Renders the title of the document.
     * @param page
     * @param topRender
     * @param writer
     * @throws java.io.IOException
     * @throws com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase
     */
    private void renderTitle(Page page, ReportPartsRenderer topRender
        , CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
    {
        if (topRender.isDisplayTitle())
        {
            Sections sections = page.getSections();
            int count = 0;

            if (sections.getCount() > 0)
                count = sections.getSection(0).getReportObjects().getCount();
            
            String title = page.getPageInfo().getReportTitle();
            if (title != null && title.length() > 0)
            {
                // Render the title in its own row
                writer.renderBeginTag(HtmlPrintWriterTag.tr);
                writer.addAttribute(HtmlPrintWriterProperty.align, "center");
                if (count > 1)
                    writer.addAttribute(HtmlPrintWriterProperty.colspan, Integer.toString(count));
                writer.addAttribute(HtmlPrintWriterProperty.border, ZERO);
                writer.addAttribute(HtmlPrintWriterProperty.cellpadding, ZERO);
                writer.addAttribute(HtmlPrintWriterProperty.cellspacing, ZERO);
                writer.renderBeginTag(HtmlPrintWriterTag.td);
                writer.renderBeginTag(HtmlPrintWriterTag.b);
                writer.write(htmlEncode(title));
                writer.renderEndTag(); // b
                writer.renderEndTag(); // td
                writer.renderEndTag(); // tr
            }
        }
    }

    /**
     * Encodes plain text for output as HTML content.
     */
    private static String htmlEncode(String text)
    {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Sets the m_bHasBorder field
     * @param value
     */
    void setHasBorder(boolean value)
    {
        m_bHasBorder = value;
    }

}
