/*
 * Defines the print modes PDF and ActiveX as final singleton constants that convert to and from
 * their names.
 */
package com.dranetor.report.web.viewer;

public final class CrPrintMode {
  private static final int _pdf = 0;
  private static final int _activex = 1;
  public static final CrPrintMode PDF = new CrPrintMode(_pdf);
  public static final CrPrintMode ACTIVEX = new CrPrintMode(_activex);
  private int _mode = 0;

  private CrPrintMode(int mode) {
    _mode = mode;
  }

  public static final CrPrintMode fromString(String mode) {
    // Matches names ignoring case; an unknown name throws IndexOutOfBoundsException and null
    // throws NullPointerException.
    if (mode.equalsIgnoreCase("PDF")) {
      return PDF;
    } else if (mode.equalsIgnoreCase("ActiveX")) {
      return ACTIVEX;
    } 
      throw new IndexOutOfBoundsException();
  }

  public String toString() {
    switch (_mode) {
      case _pdf:
        return "PDF";
      
      case _activex:
        return "ActiveX";
    } 
    return null;
  }
}
