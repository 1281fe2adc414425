/*
 * Typed enumeration of 24 property identifiers grouped by the name prefixes adornment, fontColor,
 * reportObject and section, each a shared instance wrapping an int code. The codes are not
 * contiguous: they sit in four bands, 0 to 10, 30 to 31, 50 to 56 and 80 to 83, one band per
 * prefix. from_int maps a code to its shared instance, value() returns it, and toString returns
 * the field name, so code that reads a stored code can either switch on the underscore int
 * constants or work with the shared instances.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.lib;

public final class OverriddenProperty
{
  /**
   * Holds one of the 24 codes listed below; it is set once in a constructor and never changed.
   */
  private int _value = 0;

  /**
   * Adornment band, codes 0 through 10 with no gaps.
   */
  public static final int _adornment_LeftLineStyle = 0;
  public static final int _adornment_RightLineStyle = 1;
  public static final int _adornment_TopLineStyle = 2;
  public static final int _adornment_BottomLineStyle = 3;
  public static final int _adornment_EnableTightHorizontal = 4;
  public static final int _adornment_EnableTightVertical = 5;
  public static final int _adornment_HasDropShadow = 6;
  public static final int _adornment_BorderColor = 7;
  public static final int _adornment_BackgroundColor = 8;
  public static final int _adornment_LineWidth = 9;
  public static final int _adornment_FillStyle = 10;
  /**
   * The font band starts at 30; codes 11 to 29 have no entry.
   */
  public static final int _fontColor_Color = 30;
  public static final int _fontColor_Font = 31;
  /**
   * Report-object band, 50 to 56; codes 32 to 49 are unused.
   */
  public static final int _reportObject_Visible = 50;
  public static final int _reportObject_SplitAdornment = 51;
  public static final int _reportObject_CanGrow = 52;
  public static final int _reportObject_HorizontalAlignment = 53;
  public static final int _reportObject_Rotation = 54;
  public static final int _reportObject_StyleSheetName = 55;
  public static final int _reportObject_TakeActionEnabled = 56;
  /**
   * Section band, 80 to 83; codes 57 to 79 are unused, and anything above 83 is rejected.
   */
  public static final int _section_Visible = 80;
  public static final int _section_EnableUnderlaysection = 81;
  public static final int _section_BackgroundColor = 82;
  public static final int _section_StyleSheetName = 83;
  /**
   * The shared instances mirror the int constants one to one, e.g. adornment_LeftLineStyle wraps
   * _adornment_LeftLineStyle, which is 0.
   */
  public static final OverriddenProperty adornment_LeftLineStyle = new OverriddenProperty(0);

  public static final OverriddenProperty adornment_RightLineStyle = new OverriddenProperty(1);

  public static final OverriddenProperty adornment_TopLineStyle = new OverriddenProperty(2);

  public static final OverriddenProperty adornment_BottomLineStyle = new OverriddenProperty(3);

  public static final OverriddenProperty adornment_EnableTightHorizontal = new OverriddenProperty(4);

  public static final OverriddenProperty adornment_EnableTightVertical = new OverriddenProperty(5);

  public static final OverriddenProperty adornment_HasDropShadow = new OverriddenProperty(6);

  public static final OverriddenProperty adornment_BorderColor = new OverriddenProperty(7);

  public static final OverriddenProperty adornment_BackgroundColor = new OverriddenProperty(8);

  public static final OverriddenProperty adornment_LineWidth = new OverriddenProperty(9);

  public static final OverriddenProperty adornment_FillStyle = new OverriddenProperty(10);

  public static final OverriddenProperty fontColor_Color = new OverriddenProperty(30);

  public static final OverriddenProperty fontColor_Font = new OverriddenProperty(31);

  public static final OverriddenProperty reportObject_Visible = new OverriddenProperty(50);

  public static final OverriddenProperty reportObject_SplitAdornment = new OverriddenProperty(51);

  public static final OverriddenProperty reportObject_CanGrow = new OverriddenProperty(52);

  public static final OverriddenProperty reportObject_HorizontalAlignment = new OverriddenProperty(53);

  public static final OverriddenProperty reportObject_Rotation = new OverriddenProperty(54);

  public static final OverriddenProperty reportObject_StyleSheetName = new OverriddenProperty(55);

  public static final OverriddenProperty reportObject_TakeActionEnabled = new OverriddenProperty(56);

  public static final OverriddenProperty section_Visible = new OverriddenProperty(80);

  public static final OverriddenProperty section_EnableUnderlaysection = new OverriddenProperty(81);

  public static final OverriddenProperty section_BackgroundColor = new OverriddenProperty(82);

  public static final OverriddenProperty section_StyleSheetName = new OverriddenProperty(83);

  /**
   * Private, so no new codes can be created outside the class; only the listed constants and
   * copies of them exist.
   */
  private OverriddenProperty(int value) { this._value = value; }

  public int value()
  {
    return this._value;
  }

  /**
   * Copy constructor giving a distinct object with src's code, so a copy of section_Visible is not
   * == section_Visible even though both have value() 80. A null src throws NullPointerException.
   */
  public OverriddenProperty(OverriddenProperty src) { this._value = src.value();
  }

  /**
   * Resolves a code to its shared instance, and gaps between bands fail the same way as
   * out-of-range values: from_int(53) returns reportObject_HorizontalAlignment, while
   * from_int(11), from_int(40) or from_int(84) throw IndexOutOfBoundsException. A new property
   * needs its int constant, its shared instance, a case here and a case in toString, or
   * round-tripping through value() and from_int breaks.
   */
  public static final OverriddenProperty from_int(int i)
    throws IndexOutOfBoundsException
  {
    OverriddenProperty v = null;
    switch (i)
    {
    case 0:
      v = adornment_LeftLineStyle;
      break;
    case 1:
      v = adornment_RightLineStyle;
      break;
    case 2:
      v = adornment_TopLineStyle;
      break;
    case 3:
      v = adornment_BottomLineStyle;
      break;
    case 4:
      v = adornment_EnableTightHorizontal;
      break;
    case 5:
      v = adornment_EnableTightVertical;
      break;
    case 6:
      v = adornment_HasDropShadow;
      break;
    case 7:
      v = adornment_BorderColor;
      break;
    case 8:
      v = adornment_BackgroundColor;
      break;
    case 9:
      v = adornment_LineWidth;
      break;
    case 10:
      v = adornment_FillStyle;
      break;
    case 30:
      v = fontColor_Color;
      break;
    case 31:
      v = fontColor_Font;
      break;
    case 50:
      v = reportObject_Visible;
      break;
    case 51:
      v = reportObject_SplitAdornment;
      break;
    case 52:
      v = reportObject_CanGrow;
      break;
    case 53:
      v = reportObject_HorizontalAlignment;
      break;
    case 54:
      v = reportObject_Rotation;
      break;
    case 55:
      v = reportObject_StyleSheetName;
      break;
    case 56:
      v = reportObject_TakeActionEnabled;
      break;
    case 80:
      v = section_Visible;
      break;
    case 81:
      v = section_EnableUnderlaysection;
      break;
    case 82:
      v = section_BackgroundColor;
      break;
    case 83:
      v = section_StyleSheetName;
      break;
    // Negative codes such as -1 land here too.
    default:
      throw new IndexOutOfBoundsException("Error in OverriddenProperty.from_int: Invalid index ---- [CRWEB00000048]");
    }

    return v;
  }

  /**
   * Returns the field name of the shared instance with the same code, e.g. code 82 gives
   * "section_BackgroundColor".
   */
  public String toString()
  {
    switch (this._value)
    {
    case 0:
      return new String("adornment_LeftLineStyle");
    case 1:
      return new String("adornment_RightLineStyle");
    case 2:
      return new String("adornment_TopLineStyle");
    case 3:
      return new String("adornment_BottomLineStyle");
    case 4:
      return new String("adornment_EnableTightHorizontal");
    case 5:
      return new String("adornment_EnableTightVertical");
    case 6:
      return new String("adornment_HasDropShadow");
    case 7:
      return new String("adornment_BorderColor");
    case 8:
      return new String("adornment_BackgroundColor");
    case 9:
      return new String("adornment_LineWidth");
    case 10:
      return new String("adornment_FillStyle");
    case 30:
      return new String("fontColor_Color");
    case 31:
      return new String("fontColor_Font");
    case 50:
      return new String("reportObject_Visible");
    case 51:
      return new String("reportObject_SplitAdornment");
    case 52:
      return new String("reportObject_CanGrow");
    case 53:
      return new String("reportObject_HorizontalAlignment");
    case 54:
      return new String("reportObject_Rotation");
    case 55:
      return new String("reportObject_StyleSheetName");
    case 56:
      return new String("reportObject_TakeActionEnabled");
    case 80:
      return new String("section_Visible");
    case 81:
      return new String("section_EnableUnderlaysection");
    case 82:
      return new String("section_BackgroundColor");
    case 83:
      return new String("section_StyleSheetName");
    }
    // Reached only for a code with no case, which no constructor in this class can produce; a
    // property added without a case here would print as null.
    return null;
  }
}
