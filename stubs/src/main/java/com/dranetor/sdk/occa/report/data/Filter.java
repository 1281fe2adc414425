/* Stand-in for the report engine SDK (outside library, not available here): a record filter; keeps the formula text that is set and gives it back. */
package com.dranetor.sdk.occa.report.data;

import java.io.Serializable;

public class Filter implements IFilter, Serializable
{
    private static final long serialVersionUID = 1L;

    private String freeEditingText;

    public String getFreeEditingText()
    {
        return freeEditingText;
    }

    public void setFreeEditingText(String text)
    {
        this.freeEditingText = text;
    }
}
