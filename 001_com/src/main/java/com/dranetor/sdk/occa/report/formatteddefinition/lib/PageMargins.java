/*
 * Mutable holder of four int margins in left, top, right, bottom order, with public fields and no
 * validation.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.lib;

public class PageMargins
{
  public int leftMargin;
  public int topMargin;
  public int rightMargin;
  public int bottomMargin;

  public PageMargins(int l, int t, int r, int b)
  {
    this.leftMargin = l;
    this.topMargin = t;
    this.rightMargin = r;
    this.bottomMargin = b;
  }

  /**
   * Prints the margins in that order, e.g. PageMargins: [1,2,3,4].
   */
  public String toString() {
    String info = new String("PageMargins: [" + this.leftMargin + "," + this.topMargin + "," + this.rightMargin + "," + this.bottomMargin + "]");

    return info;
  }
}
