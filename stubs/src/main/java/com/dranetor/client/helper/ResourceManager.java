/* Stand-in for the report engine client helper library (outside library, not available here): loads strings of a resource bundle with the class loader that it is given. */
package com.dranetor.client.helper;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class ResourceManager
{
    private ResourceManager()
    {
    }

    /**
     * @return the bundle of the given base name for the locale
     * @throws MissingResourceException when there is no such bundle
     */
    public static ResourceBundle getResource(String baseName, Locale locale, ClassLoader loader)
    {
        return ResourceBundle.getBundle(baseName, locale != null ? locale : Locale.getDefault(), loader);
    }

    /**
     * @return the string of the key in the bundle of the given base name for the locale
     * @throws MissingResourceException when there is no such bundle or key
     */
    public static String getString(String baseName, String key, Locale locale, ClassLoader loader)
    {
        return getResource(baseName, locale, loader).getString(key);
    }
}
