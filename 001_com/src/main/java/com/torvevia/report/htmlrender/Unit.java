/*
 * Holds a length value with a unit suffix (px, pt, pc, in, mm, cm, %, em, ex) and converts it to
 * and from text. A value comes from a numeric constructor, a static factory, or a string parser
 * that splits a leading number from a unit suffix and reads the number with a locale's
 * NumberFormat. Pixel values are stored truncated to whole numbers and print without decimals;
 * other units keep a double and print through float. A null type marks an empty unit, which prints
 * as an empty string and reports pixel from getType.
 */
package com.torvevia.report.htmlrender;

import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

class Unit
{

	/**
	 * Shared empty unit: its type stays null, so isEmpty is true and toString gives an empty
	 * string.
	 */
	public static final Unit empty = new Unit();
	private UnitType type;
	/**
	 * Each constructor either sets a value within the int range or throws an
	 * IllegalArgumentException.
	 */
	private double value;

	private static final WebReportLogger logger = new WebReportLogger(Unit.class);

	// Constructors
	Unit()
	{
	}

	Unit(double value)
	{
		// Out-of-range values are rejected before the cast, because a Java double-to-int cast
		// would clamp them to the int limits without any error.
		if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE)
		{
			Object[] param = {new Double(value)};
			throw new IllegalArgumentException(CrystalReportViewerResourceManager.getStringWithParams("Error_UnitValueOutOfRange", Locale.getDefault(), param) + " ---- [" + "CRWEB00000106" + "]");
		}
		// The cast truncates toward zero, so 12.9 becomes 12 and -3.7 becomes -3.
		this.value = (int)value;
		type = UnitType.pixel;
	}

	Unit(double value, UnitType type)
	{
		if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE)
		{
			Object[] param = {new Double(value)};
			throw new IllegalArgumentException(CrystalReportViewerResourceManager.getStringWithParams("Error_UnitValueOutOfRange", Locale.getDefault(), param) + " ---- [" + "CRWEB00000107" + "]");
		}
		// pixel values are stored as whole numbers
		if (type == UnitType.pixel)
		{
			// Pixels are truncated here as in the single-argument constructor; other units keep
			// their fraction.
			this.value = (int)value;
		}
		else
		{
			this.value = value;
		}
		this.type = type;
	}

	Unit(int value)
	{
		this.value = value;
		type = UnitType.pixel;
	}

	Unit(String value) throws ReportSDKExceptionBase	//default culture and UnitType = pixel
	{
		this(value, Locale.getDefault(), UnitType.pixel);
	}

	Unit(String value, Locale culture) throws ReportSDKExceptionBase	//default UnitType = pixel
	{
		this(value, culture, UnitType.pixel);
	}

	Unit(String value, Locale culture, UnitType defaultType) throws ReportSDKExceptionBase
	{
		// Null or empty text gives an empty unit instead of an error.
		if (value == null || value.length() == 0)
		{
			this.value = 0;
			type = null;
		}
		else
		{
			if (culture == null)
			{
				culture = Locale.getDefault();
			}

			// Trimming and lowercasing let " 12 PX " be read as 12 px.
			String trimLcase = value.trim().toLowerCase();
			int len = trimLcase.length();

			// Skip all valid digit/dot
			int lastDigit = -1;
			// Finds the last index of the leading run of digits, minus signs, dots and commas;
			// commas are kept so that locales using a comma as decimal separator can parse. For
			// "12.5pt" the run is "12.5" and lastDigit is 3.
			for (int i = 0; i < len; i++)
			{
				//keep the localization info, comma is valid separator.
				char ch = trimLcase.charAt(i);
				if (ch < '0' || ch > '9')
				{
					if (ch != '-' && ch != '.' && ch != ',')
					{
						break;
					}
				}
				lastDigit = i;
			}
			// Text with no leading numeric character, such as "px", is rejected.
			if (lastDigit == -1)
			{
				throw new IllegalArgumentException("Invalid digit ---- [" + "CRWEB00000108" + "]");
			}

			// Whatever follows the number is the unit suffix; an unknown suffix throws from
			// getTypeFromString, and a bare number takes defaultType.
			if (lastDigit < len - 1)
			{
				type = getTypeFromString(trimLcase.substring(lastDigit + 1).trim());
			}
			else
			{
				type = defaultType;
			}
			try
			{

				//keep the localization info. e.g. parse "23,45" for de locale as 23.45
				if (type == UnitType.pixel)
				{
					//pixel value can be only integer;
					NumberFormat nf = NumberFormat.getNumberInstance(culture);
					Number n;
					n = nf.parse(trimLcase.substring(0, lastDigit + 1));
					// longValue drops any fraction, so "10.7px" stores 10.
					this.value = n.longValue();
				}
				else
				{
					// Non-pixel units keep the fraction; with a German locale "23,45pt" reads as
					// 23.45.
					DecimalFormat df = (DecimalFormat)NumberFormat.getInstance(culture);
					Number n;
					n = df.parse(trimLcase.substring(0, lastDigit + 1));
					this.value = n.doubleValue();
				}
				// The range check comes after parsing because the text may hold a number of any
				// size.
				if (this.value < (double)Integer.MIN_VALUE || this.value > (double)Integer.MAX_VALUE)
				{
					Object[] param = {new Double(this.value)};
					throw new IllegalArgumentException(CrystalReportViewerResourceManager.getStringWithParams("Error_UnitValueOutOfRange", culture, param) + " ---- [" + "CRWEB00000109" + "]");
				}
			}
			catch (ParseException e)
			{
				// On a parse failure, such as text that is only "-", the unit is reset to empty
				// before the error is passed to WebReportingException.
				logger.error("Unable to parse Unit format", e);
				this.value = 0;
				type = null;
				Object[] param = {value};
				WebReportingException.throwWebReportingException("CRSDK00000942", 0, CrystalReportViewerResourceManager.getStringWithParams("Error_InvalidValue", culture, param), e);
			}
		}
	}

	/**
	 * Combines the type's code-based hash with the bits of the double, so two units that are equal
	 * here also share a hash.
	 */
	public int hashCode()
	{
		int hash = 17;
		hash = hash * 37 + (type == null ? 0 : type.hashCode());
		long longVal = Double.doubleToLongBits(value);
		hash = hash * 37 + (int)(longVal ^ (longVal >>> 32));
		return hash;
	}


	public boolean equals(Object obj)
	{
		if( (obj == null) || !(obj instanceof Unit) )
			return false;
		Unit u = (Unit)obj;
		// Types are compared by reference, so equal units must hold the same UnitType instance;
		// values are compared as exact doubles.
		if (u.type == type && u.value == value)
		{
			return true;
		}
		return false;
	}

	/**
	 * Inverse of getTypeFromString; a type not listed here, including null, gives an empty string.
	 */
	private static String getStringFromType(UnitType type)
	{
		if (type == UnitType.pixel)
		{
			return "px";
		}
		if (type == UnitType.point)
		{
			return "pt";
		}
		if (type == UnitType.pica)
		{
			return "pc";
		}
		if (type == UnitType.inch)
		{
			return "in";
		}
		if (type == UnitType.mm)
		{
			return "mm";
		}
		if (type == UnitType.cm)
		{
			return "cm";
		}
		if (type == UnitType.percentage)
		{
			return "%";
		}
		if (type == UnitType.em)
		{
			return "em";
		}
		if (type == UnitType.ex)
		{
			return "ex";
		}
		return new String();
	}

	/**
	 * An empty unit reports pixel rather than null, so callers need isEmpty to tell an empty unit
	 * apart.
	 */
	UnitType getType()
	{
		if (!isEmpty())
		{
			return type;
		}
		return UnitType.pixel;
	}

	/**
	 * Expects a suffix that is already trimmed and lowercased; null or empty text means pixel.
	 */
	private static UnitType getTypeFromString(String value)
	{
		if (value != null && value.length() > 0)
		{
			if (value.equals("px"))
			{
				return UnitType.pixel;
			}
			if (value.equals("pt"))
			{
				return UnitType.point;
			}
			if (value.equals("%"))
			{
				return UnitType.percentage;
			}
			if (value.equals("pc"))
			{
				return UnitType.pica;
			}
			if (value.equals("in"))
			{
				return UnitType.inch;
			}
			if (value.equals("mm"))
			{
				return UnitType.mm;
			}
			if (value.equals("cm"))
			{
				return UnitType.cm;
			}
			if (value.equals("em"))
			{
				return UnitType.em;
			}
			if (value.equals("ex"))
			{
				return UnitType.ex;
			}
			Object[] param = {value};
			throw new IllegalArgumentException(CrystalReportViewerResourceManager.getStringWithParams("Error_InvalidUnitValue", Locale.getDefault(), param) + " ---- [" + "CRWEB00000110" + "]");
		}
		else
		{
			return UnitType.pixel;
		}
	}

	double getValue()
	{
		return value;
	}

	boolean isEmpty()
	{
		return type == null;
	}

	static Unit parse(String s) throws ReportSDKExceptionBase	//default culture
	{
		return (new Unit(s));
	}

	static Unit parse(String s, Locale culture) throws ReportSDKExceptionBase
	{
		return (new Unit(s, culture));
	}

	static Unit percentage(double n)
	{
		return (new Unit(n, UnitType.percentage));
	}

	static Unit pixel(int n)
	{
		return (new Unit(n));
	}

	static Unit point(int n)
	{
		// The cast selects the typed double constructor so that the point type is kept.
		return (new Unit((double)n, UnitType.point));
	}

	/**
	 * Locale-independent form: pixels print as whole numbers, e.g. "12px", and other units go
	 * through Float.toString, so 10 pt prints "10.0pt".
	 */
	public String toString()
	{
		if (isEmpty())
		{
			return new String();
		}

		String valuePart;

		if (type == UnitType.pixel)
		{
			valuePart = Integer.toString((int)value);
		}
		else
		{
			valuePart = Float.toString((float)value);
		}

		return valuePart + getStringFromType(type);
	}

	/**
	 * Locale form of toString; the number instance groups digits, so 1234 px gives "1,234px" in an
	 * English locale and 12.5 pt gives "12,5pt" in a German one.
	 */
	String toString(Locale culture)
	{
		if (isEmpty())
		{
			return new String();
		}

		String valuePart;

		if (type == UnitType.pixel)
		{
			NumberFormat nf = NumberFormat.getNumberInstance(culture);
			valuePart = nf.format((int)value);
		}
		else
		{
			DecimalFormat df = (DecimalFormat)NumberFormat.getInstance(culture);
			valuePart = df.format((float)value);
		}

		return valuePart + getStringFromType(type);
	}
}
