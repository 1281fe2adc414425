/*
 * Appends error reports to a named file, opening it in append mode and closing it on every call.
 * Details are always on, so every report includes the timestamp and stack trace.
 */
package com.torvevia.report.web.shared;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class FileErrorProcessor extends ErrorProcessor
{

    public String fileName;

    public FileErrorProcessor( String fileName )
    {
        super(true);
        this.fileName = fileName;
    }

    protected void closePrintWriter( PrintWriter pw )
    {
        pw.close();
    }

    protected PrintWriter getPrintWriter()
        throws IOException
    {

        FileOutputStream outStream = new FileOutputStream(fileName, true);
        return new PrintWriter(outStream);
    }

}
