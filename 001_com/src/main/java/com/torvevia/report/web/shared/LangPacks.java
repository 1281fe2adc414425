package com.torvevia.report.web.shared;

import com.dranetor.sdk.framework.CrystalEnterprise;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import javax.servlet.ServletContext;

public class LangPacks {

	private final static String PropertiesFile = "/WEB-INF/classes/langpacks.properties";
	private final static String InstalledLanguages = "INSTALLEDLANGUAGES";
	private final static String ViewerInBOEWebApp = "crystal_viewer_in_boe_webapp";

	// Language codes: 2 letters for the language, optionally followed by an underscore (_)
	// and the 2 letter country code
	private static final String Locale_en    = "en";		// English (generic)
	private static final String Locale_zh    = "zh";		// Chinese (generic)
	private static final String Locale_zh_TW = "zh_TW";		// traditional chinese
	private static final String Locale_zh_CN = "zh_CN";		// simplified chinese

	// the following locales map to Locale_zh_TW as well, all other regions default to Locale_zh_CN
	private static final String Locale_zh_HK = "zh_HK";		// Hong Kong
	private static final String Locale_zh_MO = "zh_MO";		// Macau
	private static final String Locale_zh_MY = "zh_MY";		// Malaysia

	private static volatile LangPacks singleton = null;

	private final Set<String> installedLanguages = new HashSet<String>();

	private static final WebReportLogger logger = new WebReportLogger(LangPacks.class);

	// use getInstance()
	private LangPacks() {
	} // constructor

	private void loadProperties(final ServletContext context) {

		String strInstalledLanguages = null;

		try {

			final String strViewerInBOE = context.getInitParameter(ViewerInBOEWebApp);
			boolean viewerInBOE = Boolean.valueOf(strViewerInBOE).booleanValue();

			if(viewerInBOE) {

				try {

					// Running inside of BOE, use the API's to
					// get installed languages rather than properties file
					for(final Iterator it = CrystalEnterprise.getSessionMgr().getLanguageMgr().getInstalledLocales().iterator(); it.hasNext(); ) {
						final Locale locale = (Locale) it.next();
						installedLanguages.add(locale.toString());
					} // for

				}
				catch (Exception e) {
					logger.error(e);
				} // catch

			}
			else {

				// Running as standalone Viewer,
				// use the properties file to retrieve what languages are installed

				InputStream stream = context.getResourceAsStream(LangPacks.PropertiesFile);

				Properties props = new Properties();
				props.load(stream);
				stream.close();

				// get the comma separated list of languages, turn them into the hashed set
				strInstalledLanguages = props.getProperty(InstalledLanguages);
				if (null==strInstalledLanguages || 0==strInstalledLanguages.length())
					return;

				String[] installedLanguagesArray = strInstalledLanguages.split(",");
				for (int i = 0; i < installedLanguagesArray.length; ++i) {
					String lang = installedLanguagesArray[i].trim();
					installedLanguages.add(lang);
				}
			}

		} catch (Throwable t) {
			logger.error("Unable to determine installed languages", t);
		} // catch

	} // loadProperties ()

	private String getChineseResourceLang(final String region) {
		if (null==region || 0==region.length())
			return Locale_zh_CN;
		else if ((Locale_zh + "_" + region).equals(Locale_zh_TW) ||
			(Locale_zh + "_" + region).equals(Locale_zh_HK) ||
			(Locale_zh + "_" + region).equals(Locale_zh_MO) ||
			(Locale_zh + "_" + region).equals(Locale_zh_MY))
			return Locale_zh_TW;
		else
			return Locale_zh_CN;
	} // getChineseResourceLang (String region)

	public static LangPacks getInstance() {

		if (singleton != null) return (singleton);

        return new LangPacks();

    } // getInstance()

    public static LangPacks getInstance(ServletContext context){

		if (singleton == null)
			synchronized (LangPacks.class) {
				if (singleton == null) {
					final LangPacks instance = new LangPacks();
					// load all the properties once
					instance.loadProperties(context);
					singleton = instance;
				} // if
			} // synchronized

		return (singleton);

    } // getInstance(ServletContext context)

	public boolean isEmpty() {
		return (installedLanguages.isEmpty());
	} // isEmpty()

	public String getResourceLanguage(final Locale locale) {

		// Tries lang_country first, then the chinese mapping or the plain language,
		// falling back to english
		if (null!=locale) {
			String lang = locale.getLanguage();
			String region = locale.getCountry();
			if (isEmpty()) {
				// no installed languages known: return the language itself
				if (lang.equals(Locale_zh) && region != null && region.length() > 0){
					return getChineseResourceLang(region);
				} // if
				else{
					return lang;
				} // else
			} // if
			String resourceLang = lang + "_" + region;
			if (installedLanguages.contains(resourceLang))
				return (resourceLang);
			// chinese: check for either zh_TW or zh_CN
			if (lang.equals(Locale_zh)) {
				resourceLang = getChineseResourceLang(region);
				if (installedLanguages.contains(resourceLang))
					return (resourceLang);
			}
			else {
				// remove the region, and see if we have one for the language
				if (installedLanguages.contains(lang))
					return (lang);
			}
		} // if

		return (Locale_en); // force back to english

	} // getResourceLanguage (Locale locale)

} // class
