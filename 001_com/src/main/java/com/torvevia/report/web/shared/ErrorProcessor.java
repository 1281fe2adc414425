/*
 * Formats an exception and writes it to a PrintWriter, either as a timestamped stack trace or as a
 * one-line message. The public processError gets a writer from getPrintWriter, writes, and always
 * hands the writer to closePrintWriter. Subclasses override those two hooks to change where output
 * goes. The flags set at construction or through the setters decide the level of detail.
 */
package com.torvevia.report.web.shared;

import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.util.Date;

public class ErrorProcessor
{
    private boolean showDetails = true;
    private boolean showErrorCode = true;
    private boolean forceShowRCI = true;
    private boolean useAutoPrintFormatting = true;

    public ErrorProcessor()
    {
    }
    
    public ErrorProcessor(boolean showDetailsError)
    {
        showDetails = showDetailsError;
    }

    public void setShowErrorCode(boolean show)
    {
        showErrorCode = show;
    }
    
    public void setForceShowRCI(boolean force)
    {
        forceShowRCI = force;
    }
    
    public void setUseAutoPrintFormatting(boolean autoFormat)
    {
        useAutoPrintFormatting = autoFormat;
    }

    /**
     * Only flushes, so System.out stays open for later output; subclasses that own their stream
     * close it instead.
     */
    protected void closePrintWriter( PrintWriter writer )
    {
        writer.flush();
    }

    private static final WebReportLogger logger = new WebReportLogger( ErrorProcessor.class );

    protected PrintWriter getPrintWriter()
        throws IOException
    {
        return new PrintWriter( System.out );
    }

    public boolean getShowDetails()
    {
        return this.showDetails;
    }

    /**
     * Non-empty SDK messages get an optional "---- Error code:" suffix and a bracketed root cause
     * id. Other exceptions print their message, or toString when the message is null or empty.
     */
    protected void printErrorInShortForm( PrintWriter pw, Throwable ex )
    {
        String localMsg = ex.getLocalizedMessage();
        
        if (localMsg != null && localMsg.length() > 0)
        {
            if (ex instanceof ReportSDKExceptionBase)
            {
                ReportSDKExceptionBase exBase = (ReportSDKExceptionBase)ex;
                
                // With autoformatting off, print adds no line break, so the error code and id
                // follow the message on the same line.
                if (useAutoPrintFormatting)
                {
                    pw.println( exBase.getLocalizedMessage() );
                }
                else
                {
                    pw.print( exBase.getLocalizedMessage() );
                }
                
                if (showErrorCode)
                {
                    pw.append( "---- Error code:" + exBase.errorCode() );
                }

                // With forceShowRCI set, the brackets are written even when the identifier is null
                // or empty.
                if (forceShowRCI || (exBase.getRootCauseIdentifier() != null && exBase.getRootCauseIdentifier().length()>0))
                    pw.append( " [" + exBase.getRootCauseIdentifier() +"]" );
            }
            else
            {        
                pw.println( localMsg );
            }
        }
        else
            pw.println( ex.toString() );
    }
      
    // Writes a timestamp and the stack trace when details are requested, otherwise a short message.
    protected void processError( PrintWriter pw, Exception ex, boolean details )
        throws IOException
    {

        // "kk" is the 1–24 hour field, so one minute past midnight prints as "24:01".
        if ( details )
        {

            Date now = new Date( System.currentTimeMillis() );
            try
            {
                pw
                        .println( DateFormatter.formatStringDate( now,
                                "yyyy-MM-dd kk:mm:ss" ) );
            }
            catch ( ParseException pex )
            {
                logger.error( "Unable to format date string", pex );

            }
            ex.printStackTrace( pw );
        }
        else
        {
            printErrorInShortForm( pw, ex );
        }
    }

    public void processError( Exception ex )
        throws IOException
    {
        PrintWriter pw = null;
        try
        {
            pw = getPrintWriter();

            processError( pw, ex, this.showDetails );

        }
        finally
        {
            // Runs even if writing throws, but is skipped when getPrintWriter itself failed.
            if ( pw != null ) closePrintWriter( pw );
        }
    }

}
