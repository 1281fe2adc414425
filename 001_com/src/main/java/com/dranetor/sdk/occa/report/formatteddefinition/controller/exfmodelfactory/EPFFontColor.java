package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;
import com.dranetor.sdk.occa.report.formatteddefinition.model.FontColor;

/**
 * This class contains information representing a particular font and color. Multiple ROs within a section may use these information
 */
class EPFFontColor
{
    /** the mask */
    private int mask;
    /** Face Name */
    private String faceName; 
    /** Face Script */
    private String faceScript; 
    /** charset */
    private byte charSet = (byte) 0; 
    /** Pitch and Family */
    private byte pitchAndFamily = (byte) 0; 
    /** font type */
    private int fontType = 0; 
    /** size of the font */
    private int fontSize = 0; 
    /** Server Printer Metrics */
    private int serverPrinterMetricsHeight = 0; 
    /** weight of the font */
    private int weight = 0; 
    /** Is italic */
    private boolean italic = false;
    /** Is the font underline */
    private boolean underlined = false;
    /** Should we cross out the font */
    private boolean strikeOut = false;
    /** font color */
    private CrColor color = null; 
    /** Is the font rotated? */
    private boolean rotatedFlag = false; 
    /** Overridden info passed on to the font color */
    private int defaultsVector; 

    /**
     * Returns charset
     * 
     * @return charSet
     */
    byte getCharSet()
    {
        return charSet;
    }

    /**
     * Returns the color object
     * 
     * @return color
     */
    CrColor getColor()
    {
        return color;
    }

    /**
     * Returns the name of the font.
     * 
     * @return fontFaceName
     */
    String getFaceName()
    {
        return faceName;
    }

    /**
     * Returns the name of the font script (language).
     * 
     * @return fontFaceScript
     */
    String getFaceScript()
    {
        return faceScript;
    }

    /**
     * Returns the corresponding font color object
     * 
     * @return fontColor
     * @throws Exception
     */
    FontColor getFontColor() throws Exception
    {
        FontColor fontColor = new FontColor();
        if (fontColor == null)
        {
            String errMsg = "Error in EPFFontColor.getFontColor: null fontColor ---- [CRWEB00000026]";
            throw new Exception(errMsg);
        }

        fontColor.setFaceName(this.faceName);
        fontColor.setFaceScript(this.faceScript);
        fontColor.setCharSet(this.charSet);
        fontColor.setPitchAndFamily(this.pitchAndFamily);
        fontColor.setFontType(this.fontType);
        fontColor.setFontSize(this.fontSize);
        fontColor.setServerPrinterMetricsHeight(this.serverPrinterMetricsHeight);
        fontColor.setWeight(this.weight);
        fontColor.setItalic(this.italic);
        fontColor.setUnderlined(this.underlined);
        fontColor.setStrikeOut(this.strikeOut);
        fontColor.setColor(this.color);
        fontColor.setFontRotated(this.rotatedFlag);
        fontColor.setOverriddenInfo(this.defaultsVector);

        return fontColor;
    }

    /**
     * Returns size
     * 
     * @return size
     */
    int getFontSize()
    {
        return fontSize;
    }

    /**
     * Returns fontType
     * 
     * @return fontType
     */
    int getFontType()
    {
        return fontType;
    }

    /**
     * Returns mask
     * 
     * @return mask
     */
    int getMask()
    {
        return mask;
    }

    /**
     * Returns the pitch and family
     * 
     * @return pitchandFamily
     */
    byte getPitchAndFamily()
    {
        return pitchAndFamily;
    }

    /**
     * Tells whether this rotated flag of the font is set. This value will be used to determine whether to rotate the font by 90 degrees counterclockwise.
     * 
     * @return a short value indicating whether this flag is set or not.
     */
    short getRotatedFlag()
    {
        return (short) (this.rotatedFlag ? 90 : 0);
    }

    /**
     * Returns serverPrinterMetricsHeight
     * 
     * @return the twip height of CRPE's default font.
     */
    int getServerPrinterMetricsHeight()
    {
        return serverPrinterMetricsHeight;
    }

