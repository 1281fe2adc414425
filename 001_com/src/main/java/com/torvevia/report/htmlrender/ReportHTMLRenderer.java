/*
 * Turns an EPF page stream into rendered HTML plus page metadata. The public render reads the
 * stream through an EPFPageFactory into a Page and passes it, with the options, to the private
 * static render. That method configures a ReportPageRenderer for the html40 schema and collects
 * the rendered body and pixel height into an HtmlContent. The public method then copies page
 * numbering, margin-adjusted size, printer settings and group-tree visibility into the result.
 * Each call builds its own factory and renderer, so no rendering state is kept between calls.
 */
package com.torvevia.report.htmlrender;

import com.torvevia.report.web.CrystalCommandBuilder;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.DeviceInfo;
import com.torvevia.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory.EPFPageFactory;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.PageMargins;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.PrinterInfo;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ViewOptions;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ReportHTMLRenderer implements IReportHTMLRenderer
{

    @Override
    public ReportHTMLRenderResult render(InputStream epfStream, ReportHTMLRendererOptions options)
            throws IOException, ReportSDKExceptionBase
    {
        ReportHTMLRenderResult result;

        // A null stream yields a null result rather than an exception, so callers must check the
        // return value.
        if (epfStream == null)
        {
            result = null;
        }
        else
        {
            ReportHTMLRendererOptions renderingOptions = options;
            // Null options fall back to a default ReportHTMLRendererOptions, so every later option
            // getter, and the private render, always receive a non-null options object.
            if (renderingOptions == null)
            {
                renderingOptions = new ReportHTMLRendererOptions();
            }

            Page page;
            EPFPageFactory m_pageFactory;

            m_pageFactory = new EPFPageFactory();

            m_pageFactory.resetFactory();
            // The EMF flag is set before getPage reads the stream, so the page is built with that
            // setting.
            m_pageFactory.setCanRenderEMF(renderingOptions.isCanRenderEMF());

            page = m_pageFactory.getPage(new DataInputStream(epfStream));

            if (page == null)
            {
                // A stream that yields no page is reported as error CRWEB00000128, with a message
                // localized to the options' product locale.
                WebReportingException.throwWebReportingException("CRWEB00000128", 0, 
        				CrystalReportViewerResourceManager.getString ("Error_CouldNotGetPage", 
        				renderingOptions.getProductLocale()));
            }

            result = new ReportHTMLRenderResult();
            // The private render returns null only for a null page or null options, and neither
            // can reach this line.
            result.setContent(render(page, renderingOptions));

            result.setLastPageKnown(page.isLastPageKnown());
            result.setLastPageNumber(page.getLastPageNumber());
            result.setPageNumber(page.getPageNumber());

            int height = page.getHeight();
            int width  = page.getWidth();
            
            // Account for any page margins
            PageMargins margins = page.getPageMargins();
            // Margins are added on both axes. For example, a 1000 by 800 page with top and bottom
            // margins of 50 and left and right margins of 40 reports a height of 1100 and a width
            // of 880.
            if (null != margins)
            {
                // Add in page margin dimensions
                height += margins.topMargin + margins.bottomMargin;
                width += margins.rightMargin + margins.leftMargin;
            }
            result.setPageHeight(height);
            result.setPageWidth(width);
            
            result.setMissingTotalPageCount(page.isMissingTotalPageCount());
            
            PrinterInfo printerInfo = page.getPrinterInfo();
            
            // Without printer info, every printer field of the result keeps its default value.
            if(printerInfo != null)
            {
                result.setPrinterDriver(printerInfo.getDriver());
                result.setPrinterName(printerInfo.getName());
                result.setPrinterPaperHeight(printerInfo.getPaperHeight());
                result.setPrinterPaperOrientation(printerInfo.getPaperOrientation());
                result.setPrinterPaperSize(printerInfo.getPaperSize());
                result.setPrinterPaperWidth(printerInfo.getPaperWidth());
                result.setPrinterPort(printerInfo.getPort());
            }

            ViewOptions viewOptions = page.getViewOptions();
            // The group-tree flag is copied only when the page carries view options.
            if(viewOptions != null)
            {
                result.setShowGroupTree(viewOptions.isWithGroupTree());
            }
        }

        return result;
    }

    private static HtmlContent render(Page page, ReportHTMLRendererOptions options)
            throws IOException, ReportSDKExceptionBase
    {
        HtmlContent result;

        // The null guard returns no content instead of failing.
        if (page == null || options == null)
        {
            result = null;
        }
        else
        {
            HtmlContent m_html = new HtmlContent();
            //render the current page
            ReportPageRenderer render = new ReportPageRenderer();
            // In ReportContentRenderer, the html40 schema is what enables style sheet output.
            // Together with a ReportPageRenderer as top renderer, it also selects the
            // page-specific subreport, chart, grid and OLAP grid object renderers.
            render.setOutputSchema(HtmlOutputSchema.html40);
            render.setNeedRenderPageSection(options.isSeparatePages());
            render.setImageOutputDirectory(options.getImageOutputDirectory());
            render.setImageFilePrefix(options.getImageFilePrefix());
            render.setEnableTextClipping(options.isEnableTextClipping());

            render.setImagePrefix(options.getImagePrefix());
            render.setImageSuffix(options.getImageSuffix());

            render.setEncodeHTMLForFields(options.isEncodeHTMLForSingleLineFields());

            render.setEnableImageAntiAlias(options.isEnableImageAntiAlias());
            render.setPostBackControlID(options.getPostBackControlID());
            render.setEnableDrilldown(options.isEnableDrilldown());
            // The command builder is given the same post-back control ID and iframe flag that are
            // set on the renderer itself, so generated commands match the rendered markup.
            render.setCommandBuilder(new CrystalCommandBuilder(options.getPostBackControlID(), options.isRenderInIFrame()));
            render.setPageXOffset(options.getPageXOffset());
            render.setPageYOffset(options.getPageYOffset());
            render.setZoomFactor(options.getZoomFactor());
            render.setProductLocale(options.getProductLocale());
            render.setContentLocale(options.getPreferredViewingLocale());
            render.setRenderCrosstabAsTable(options.isRenderCrosstabAsTable());
            render.setScreenResolution(options.getScreenResolution());
            render.setResourcePrefix(options.getResourcePrefix());
            render.setEmbedImages(options.getEmbedImages());
			render.setHighlighContent(options.getHighlightContent());
            // This flag also decides whether addOnStyle adds the drill cursor style to the first
            // style block.
            render.setRenderInIFrame(options.isRenderInIFrame());
            render.setEnableReportObjectLinks(options.isEnableReportObjectLinks());
            render.setRenderInteractiveSortControls(options.isRenderInteractiveSortControls());
            render.setRenderTakeAction(options.isRenderTakeAction());

            // The data context and hyperlink target are applied only when present, so the renderer
            // keeps its own defaults otherwise.
            if (options.getDataContext() != null)
            {
                render.setDataContext(options.getDataContext());
            }
            if (options.getHyperlinkTarget() != null)
            {
                render.setHyperlinkTarget(options.getHyperlinkTarget());
            }

            render.setSortFieldFormulaName(options.getSortFieldFormulaName());
            render.setSortGroupNumber(options.getSortGroupNumber());

            // Set the device info we want to render to
            DeviceInfo deviceInfo = new DeviceInfo(options.getBrowserType());
            render.setDevice(deviceInfo);

            m_html.appendBody(render.render(page));

            //Copy the computed page size
            m_html.setContentHeight(render.getHtmlPageHeightInPixel());

            result = m_html;
        }

        return result;
    }

}
