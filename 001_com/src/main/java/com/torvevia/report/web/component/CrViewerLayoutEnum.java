package com.torvevia.report.web.component;

/**
 * Viewer layout types.
 */
public final class CrViewerLayoutEnum
{
    /**
     * Page mode layout view
     */
    public static final CrViewerLayoutEnum PAGE = new CrViewerLayoutEnum("page");

    /**
     * Part mode layout view
     */
    public static final CrViewerLayoutEnum PARTS = new CrViewerLayoutEnum("parts");

    /**
     * Parameter Panel layout view
     */
    public static final CrViewerLayoutEnum PROMPT = new CrViewerLayoutEnum("prompt"); //NON-NLS

    /**
     * Viewer update view
     */
    public static final CrViewerLayoutEnum UPDATE = new CrViewerLayoutEnum("update");

    /**
     * Viewer remote view
     */
    public static final CrViewerLayoutEnum REMOTE = new CrViewerLayoutEnum("remote");
    
    private final String _value;
    private CrViewerLayoutEnum(String value)
    {
        _value = value;
    }
    @Override
    public String toString()
    {
        return _value;
    }
}
