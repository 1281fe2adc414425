/*
 * Holds an RGB color as three int channels, where -1 in any channel means no color, and converts
 * it to a packed int, an HTML hex string or a java.awt.Color. Each conversion checks hasColor()
 * first and falls back to -1, an empty string or null.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.lib;

import java.awt.Color;

public class CrColor
{
  public static final CrColor BLACK = new CrColor(0, 0, 0);
  public static final CrColor WHITE = new CrColor(255, 255, 255);
  public static final CrColor HIGHLIGHT = new CrColor(255, 165, 0);

  private static final int NULL_COLOR = -1;

  private int m_red = -1;
  private int m_green = -1;
  private int m_blue = -1;

  public CrColor(int r, int g, int b)
  {
    this.m_red = r;
    this.m_green = g;
    this.m_blue = b;
  }

  /**
   * Unpacks 0xRRGGBB by masking and shifting, e.g. 0xFFA500 gives 255, 165, 0; bits above the low
   * 24 are dropped, and a negative value leaves every channel at -1.
   */
  public CrColor(int rgbVal)
  {
    if (rgbVal >= 0)
    {
      this.m_red = ((rgbVal & 0xFF0000) >> 16);
      this.m_green = ((rgbVal & 0xFF00) >> 8);
      this.m_blue = (rgbVal & 0xFF);
    }
  }

  public boolean hasColor()
  {
    return (this.m_red != NULL_COLOR) && (this.m_green != NULL_COLOR) && (this.m_blue != NULL_COLOR);
  }

  public int getRed()
  {
    return this.m_red;
  }

  public int getGreen()
  {
    return this.m_green;
  }

  public int getBlue()
  {
    return this.m_blue;
  }

  public int toRGB()
  {
    if (hasColor())
    {
      return (this.m_red << 16) + (this.m_green << 8) + this.m_blue;
    }
    return NULL_COLOR;
  }

  public String toHtml()
  {
    String colorString = new String();

    if (hasColor())
    {
      // Channels up to 15 get a leading zero so each takes two hex digits, e.g. 0, 8, 255 becomes
      // "#0008ff".
      colorString = "#" + (this.m_red <= 15 ? "0" : "") + Integer.toHexString(this.m_red) + (this.m_green <= 15 ? "0" : "") + Integer.toHexString(this.m_green) + (this.m_blue <= 15 ? "0" : "") + Integer.toHexString(this.m_blue);
    }

    return colorString;
  }

  public Color toAwtColor()
  {
    if (hasColor())
    {
      return new Color(this.m_red, this.m_green, this.m_blue);
    }
    return null;
  }

  public boolean equals(CrColor color)
  {
    if (color == null)
    {
      return false;
    }
    return (color.m_blue == this.m_blue) && (color.m_green == this.m_green) && (color.m_red == this.m_red);
  }
}
