/*
 * Sends an exception to every registered ErrorProcessor in the order they were added.
 */
package com.torvevia.report.web.shared;

import java.io.IOException;
import java.util.Vector;

public class ErrorManager
{

    private Vector processors = new Vector();

    public void addProcessor( ErrorProcessor processor )
    {
        processors.add( processor );
    }

    public void processErrorInfo( Exception ex )
        throws IOException
    {

        // An IOException from one processor stops the loop, so later processors never see that
        // exception.
        for ( int i = 0; i < processors.size(); i++ )
        {
            ErrorProcessor errProcessor = (ErrorProcessor) processors
                    .elementAt( i );

            errProcessor.processError( ex );
        }

    }

}
