/*
 * Moves database logon credentials between the HTTP request, the report source and the viewer
 * state. setLogons takes the connection list from the request context and, for each connection
 * with no password, reads a hidden user parameter and a Base64 password parameter keyed by server
 * ID, then hands the whole list to the ViewerState and clears the logon component's rendering
 * flag. updateLogons runs only in the PROMPT layout and, when logon prompting is enabled, raises
 * that flag if the report source's connections need logons. The two methods share no fields; all
 * state lives in the ViewerContainer.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.htmlrender.DatabaseLogonRenderer;
import com.torvevia.report.web.component.CrViewerLayoutEnum;
import com.torvevia.report.web.component.LogonComponentBase;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.report.web.shared.WebReportingException;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.io.Serializable;

import java.util.Base64;

/**
 * This class handles updating and setting logon on each request.
 *
 * @exclude
 */

public class LogonListener implements    ISetLogonsListener,
                                         IUpdateLogonsListener,
                                         Serializable
{
    private static final WebReportLogger logger = new WebReportLogger( LogonListener.class );

    /**
     * Reads the user name and password of each connection without a password from the
     * request and stores the logons in the viewer state.
     */
    public void setLogons( SetLogonsEvent event,
                           ViewerContainer state ) throws ReportSDKExceptionBase
    {
        // A missing event or container is ignored without error and without changing any state.
        if ( ( event == null ) || ( state == null ) )
        {
            return;
        }
        LogonComponentBase logonComp = state.getLogonComponent();
        // Returning here also skips storing logons, so without a logon component the state keeps
        // its earlier logon infos.
        if ( logonComp == null )
        {
            return;
        }

        // get logons from RequestContext first
        ConnectionInfos connInfos = LogonComponentBase.getLogonsFromRequestContext( state.getStateObject() );
        // No logons in the request context leaves the state's logon infos and the rendering flag
        // untouched.
        if ( connInfos == null )
        {
            return;
        }

        int iConnectionCount = connInfos.size();
        for ( int i = 0; i < iConnectionCount; i++ )
        {
            IConnectionInfo connectionInfo = connInfos.getConnectionInfo( i );
            // Connections that already carry a password are kept as they are; only password-less
            // ones are filled from the request.
            if ( connectionInfo.getPassword() == null )
            {
                //if the password hasn't been provided, get the values from the "hidden" params
                String serverID = DatabaseLogonRenderer.getServerIDString( connectionInfo, state.getStateObject().getName() );
                String userName = null;
                String encryptedPassword = null;

                // get userName
                StringBuffer ID = new StringBuffer( "HiddenUser" );
                ID.append( "-" );
                ID.append( serverID );
                try
                {
                    userName = event.getRequest().getParameterFromRequest( ID.toString() );
                } catch ( Exception ex )
                {
                    // A failure reading the request is logged and passed to
                    // throwWebReportingException with a code that differs for the user, password
                    // and decoding steps.
                    logger.error( "Unable to get username from event", ex );
                    WebReportingException.throwWebReportingException( "CRSDK00000958", 0, ex.getLocalizedMessage(), ex );
                }

                // get the encoded password from request
                ID.setLength( 0 );
                ID.append( "HiddenPassword" );
                ID.append( "-" );
                ID.append( serverID );

                try
                {
                    encryptedPassword = event.getRequest().getParameterFromRequest( ID.toString() );
                } catch ( Exception ex )
                {
                    logger.error( "Unable to get password from event", ex );
                    WebReportingException.throwWebReportingException( "CRSDK00000959", 0, ex.getLocalizedMessage(), ex );

                }
                // With no password parameter the password stays null, but the user name is still
                // set below.
                if ( encryptedPassword != null )
                {
                    // Decode the Base64-encoded password
                    String decryptedPassword = null;
                    try
                    {
                        // The MIME decoder ignores line breaks and other characters outside the
                        // Base64 alphabet, so wrapped input still decodes.
                        byte[] byteArray = Base64.getMimeDecoder().decode( encryptedPassword );
                        // The String constructor taking a charset name declares
                        // UnsupportedEncodingException, an IOException, which is why IOException
                        // is caught alongside IllegalArgumentException for malformed Base64.
                        decryptedPassword = new String( byteArray, "UTF-8" );

                    } catch ( IOException | IllegalArgumentException ex )
                    {
                        logger.error( "Unable to decrypt password", ex );
                        WebReportingException.throwWebReportingException( "CRSDK00000960", 0, ex.getLocalizedMessage(), ex );
                    }
                    connectionInfo.setPassword( decryptedPassword );
                }
                // The user name is set whether or not the parameter was found, so a missing
                // HiddenUser parameter leaves null in the connection.
                connectionInfo.setUserName( userName );
            }

        }
        // The full list, including connections that already had passwords, goes to the state in
        // one call.
        state.getStateObject().setDatabaseLogOnInfos( connInfos );

        // Cleared only after the logons are stored; updateLogons is the only code here that sets
        // the flag back to true.
        logonComp.setNeedsRendering( false );
    }

    /**
     * In the prompt layout, determines whether the report source needs logon info
     * and, if so, marks the logon component for rendering.
     */
    public void updateLogons( UpdateLogonsEvent event, ViewerContainer state )
                            throws ReportSDKExceptionBase
    {
        // Any layout other than PROMPT returns at once without touching the logon component.
        if( state == null ||
            state.getStateObject() == null ||
            state.getLayout() != CrViewerLayoutEnum.PROMPT )
        {
            return;
        }

        LogonComponentBase logonComp = state.getLogonComponent();
        ViewerState stateObject=state.getStateObject();
        //get logon infos from report document and updating prompt requirements
        if ( stateObject.isEnableLogonPrompt() )
        {
            ConnectionInfos connInfos = logonComp.getLogonsFromRptSource( stateObject, true, false );
            // A null list from the report source is reported as a programming error whose message
            // is localised to the state's product locale.
            if ( connInfos == null )
            {
                throw new WebReportingException( "CRSDK00000961", 0,
                                                 CrystalReportViewerResourceManager.getString( "Error_ProgrammingError",
                                                                                               stateObject.getProductLocale() ) );
            }
            // The flag is only raised here, never cleared, so an earlier true value stays when no
            // logons are needed.
            if ( logonComp.needPromptLogons( connInfos ) )
            {
                logonComp.setNeedsRendering( true );
            }

        }
    }
}
