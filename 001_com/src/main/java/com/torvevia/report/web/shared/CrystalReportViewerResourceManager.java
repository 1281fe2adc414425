package com.torvevia.report.web.shared;

import com.dranetor.client.helper.ResourceManager;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class CrystalReportViewerResourceManager
{
	// Public interface

	/**
	 * Returns the "crystalreportviewer" resource bundle for the specified locale.
	 */
	public static ResourceBundle getResource(Locale locale)
	{
                return ResourceManager.getResource("crystalreportviewer", locale,
                                           CrystalReportViewerResourceManager.class.getClassLoader());
	}


	/**
	 *
	 * Given a name of an error message and a Locale, the method gets
	 * the localized error message.
	 *
	 * @param errorName     The name of an error
	 * @param locale        The Locale object
	 * @return A String containing the localized error message
	 * @throws MissingResourceException if the resource cannot be found
	 */
	public static String getString(String errorName, Locale locale) throws MissingResourceException
	{
    return ResourceManager.getString("crystalreportviewer", errorName, locale,
                                     CrystalReportViewerResourceManager.class.getClassLoader());
  }


  /**
   * Variation of getString() which takes parameters for insertion into the returned message.
   */
	public static String getStringWithParams(String key, Locale locale, Object[] params)
	{
		String errorText = getString(key, locale);

		if (params == null)
		{
			return errorText;
		}

		MessageFormat form = new MessageFormat(errorText);
		return form.format(params);
	}

	private CrystalReportViewerResourceManager()
	{
	}
}
