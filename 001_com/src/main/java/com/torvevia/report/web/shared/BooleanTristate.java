/*
 * Three-valued boolean exposed as the fixed constants Unknown, True and False, each holding a
 * private int code. The public copy constructor takes another instance's code, producing a
 * separate object rather than one of the constants.
 */
package com.torvevia.report.web.shared;

public final class BooleanTristate
{
	private static final int _unknown = 0;
  private static final int _true  = 1;
  private static final int _false = 2;
  public static final BooleanTristate Unknown = new BooleanTristate(_unknown);
  public static final BooleanTristate True = new BooleanTristate(_true);
  public static final BooleanTristate False = new BooleanTristate(_false);

  private int _value = _unknown;

  private BooleanTristate(int value)
  {
			_value = value;
  }

  public BooleanTristate(BooleanTristate value)
  {
    _value = value.value();
  }

	private int value()
  {
			return _value;
  }

}
