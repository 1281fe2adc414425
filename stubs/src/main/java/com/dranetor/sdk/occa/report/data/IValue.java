/* Stand-in for the report engine SDK (outside library, not available here): a value that a field holds or a parameter takes. */
package com.dranetor.sdk.occa.report.data;

public interface IValue
{
    /** @return the value as a user reads it, formatted for the locale */
    String displayText(java.util.Locale locale);
}
