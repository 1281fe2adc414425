/*
 * Typed enumeration of four grid kinds, stored as int codes 0 to 3 with one shared constant per
 * code. Codes round-trip: from_int(value()) returns the shared constant, and toString gives the
 * field name, e.g. code 2 maps to crossTab and prints "crossTab".
 */
package com.dranetor.sdk.occa.report.formatteddefinition.lib;

public final class AnalysisGridType
{
  private int _value = 0;
  public static final int _group = 0;
  public static final int _detail = 1;
  public static final int _crossTab = 2;
  public static final int _olap = 3;
  public static final AnalysisGridType group = new AnalysisGridType(0);

  public static final AnalysisGridType detail = new AnalysisGridType(1);

  public static final AnalysisGridType crossTab = new AnalysisGridType(2);

  public static final AnalysisGridType olap = new AnalysisGridType(3);

  private AnalysisGridType(int value) { this._value = value; }

  public int value()
  {
    return this._value;
  }

  /**
   * The copy holds the same code but is a distinct object, so == against the shared constants
   * fails.
   */
  public AnalysisGridType(AnalysisGridType src) {
    this._value = src.value();
  }

  /**
   * Any code outside 0..3, such as -1 or 4, throws IndexOutOfBoundsException instead of returning
   * null.
   */
  public static final AnalysisGridType from_int(int i) throws IndexOutOfBoundsException {
    AnalysisGridType v = null;
    switch (i) {
    case 0:
      v = group;
      break;
    case 1:
      v = detail;
      break;
    case 2:
      v = crossTab;
      break;
    case 3:
      v = olap;
      break;
    default:
      throw new IndexOutOfBoundsException("Error in AnalysisGridType.from_int: Invalid index ---- [CRWEB00000044]");
    }

    return v;
  }

  public String toString() {
    switch (this._value) {
    case 0:
      return new String("group");
    case 1:
      return new String("detail");
    case 2:
      return new String("crossTab");
    case 3:
      return new String("olap");
    }
    return null;
  }
}
