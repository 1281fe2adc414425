/* Stand-in for the report engine common library (outside library, not available here): string helpers. */
package com.dranetor.reports.common;

public final class StringUtil
{
    public static final String EMPTY_STRING = "";

    private StringUtil()
    {
    }
}
