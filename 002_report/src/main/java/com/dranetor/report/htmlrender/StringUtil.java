package com.dranetor.report.htmlrender;

/**
 * String helpers for the renderers and viewers.
 */
public final class StringUtil
{
    private StringUtil()
    {
    }

    /**
     * Replaces every occurrence of a text in a string.
     *
     * @return the string with each occurrence of oldText replaced by newText; the string itself
     *         when it or oldText is null or oldText is empty
     */
    public static String replace(String source, String oldText, String newText)
    {
        if (source == null || oldText == null || oldText.length() == 0)
            return source;
        StringBuffer result = new StringBuffer();
        int start = 0;
        int index;
        while ((index = source.indexOf(oldText, start)) >= 0)
        {
            result.append(source.substring(start, index));
            result.append(newText == null ? "" : newText);
            start = index + oldText.length();
        }
        result.append(source.substring(start));
        return result.toString();
    }
}
