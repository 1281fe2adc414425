/*
 * Typed enumeration of six image formats with codes 0 to 5, where 0 is named unknown, and one
 * shared instance per code. from_int turns a stored code into that instance, value() returns the
 * code, and toString gives the field name, e.g. code 2 prints "jpeg".
 */
package com.dranetor.sdk.occa.report.formatteddefinition.lib;

public final class ImageFormat
{
  private int _value = 0;

  public static final int _unknown = 0;
  public static final int _dib = 1;
  public static final int _jpeg = 2;
  public static final int _png = 3;
  public static final int _enhancedMetafile = 4;
  public static final int _swf = 5;
  public static final ImageFormat unknown = new ImageFormat(0);

  public static final ImageFormat dib = new ImageFormat(1);

  public static final ImageFormat jpeg = new ImageFormat(2);

  public static final ImageFormat png = new ImageFormat(3);

  public static final ImageFormat enhancedMetafile = new ImageFormat(4);

  public static final ImageFormat swf = new ImageFormat(5);

  private ImageFormat(int value) { this._value = value; }

  public int value()
  {
    return this._value;
  }

  /**
   * Copy constructor: the result has src's code but is a new object, and a null src throws
   * NullPointerException.
   */
  public ImageFormat(ImageFormat src) {
    this._value = src.value();
  }

  /**
   * Codes below 0 or above 5 throw IndexOutOfBoundsException, so unknown is returned only for an
   * explicit 0.
   */
  public static final ImageFormat from_int(int i) throws IndexOutOfBoundsException {
    ImageFormat v = null;
    switch (i) {
    case 0:
      v = unknown;
      break;
    case 1:
      v = dib;
      break;
    case 2:
      v = jpeg;
      break;
    case 3:
      v = png;
      break;
    case 4:
      v = enhancedMetafile;
      break;
    case 5:
      v = swf;
      break;
    default:
      throw new IndexOutOfBoundsException("Error in ImageFormat.from_int: Invalid index ---- [CRWEB00000047]");
    }

    return v;
  }

  public String toString() {
    switch (this._value) {
    case 0:
      return new String("unknown");
    case 1:
      return new String("dib");
    case 2:
      return new String("jpeg");
    case 3:
      return new String("png");
    case 4:
      return new String("enhancedMetafile");
    case 5:
      return new String("swf");
    }
    return null;
  }
}
