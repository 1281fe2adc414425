/*
 * Defines two HTML size units, pixel and percentage, as singleton constants. Each maps to a
 * display name and a CSS suffix, and either form parses back to the constant.
 */
package com.dranetor.report.web.viewer;

public class CrHtmlUnitEnum {
  private static final int _crHtmlUnitPixel = 0;
  
  private static final int _crHtmlUnitPercentage = 1;

  public static final CrHtmlUnitEnum crHtmlUnitPixel = new CrHtmlUnitEnum(_crHtmlUnitPixel);
  public static final CrHtmlUnitEnum crHtmlUnitPercentage = new CrHtmlUnitEnum(_crHtmlUnitPercentage);

  /**
   * Holds 0 for pixel or 1 for percentage, and the private constructor keeps any other value out.
   */
  private int _value = -1;

  /**
   * Constructor
   * 
   * @param value The enum value to be set.
   */
  private CrHtmlUnitEnum(int value) {
    _value = value;
  }

  /**
   * Returns the string representation of the enum value.
   * 
   * @return The enum value
   */
  public String toString() {
    if (_value == _crHtmlUnitPixel) {
      return "Pixel";
    } else if (_value == _crHtmlUnitPercentage) {
    	return "Percentage";
    }
    return super.toString();
  }

  /**
   * Returns the string representation of the CSS value.
   * 
   * @return The enum value
   */
  public String toCssString() {
    // Gives the suffix used to build CSS sizes; for example, 100 followed by
    // crHtmlUnitPixel.toCssString() gives 100px.
    if (_value == _crHtmlUnitPixel) {
      return "px";
    } else if (_value == _crHtmlUnitPercentage) {
      return "%";
    }
    return null;
  }


  /**
   * Returns the enum value matching the given unit name, ignoring case.
   * 
   * @return The enum value
   */
  public static final CrHtmlUnitEnum fromString(String mode) {
    // Calls equalsIgnoreCase on the argument, so null throws NullPointerException; both Percentage
    // and Percent map to percentage, and any other name throws IndexOutOfBoundsException.
    if (mode.equalsIgnoreCase("Pixel")) {
      return crHtmlUnitPixel;
    } else if (mode.equalsIgnoreCase("Percentage")){
    	return crHtmlUnitPercentage;
    } else if (mode.equalsIgnoreCase("Percent")) {
    	return crHtmlUnitPercentage;
    } 
    throw new IndexOutOfBoundsException();
  }


  /**
   * Returns the enum value matching the given CSS unit, ignoring case.
   * 
   * @return The enum value
   */
  public static final CrHtmlUnitEnum fromCssString(String mode) {
    // Accepts only px or %, ignoring case, so PX gives pixel; any other text throws
    // IndexOutOfBoundsException.
    if (mode.equalsIgnoreCase("px")) {
      return crHtmlUnitPixel;
    } else if (mode.equalsIgnoreCase("%")) {
    	return crHtmlUnitPercentage;
    } 
    throw new IndexOutOfBoundsException();
  }

}
