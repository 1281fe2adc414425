/*
 * Base for action events that write to a viewer response: it holds the response the handler writes
 * to and copies a report stream into it. A failed copy is logged, and the response is switched to
 * UTF-8 HTML before a localized ReportSDKException is thrown with the original cause attached.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.IViewerResponse;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.WebReportLogger;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class ViewerResponseEvent extends ViewerActionEvent 
{
    /**
     * Set once in the constructor; the listeners read it through getResponse to set headers and
     * content type before streaming.
     */
    private final IViewerResponse response;

    private static final WebReportLogger logger = new WebReportLogger(ViewerResponseEvent.class);
    
    public ViewerResponseEvent(Object source, IViewerResponse response) 
    {
        super(source);
        this.response = response;
    }

    public IViewerResponse getResponse()
    {
        return response;
    }

    /**
     * A null stream writes nothing and leaves the rendered flag alone; otherwise the container is
     * marked rendered as soon as the output stream is obtained, before any byte is copied.
     */
    public void streamToResponse( InputStream inputStream, ViewerContainer viewerContainer ) throws ReportSDKException
    {
       try
       {
           if( inputStream != null )
           {
               BufferedInputStream bis = new BufferedInputStream(inputStream);
               OutputStream os = null;
               try
               {
                   os = response.getOutputStream();
                   viewerContainer.setResponseRendered(true);
                       
                   //  Copy in 2K blocks.
                   byte[] buffer = new byte[2048];
                   int read;
                   // Each chunk is written and flushed at once, for example a 5000-byte stream
                   // goes out as 2048, 2048 and 904 bytes.
                   while (( read = bis.read(buffer)) != -1)
                   {
                       os.write(buffer, 0, read);
                       response.flushBuffer();
                   }
               }
               finally
               {
                   // The input is closed first, and the nested finally still closes the output
                   // stream even if closing the input throws.
                   try
                   {
                       bis.close();
                   }
                   finally
                   {
                       if( os != null )
                       {
                           os.close();
                       }
                   }
               }
           }
       }
       catch (Exception e)
       {
           logger.error("Unable to write inputStream to Viewer Response's outputStream", e); //$NON-NLS-1$
           // Any exception from the copy, or from either close, ends here, including ones thrown
           // after part of the data was already sent.
           response.setContentType("text/html; charset=UTF-8"); //$NON-NLS-1$
           ReportSDKException.throwReportSDKException("CRSDK00000968", 0, //$NON-NLS-1$
                CrystalReportViewerResourceManager.getString(
                     "Error_ResponseCommited" //$NON-NLS-1$
                     ,
                     viewerContainer.getStateObject().getProductLocale()), e);
       }
    }
}
