/* Stand-in for the enterprise server SDK (outside library, not available here): the languages installed on the server. */
package com.dranetor.sdk.framework;

import java.util.Locale;
import java.util.List;

public interface ILanguageMgr
{
    List<Locale> getInstalledLocales();
}
