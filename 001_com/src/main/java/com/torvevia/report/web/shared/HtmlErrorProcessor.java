/*
 * Writes error reports to the HtmlPrintWriter given at construction. The inherited close step only
 * flushes, so the same writer is reused on every call.
 */
package com.torvevia.report.web.shared;

import com.torvevia.report.htmlrender.HtmlPrintWriter;

import java.io.IOException;
import java.io.PrintWriter;

public class HtmlErrorProcessor extends ErrorProcessor
{

    private java.io.PrintWriter writer;

    public HtmlErrorProcessor( HtmlPrintWriter new_writer,
            boolean showDetailError )
    {
        super(showDetailError);
        writer = new_writer;

    }

    protected PrintWriter getPrintWriter()
        throws IOException
    {
        return writer;
    }

}
