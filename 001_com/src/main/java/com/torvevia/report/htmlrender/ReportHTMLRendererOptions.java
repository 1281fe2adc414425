/*
 * Carries the settings a caller passes to the HTML renderer, as a mutable holder whose getters
 * return exactly what the setters stored. By default, separate pages, HTML encoding for
 * single-line fields, drilldown, report object links, interactive sort controls and EMF are on.
 * Text clipping, image anti-aliasing, iframe rendering, crosstabs as tables, embedded images and
 * take action start off. Setters do no checks, so a zoom of 0 or a null locale is kept as given.
 */
package com.torvevia.report.htmlrender;

import java.util.Locale;

/**
 * Options for rendering a report page as HTML (IReportHTMLRenderer.render). The zoom factor is 1.0
 * for 100%; offsets are in twips.
 */
public class ReportHTMLRendererOptions
{
    /**
     * The browser that the HTML is rendered for.
     */
    public static enum BrowserType
    {
        /**
         * Undefined is the value an options object holds until a browser type is set.
         */
        Undefined, IE6, IE7, IE8, Firefox2, Firefox3, Safari2, Safari3
    }

    private boolean m_separatePages = true;
    /**
     * The image directory and the image file prefix, prefix and suffix start null, while the
     * resource prefix starts as an empty string.
     */
    private String m_imageOutputDirectory;
    private String m_imageFilePrefix;
    private String m_imagePrefix;
    private String m_imageSuffix;
    private boolean m_enableTextClipping = false;
    private boolean m_encodeHTMLForSingleLineFields = true;
    private boolean m_enableImageAntiAlias = false;
    private String m_postBackControlID;
    private boolean m_enableDrilldown = true;
    private boolean m_renderInIFrame = false;
    /**
     * Offsets are in twips: 1440 twips is one inch, which at the default screen resolution of 96
     * spans 96 pixels.
     */
    private int m_pageXOffset = 0;
    private int m_pageYOffset = 0;
    /**
     * As 1.0 stands for 100%, 1.5 asks for 150% and 0.5 for 50%.
     */
    private double m_zoomFactor = 1.0;
    /**
     * Both locales are read from Locale.getDefault() when each options object is created, so
     * changing the JVM default later leaves an existing object unchanged.
     */
    private Locale m_productLocale = Locale.getDefault();
    private Locale m_preferredViewingLocale = Locale.getDefault();
    private boolean m_renderCrosstabAsTable = false;
    private int m_screenResolution = 96;
    private String m_resourcePrefix = "";
    private boolean m_embedImages = false;
    /**
     * Starts null; the highlight settings are held only by reference, not copied.
     */
    private HighLightContent m_highlightContent;
    private boolean m_enableReportObjectLinks = true;
    private boolean m_renderInteractiveSortControls = true;
    private boolean m_renderTakeAction = false;
    private String m_dataContext;
    private String m_hyperlinkTarget;
    private String m_sortFieldFormulaName;
    /**
     * -1 is the sort group number until one is set; the sort field formula name starts null.
     */
    private int m_sortGroupNumber = -1;
    private BrowserType m_browserType = BrowserType.Undefined;
    private boolean m_canRenderEMF = true;

    public ReportHTMLRendererOptions()
    {
    }

    public boolean isSeparatePages()
    {
        return m_separatePages;
    }

    public void setSeparatePages(boolean value)
    {
        m_separatePages = value;
    }

    public String getImageOutputDirectory()
    {
        return m_imageOutputDirectory;
    }

    public void setImageOutputDirectory(String value)
    {
        m_imageOutputDirectory = value;
    }

    public String getImageFilePrefix()
    {
        return m_imageFilePrefix;
    }

    public void setImageFilePrefix(String value)
    {
        m_imageFilePrefix = value;
    }

    public String getImagePrefix()
    {
        return m_imagePrefix;
    }

    public void setImagePrefix(String value)
    {
        m_imagePrefix = value;
    }

    public String getImageSuffix()
    {
        return m_imageSuffix;
    }

    public void setImageSuffix(String value)
    {
        m_imageSuffix = value;
    }

    public boolean isEnableTextClipping()
    {
        return m_enableTextClipping;
    }

    public void setEnableTextClipping(boolean value)
    {
        m_enableTextClipping = value;
    }

    public boolean isEncodeHTMLForSingleLineFields()
    {
        return m_encodeHTMLForSingleLineFields;
    }

    public void setEncodeHTMLForSingleLineFields(boolean value)
    {
        m_encodeHTMLForSingleLineFields = value;
    }

    public boolean isEnableImageAntiAlias()
    {
        return m_enableImageAntiAlias;
    }

