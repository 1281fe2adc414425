/*
 * Typed enumeration of three paragraph element kinds, codes 0 to 2 with 0 named unknown, each
 * backed by one shared instance. from_int converts a stored code to the instance, value() returns
 * the code, and toString gives the field name.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.lib;

public final class ParagraphElementKind
{
  private int _value = 0;

  public static final int _unknown = 0;
  public static final int _text = 1;
  public static final int _tab = 2;
  public static final ParagraphElementKind unknown = new ParagraphElementKind(0);

  public static final ParagraphElementKind text = new ParagraphElementKind(1);

  public static final ParagraphElementKind tab = new ParagraphElementKind(2);

  private ParagraphElementKind(int value) { this._value = value; }

  public int value()
  {
    return this._value;
  }

  /**
   * The copy is a new object, so it is not == to the shared constant with the same code.
   */
  public ParagraphElementKind(ParagraphElementKind src) { this._value = src.value();
  }

  /**
   * Example: 2 yields tab, while any code outside 0..2 throws IndexOutOfBoundsException rather
   * than falling back to unknown.
   */
  public static final ParagraphElementKind from_int(int i) throws IndexOutOfBoundsException
  {
    ParagraphElementKind v = null;
    switch (i)
    {
    case 0:
      v = unknown;
      break;
    case 1:
      v = text;
      break;
    case 2:
      v = tab;
      break;
    default:
      throw new IndexOutOfBoundsException("Error in ParagraphElementKind.from_int: Invalid index ---- [CRWEB00000049]");
    }

    return v;
  }

  public String toString()
  {
    switch (this._value)
    {
    case 0:
      return new String("unknown");
    case 1:
      return new String("text");
    case 2:
      return new String("tab");
    }
    return null;
  }
}
