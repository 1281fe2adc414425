/*
 * Typed enumeration of fill patterns held as int codes 0 to 9, with one shared instance per code.
 * Codes come in through from_int, which returns the shared instance, and go back out through
 * value(). toString reports the field name.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.lib;

public final class FillStyle
{
  private int _value = 0;

  public static final int _nullFill = 0;
  public static final int _solidFill = 1;
  public static final int _horizontalFill = 2;
  public static final int _verticalFill = 3;
  public static final int _crossFill = 4;
  public static final int _bDiagonalFill = 5;
  public static final int _fDiagonalFill = 6;
  public static final int _diagCrossFill = 7;
  public static final int _patternFill = 8;
  /**
   * Code 9 has its own instance, and from_int(9) returns it instead of throwing; only values
   * outside 0..9 are rejected.
   */
  public static final int _firstInvalidFillStyle = 9;
  public static final FillStyle nullFill = new FillStyle(0);

  public static final FillStyle solidFill = new FillStyle(1);

  public static final FillStyle horizontalFill = new FillStyle(2);

  public static final FillStyle verticalFill = new FillStyle(3);

  public static final FillStyle crossFill = new FillStyle(4);

  public static final FillStyle bDiagonalFill = new FillStyle(5);

  public static final FillStyle fDiagonalFill = new FillStyle(6);

  public static final FillStyle diagCrossFill = new FillStyle(7);

  public static final FillStyle patternFill = new FillStyle(8);

  public static final FillStyle firstInvalidFillStyle = new FillStyle(9);

  private FillStyle(int value) { this._value = value; }

  public int value()
  {
    return this._value;
  }

  /**
   * The copy keeps the code but is a new object, so == against solidFill and the others fails;
   * compare value() with the int constants instead.
   */
  public FillStyle(FillStyle src) { this._value = src.value();
  }

  /**
   * Example: a stored 7 yields diagCrossFill, while 10 or -1 throws IndexOutOfBoundsException.
   */
  public static final FillStyle from_int(int i)
    throws IndexOutOfBoundsException
  {
    FillStyle v = null;
    switch (i)
    {
    case 0:
      v = nullFill;
      break;
    case 1:
      v = solidFill;
      break;
    case 2:
      v = horizontalFill;
      break;
    case 3:
      v = verticalFill;
      break;
    case 4:
      v = crossFill;
      break;
    case 5:
      v = bDiagonalFill;
      break;
    case 6:
      v = fDiagonalFill;
      break;
    case 7:
      v = diagCrossFill;
      break;
    case 8:
      v = patternFill;
      break;
    case 9:
      v = firstInvalidFillStyle;
      break;
    default:
      throw new IndexOutOfBoundsException("Error in FillStyle.from_int: Invalid index ---- [CRWEB00000046]");
    }

    return v;
  }

  public String toString()
  {
    switch (this._value)
    {
    case 0:
      return new String("nullFill");
    case 1:
      return new String("solidFill");
    case 2:
      return new String("horizontalFill");
    case 3:
      return new String("verticalFill");
    case 4:
      return new String("crossFill");
    case 5:
      return new String("bDiagonalFill");
    case 6:
      return new String("fDiagonalFill");
    case 7:
      return new String("diagCrossFill");
    case 8:
      return new String("patternFill");
    case 9:
      return new String("firstInvalidFillStyle");
    }
    // Unreachable for instances built by this class, since both constructors only produce codes
    // 0..9.
    return null;
  }
}
