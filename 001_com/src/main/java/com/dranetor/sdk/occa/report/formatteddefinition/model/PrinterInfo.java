/*
 * Carries printer and paper settings: driver, name and port strings, paper height and width,
 * orientation, size, and two flags for using the default printer and its settings. Each field has
 * a plain getter and setter with no validation, and nothing here ties the paper dimensions to
 * paperSize or paperOrientation.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.document.PaperOrientation;
import com.dranetor.sdk.occa.report.document.PaperSize;

public class PrinterInfo
{
    private String driver;

    private String name;

    /**
     * The paper dimensions and both flags start at 0 and false, and this class fixes no unit for
     * the dimensions.
     */
    private int paperHeight;

    private int paperWidth;

    /**
     * Orientation and size start as useDefault rather than null, so readers get an enum value
     * until a setter stores null.
     */
    private PaperOrientation paperOrientation = PaperOrientation.useDefault;

    private PaperSize paperSize = PaperSize.useDefault;

    private String port;

    private boolean useDefaultPrinter;

    private boolean useDefaultPrinterSettings;

    public String getDriver ()
    {
        return driver;
    }

    public String getName ()
    {
        return name;
    }

    public int getPaperHeight ()
    {
        return paperHeight;
    }

    public PaperOrientation getPaperOrientation ()
    {
        return paperOrientation;
    }

    public PaperSize getPaperSize ()
    {
        return paperSize;
    }

    public int getPaperWidth ()
    {
        return paperWidth;
    }

    public String getPort ()
    {
        return port;
    }

    public void setDriver (String newDriver)
    {
        driver = newDriver;
    }

    public void setName (String newName)
    {
        name = newName;
    }

    public void setPaperHeight (int newPaperHeight)
    {
        paperHeight = newPaperHeight;
    }

    public void setPaperOrientation (PaperOrientation newPaperOrientation)
    {
        paperOrientation = newPaperOrientation;
    }

    public void setPaperSize (PaperSize newPaperSize)
    {
        paperSize = newPaperSize;
    }

    public void setPaperWidth (int newPaperWidth)
    {
        paperWidth = newPaperWidth;
    }

    public void setPort (String newPort)
    {
        port = newPort;
    }

    public boolean isUseDefaultPrinter()
    {
        return useDefaultPrinter;
    }

    public boolean isUseDefaultPrinterSettings()
    {
        return useDefaultPrinterSettings;
    }

    public void setUseDefaultPrinter(boolean useDefaultPrinter)
    {
        this.useDefaultPrinter = useDefaultPrinter;
    }

    public void setUseDefaultPrinterSettings(boolean useDefaultPrinterSettings)
    {
        this.useDefaultPrinterSettings = useDefaultPrinterSettings;
    }

}
