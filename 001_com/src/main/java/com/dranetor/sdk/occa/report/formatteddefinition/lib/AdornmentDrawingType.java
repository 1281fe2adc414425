/*
 * Typed enumeration of three drawing kinds, each a shared constant wrapping an int code from 0 to
 * 2. from_int turns a stored code into the shared constant, value() gives the code back, and
 * toString yields the constant's field name.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.lib;

public final class AdornmentDrawingType
{
  private int _value = 0;
  public static final int _drawingObject = 0;
  public static final int _drawingBox = 1;
  public static final int _drawingLine = 2;
  public static final AdornmentDrawingType drawingObject = new AdornmentDrawingType(0);
  public static final AdornmentDrawingType drawingBox = new AdornmentDrawingType(1);
  public static final AdornmentDrawingType drawingLine = new AdornmentDrawingType(2);

  private AdornmentDrawingType(int value) { this._value = value; }

  public int value() {
    return this._value;
  }

  /**
   * Builds a separate object holding src's code, so it is not == to the shared constant; compare
   * through value() instead. A null src throws NullPointerException.
   */
  public AdornmentDrawingType(AdornmentDrawingType src) { this._value = src.value(); }


  public static final AdornmentDrawingType from_int(int i)
    throws IndexOutOfBoundsException
  {
    AdornmentDrawingType v = null;
    switch (i)
    {
    case 0:
      v = drawingObject;
      break;
    case 1:
      v = drawingBox;
      break;
    case 2:
      v = drawingLine;
      break;
    default:
      // Any code outside 0..2, such as -1 or 3, ends here instead of returning null.
      throw new IndexOutOfBoundsException("Error in AdornmentDrawingType.from_int: Invalid int ---- [CRWEB00000043]");
    }

    return v;
  }

  public String toString()
  {
    switch (this._value)
    {
    case 0:
      return new String("drawingObject");
    case 1:
      return new String("drawingBox");
    case 2:
      return new String("drawingLine");
    }
    return null;
  }
}
