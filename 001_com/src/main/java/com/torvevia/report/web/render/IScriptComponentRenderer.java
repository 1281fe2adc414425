package com.torvevia.report.web.render;

/**
 * Interface to add HTML return part. This interface is used by renderers that 
 * are rendered from script.
 */
public interface IScriptComponentRenderer
{
    /**
     * Add an HTML string before the HTML return part.
     * @param sHTML String - HTML text
     */
    void addHtmlBefore(String sHTML);

    /**
     * Add an HTML string after the HTML return part.
     * @param sHTML String - HTML text
     */
    void addHtmlAfter(String sHTML);

    /**
     * Add a string before and after the HTML return part.
     * @param sBefore String - string to add the return part
     * @param sAfter String - string to add the return part
     */
    void addHtmlAround(String sBefore, String sAfter);
}
