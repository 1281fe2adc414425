package com.dranetor.report.web.viewer;

/**
 * Enumeration representing the different view modes available in the grid layout mode.
 * <p>Grid view mode affects how the data instances are laid out in the viewer.</p>
 */
public final class CrGridViewModeEnum
{
    private static final int MODE_FLAT = 0;
    private static final int MODE_GROUP = 1;

    /**
     * Data instances will be laid out in a "flat view". This means that data elements will be
     * grouped once : by their containing section. No other grouping occurs.
     */
    public static final CrGridViewModeEnum crViewModeFlat = 
        new CrGridViewModeEnum(MODE_FLAT);
    
    /**
     * Data instances will be laid out in "grouped view". This means that data elements will be
     * grouped based on all group level names to which they belong.
     */
    public static final CrGridViewModeEnum crViewModeGroup = 
        new CrGridViewModeEnum(MODE_GROUP);
    
    private int value = -1;

    private CrGridViewModeEnum(int value)
    {
        this.value = value;
    }
    protected String getValue()
    {
        return Integer.toString(value);
    }
    protected static CrGridViewModeEnum fromString(String valueStr)
    {
        int v = Integer.parseInt(valueStr);
        CrGridViewModeEnum viewMode = null;
        switch (v)
        {
            case MODE_FLAT:
                viewMode = crViewModeFlat;
            break;
            case MODE_GROUP:
                viewMode = crViewModeGroup;
            break;
        }
        return viewMode;
    }
}
