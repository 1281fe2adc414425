/* Stand-in for the report engine SDK (outside library, not available here): a record filter given as the text of a selection formula. */
package com.dranetor.sdk.occa.report.data;

public interface IFilter
{
    String getFreeEditingText();

    void setFreeEditingText(String text);
}