    public void setEnableImageAntiAlias(boolean value)
    {
        m_enableImageAntiAlias = value;
    }

    public String getPostBackControlID()
    {
        return m_postBackControlID;
    }

    public void setPostBackControlID(String value)
    {
        m_postBackControlID = value;
    }

    public boolean isEnableDrilldown()
    {
        return m_enableDrilldown;
    }

    public void setEnableDrilldown(boolean value)
    {
        m_enableDrilldown = value;
    }

    public boolean isRenderInIFrame()
    {
        return m_renderInIFrame;
    }

    /**
     * The setter is spelled setRenderInIframe, but it sets the same flag that isRenderInIFrame
     * reads.
     */
    public void setRenderInIframe(boolean value)
    {
        m_renderInIFrame = value;
    }

    public int getPageXOffset()
    {
        return m_pageXOffset;
    }

    public void setPageXOffset(int value)
    {
        m_pageXOffset = value;
    }

    public int getPageYOffset()
    {
        return m_pageYOffset;
    }

    public void setPageYOffset(int value)
    {
        m_pageYOffset = value;
    }

    public double getZoomFactor()
    {
        return m_zoomFactor;
    }

    /**
     * No range check is made, so 0 or a negative factor is stored as given.
     */
    public void setZoomFactor(double value)
    {
        m_zoomFactor = value;
    }

    public Locale getProductLocale()
    {
        return m_productLocale;
    }

    /**
     * Passing null replaces the default locale with null.
     */
    public void setProductLocale(Locale value)
    {
        m_productLocale = value;
    }

    public Locale getPreferredViewingLocale()
    {
        return m_preferredViewingLocale;
    }

    public void setPreferredViewingLocale(Locale value)
    {
        m_preferredViewingLocale = value;
    }

    public boolean isRenderCrosstabAsTable()
    {
        return m_renderCrosstabAsTable;
    }

    public void setRenderCrosstabAsTable(boolean value)
    {
        m_renderCrosstabAsTable = value;
    }

    public int getScreenResolution()
    {
        return m_screenResolution;
    }

    /**
     * Any value is stored, including 0, replacing the default of 96.
     */
    public void setScreenResolution(int value)
    {
        m_screenResolution = value;
    }

    public String getResourcePrefix()
    {
        return m_resourcePrefix;
    }

    public void setResourcePrefix(String value)
    {
        m_resourcePrefix = value;
    }

    /**
     * This boolean getter uses a get prefix instead of is.
     */
    public boolean getEmbedImages()
    {
        return m_embedImages;
    }

    public void setEmbedImages(boolean value)
    {
        m_embedImages = value;
    }

    public HighLightContent getHighlightContent()
    {
        return m_highlightContent;
    }

    public void setHighlightContent(HighLightContent value)
    {
        m_highlightContent = value;
    }

    public boolean isEnableReportObjectLinks()
    {
        return m_enableReportObjectLinks;
    }

    public void setEnableReportObjectLinks(boolean value)
    {
        m_enableReportObjectLinks = value;
    }

    public boolean isRenderInteractiveSortControls()
    {
        return m_renderInteractiveSortControls;
    }

    public void setRenderInteractiveSortControls(boolean value)
    {
        m_renderInteractiveSortControls = value;
    }

    public boolean isRenderTakeAction()
    {
        return m_renderTakeAction;
    }

    public void setRenderTakeAction(boolean value)
    {
        m_renderTakeAction = value;
    }

    /**
     * This data context is a field of its own, separate from the one held in the highlight
     * content.
     */
    public String getDataContext()
    {
        return m_dataContext;
    }

    public void setDataContext(String value)
    {
        m_dataContext = value;
    }

    public String getHyperlinkTarget()
    {
        return m_hyperlinkTarget;
    }

    public void setHyperlinkTarget(String value)
    {
        m_hyperlinkTarget = value;
    }

    public String getSortFieldFormulaName()
    {
        return m_sortFieldFormulaName;
    }

    public void setSortFieldFormulaName(String value)
    {
        m_sortFieldFormulaName = value;
    }

    public int getSortGroupNumber()
    {
        return m_sortGroupNumber;
    }

    public void setSortGroupNumber(int value)
    {
        m_sortGroupNumber = value;
    }

    public BrowserType getBrowserType()
    {
        return m_browserType;
    }

    /**
     * Null is stored as given and replaces Undefined.
     */
    public void setBrowserType(BrowserType value)
    {
        m_browserType = value;
    }

    public boolean isCanRenderEMF()
    {
        return m_canRenderEMF;
    }

    /**
     * Clearing this turns off the one capability flag that starts on.
     */
    public void setCanRenderEMF(boolean value)
    {
        m_canRenderEMF = value;
    }
}
