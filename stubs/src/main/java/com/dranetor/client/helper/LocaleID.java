/* Stand-in for the report engine client helper library (outside library, not available here): a locale together with its Windows locale ID (LCID). */
package com.dranetor.client.helper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocaleID implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** Windows locale IDs by "language_COUNTRY", and the language-neutral IDs by "language". */
    private static final Map<String, Integer> IDS = new HashMap<String, Integer>();

    static
    {
        Object[] table = {
            "ar", 1, "bg", 2, "ca", 3, "zh", 4, "cs", 5, "da", 6, "de", 7, "el", 8, "en", 9, "es", 10,
            "fi", 11, "fr", 12, "he", 13, "hu", 14, "is", 15, "it", 16, "ja", 17, "ko", 18, "nl", 19,
            "no", 20, "pl", 21, "pt", 22, "ro", 24, "ru", 25, "hr", 26, "sk", 27, "sq", 28, "sv", 29,
            "th", 30, "tr", 31, "id", 33, "uk", 34, "be", 35, "sl", 36, "et", 37, "lv", 38, "lt", 39,
            "vi", 42,
            "ar_SA", 1025, "bg_BG", 1026, "ca_ES", 1027, "zh_TW", 1028, "cs_CZ", 1029, "da_DK", 1030,
            "de_DE", 1031, "el_GR", 1032, "en_US", 1033, "fi_FI", 1035, "fr_FR", 1036, "he_IL", 1037,
            "hu_HU", 1038, "is_IS", 1039, "it_IT", 1040, "ja_JP", 1041, "ko_KR", 1042, "nl_NL", 1043,
            "nb_NO", 1044, "no_NO", 1044, "pl_PL", 1045, "pt_BR", 1046, "ro_RO", 1048, "ru_RU", 1049,
            "hr_HR", 1050, "sk_SK", 1051, "sq_AL", 1052, "sv_SE", 1053, "th_TH", 1054, "tr_TR", 1055,
            "id_ID", 1057, "uk_UA", 1058, "be_BY", 1059, "sl_SI", 1060, "et_EE", 1061, "lv_LV", 1062,
            "lt_LT", 1063, "vi_VN", 1066,
            "zh_CN", 2052, "de_CH", 2055, "en_GB", 2057, "es_MX", 2058, "fr_BE", 2060, "it_CH", 2064,
            "nl_BE", 2067, "nn_NO", 2068, "pt_PT", 2070, "ro_MD", 2072, "ru_MD", 2073, "sv_FI", 2077,
            "zh_HK", 3076, "de_AT", 3079, "en_AU", 3081, "es_ES", 3082, "fr_CA", 3084,
            "zh_SG", 4100, "de_LU", 4103, "en_CA", 4105, "es_GT", 4106, "fr_CH", 4108,
            "zh_MO", 5124, "de_LI", 5127, "en_NZ", 5129, "es_CR", 5130, "fr_LU", 5132,
            "en_IE", 6153, "es_PA", 6154, "fr_MC", 6156, "en_ZA", 7177, "es_DO", 7178,
            "en_JM", 8201, "es_VE", 8202, "es_CO", 9226, "en_BZ", 10249, "es_PE", 10250,
            "en_TT", 11273, "es_AR", 11274, "en_ZW", 12297, "es_EC", 12298, "en_PH", 13321,
            "es_CL", 13322, "es_UY", 14346, "es_PY", 15370, "en_IN", 16393, "es_BO", 16394,
            "en_MY", 17417, "es_SV", 17418, "en_SG", 18441, "es_HN", 18442, "es_NI", 19466,
            "es_PR", 20490
        };
        for (int i = 0; i < table.length; i += 2)
        {
            IDS.put((String) table[i], (Integer) table[i + 1]);
        }
    }

    private final Locale locale;
    private final int id;

    public LocaleID(Locale locale)
    {
        this.locale = locale;
        this.id = idOf(locale);
    }

    /**
     * @return the Windows locale ID: that of the language and country, else the language-neutral ID,
     *         else 0 for a language that has none here
     */
    public int value()
    {
        return id;
    }

    public Locale getLocale()
    {
        return locale;
    }

    private static int idOf(Locale locale)
    {
        if (locale == null)
        {
            return 0;
        }
        String language = locale.getLanguage();
        // the JRE gives the old codes of some languages
        if ("iw".equals(language))
        {
            language = "he";
        }
        else if ("in".equals(language))
        {
            language = "id";
        }
        if ("no".equals(language) && "NY".equals(locale.getVariant()))
        {
            language = "nn";
        }
        Integer id = IDS.get(language + "_" + locale.getCountry());
        if (id == null)
        {
            id = IDS.get("nb".equals(language) || "nn".equals(language) ? "no" : language);
        }
        return id != null ? id.intValue() : 0;
    }
}
