package com.torvevia.report.htmlrender;

import com.torvevia.report.web.shared.WebReportLogger;

/**
 * Gives the HTML renderer for report pages.
 */
public class ReportHTMLRendererFactory
{
    private static final String RENDERER_CLASS_NAME = "com.torvevia.report.htmlrender.ReportHTMLRenderer";

    private static final WebReportLogger logger = new WebReportLogger(ReportHTMLRendererFactory.class);

    private ReportHTMLRendererFactory()
    {
    }

    /**
     * Returns a renderer loaded through the given class loader; with no loader, or when the loader
     * cannot give one, the renderer of this class's own loader.
     */
    public static IReportHTMLRenderer getRenderer(ClassLoader classLoader)
    {
        if (classLoader != null)
        {
            try
            {
                Class<?> rendererClass = Class.forName(RENDERER_CLASS_NAME, true, classLoader);
                return (IReportHTMLRenderer) rendererClass.newInstance();
            }
            catch (ReflectiveOperationException | ClassCastException e)
            {
                logger.error("Unable to load the HTML renderer through the given class loader", e);
            }
        }
        return new ReportHTMLRenderer();
    }
}
