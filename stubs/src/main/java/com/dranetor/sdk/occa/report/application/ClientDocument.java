/* Stand-in for the report engine SDK (outside library, not available here): a document opened in the engine, with the locale it shows its names and values in. */
package com.dranetor.sdk.occa.report.application;

import java.util.Locale;

public class ClientDocument
{
    private Locale locale;

    public ClientDocument(Locale locale)
    {
        this.locale = locale == null ? Locale.getDefault() : locale;
    }

    public Locale getLocale()
    {
        return locale;
    }

    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }
}