    /**
     * Returns weight
     * 
     * @return weight
     */
    int getWeight()
    {
        return weight;
    }

    /**
     * Returns italic
     * 
     * @return italic
     */
    boolean isItalic()
    {
        return italic;
    }

    /**
     * Returns strikeOut
     * 
     * @return strikeOut
     */
    boolean isStrikeOut()
    {
        return strikeOut;
    }

    /**
     * Returns underlined
     * 
     * @return underlined
     */
    boolean isUnderlined()
    {
        return underlined;
    }

    /**
     * Loads data from the input stream into the corresponding class fields.
     * 
     * @param tin
     * @return true if the end of the stream is reached while loading; false otherwise.
     */
    boolean load(TSLVReader tin)
    {
        boolean isEnd[] = new boolean[1];
        isEnd[0] = false;

        mask = tin.readInt32(isEnd);
        if (isEnd[0])
        {
            return isEnd[0];
        }

        faceName = tin.readUTF8String(isEnd);
        if (isEnd[0])
        {
            return isEnd[0];
        }
        faceScript = tin.readUTF8String(isEnd);
        if (isEnd[0])
        {
            return isEnd[0];
        }

        charSet = (byte) tin.readByte(isEnd);
        if (isEnd[0])
        {
            return isEnd[0];
        }

        pitchAndFamily = (byte) tin.readByte(isEnd);
        if (isEnd[0])
        {
            return isEnd[0];
        }

        fontType = tin.readInt32(isEnd);
        if (isEnd[0])
        {
            return isEnd[0];
        }
        fontSize = tin.read16_32(isEnd);
        if (isEnd[0])
        {
            return isEnd[0];
        }

        serverPrinterMetricsHeight = tin.read16_32(isEnd);
        if (isEnd[0])
        {
            return isEnd[0];
        }

        int values = tin.readInt32(isEnd);
        if (isEnd[0])
        {
            return isEnd[0];
        }

        if ((values & 2) != 0)
        {
            italic = true;
        }
        else
        {
            italic = false;
        }
        if ((values & 4) != 0)
        {
            underlined = true;
        }
        else
        {
            underlined = false;
        }
        if ((values & 8) != 0)
        {
            strikeOut = true;
        }
        else
        {
            strikeOut = false;
        }

        weight = tin.readInt32(isEnd);
        if (isEnd[0])
        {
            return isEnd[0];
        }

        color = new CrColor(tin.readColor(isEnd));
        if (isEnd[0])
        {
            return isEnd[0];
        }

        if (tin.unreadBytesForCurRec() > 0)
        {
            values = tin.readByte(isEnd);
            if (isEnd[0])
            {
                return isEnd[0];
            }
            rotatedFlag = ((values & 1) != 0);
        }

        if (tin.unreadBytesForCurRec() > 0)
        {
            defaultsVector = tin.readInt32(isEnd);
            if (isEnd[0])
            {
                return isEnd[0];
            }
        }

        return isEnd[0];
    }

    /**
     * Prints out internal information for debugging.
     */
    void printInfo()
    {
        System.out.println("EPFFontColor.mask: " + mask);
        System.out.println("EPFFontColor.faceName: " + faceName);
        System.out.println("EPFFontColor.faceScript: " + faceScript);
        System.out.println("EPFFontColor.charSet: " + charSet);
        System.out.println("EPFFontColor.pitchAndFamily: " + pitchAndFamily);
        System.out.println("EPFFontColor.fontType: " + fontType);
        System.out.println("EPFFontColor.fontSize: " + fontSize);
        System.out.println("EPFFontColor.serverPrinterMetricsHeight: " + serverPrinterMetricsHeight);
        System.out.println("EPFFontColor.italic: " + italic);
        System.out.println("EPFFontColor.underLined: " + underlined);
        System.out.println("EPFFontColor.strikeOut: " + strikeOut);
        System.out.println("EPFFontColor.weight: " + weight);
        System.out.println("EPFFontColor.color: " + color);
        System.out.println("EPFFontColor. rotatedFlag: " + rotatedFlag);
        System.out.println("EPFFontColor.defaultsVector: " + defaultsVector);
    }
}
