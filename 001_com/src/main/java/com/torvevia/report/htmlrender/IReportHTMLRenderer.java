package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.io.InputStream;

/**
 * Renders a report page, given as an EPF stream, as HTML.
 */
public interface IReportHTMLRenderer
{
    /**
     * Renders the page of the EPF stream with the given options (null for the defaults).
     * @return the HTML and the page information, or null when the stream is null
     */
    ReportHTMLRenderResult render(InputStream epfStream, ReportHTMLRendererOptions options)
            throws IOException, ReportSDKExceptionBase;
}
