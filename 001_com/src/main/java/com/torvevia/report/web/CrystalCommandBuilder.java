package com.torvevia.report.web;

import com.torvevia.report.web.shared.URLEncodingUtility;

public class CrystalCommandBuilder implements ICrystalCommandBuilder
{
    // ================================================================
    private static final char STRING_START_CHAR = '\'';
    private static final char STRING_END_CHAR = '\'';
    /** The name of a command that posts its arguments back to the control. */
    private static final String POSTBACK_COMMAND_NAME = "postBack";

    // ================================================================
    private String m_controlName = null;
    private StringBuffer m_currentCommand = null;
    protected StringBuffer m_commandPrefix = null;
    private StringBuffer m_commandSuffix = null;
    private String m_commandName = null;

    private boolean m_isFirstNameInCommand = true;
    private boolean m_isInString = false;
    private boolean isExecuteOnParentFrame = false;

    // ================================================================
    public CrystalCommandBuilder( String name )
    {
        this( name, false );
    }

    public CrystalCommandBuilder( String name, boolean isExecuteOnParentFrame )
    {
        m_controlName = name;
        m_currentCommand = new StringBuffer();
        this.isExecuteOnParentFrame = isExecuteOnParentFrame;
    }

    // ================================================================

    /**
     * Adds a name-value pair to the command string. If the value is null
     * (i.e. no argument, like activategroup), only the name and the '=' sign
     * are added.
     */
    public void addNameValuePair( String name, String value )
    {
        addNameValuePair(name, value, false);
    }

    /**
     * Adds a name-value pair to the command string.
     *
     * If the value is null (i.e. no argument, like activategroup), only the
     * name and the '=' sign are added.
     *
     * Perform javascript style URLencode if isPassedToJavascript is true
     * @param name
     * @param value
     * @param isPassedToJavascript
     */
    public void addNameValuePair( String name, String value, boolean isPassedToJavascript )
    {
        // Add the command argument to the string if an appropriate string
        // buffer exists. Assumes that the methodname has already been
        // established.
        startNextPair();

            m_currentCommand.append( name );
            m_currentCommand.append( "=" );
        

        if ( null != value )
        {
                // Be sure to urlencode the value. (This should only be done for arguments, not the method names.)
                m_currentCommand.append( URLEncodingUtility.urlEncode( value, isPassedToJavascript ) );
        }

        m_isFirstNameInCommand = false;
    }

    /**
     * Adds a name whose value is a JavaScript expression, evaluated (and URL-encoded) in the
     * browser when the command runs.
     */
    public void addNameJavascriptCommandPair( String name, String javascriptExpression )
    {
        startNextPair();

        m_currentCommand.append( name );
        m_currentCommand.append( "=" );
        m_currentCommand.append( STRING_END_CHAR );
        m_currentCommand.append( " + encodeURIComponent(" );
        m_currentCommand.append( javascriptExpression );
        m_currentCommand.append( ")" );

        m_isInString = false;
        m_isFirstNameInCommand = false;
    }

    /**
     * Adds unmatched command to the command string.
     */
	public void addUnmatchedCommand(String unmatchedCommand)
	{
		// Add the unmatched command to the string
		startNextPair();

		m_currentCommand.append(unmatchedCommand);

		m_isFirstNameInCommand = false;
	}

    // ================================================================

    /**
     * Clears the command string and its constituent parts.
     */
    private void clearCurrentCommand()
    {
        m_isInString = false;
        m_isFirstNameInCommand = true;
        m_currentCommand.delete( 0, m_currentCommand.length() );
        m_commandName = null;
    }

    /**
     * Appends a single quote to the command string if in a string.
     */
    private void endCommand()
    {
        if ( m_isInString )
        {
            m_currentCommand.append( STRING_END_CHAR );
            
            m_isInString = false;
        }
    }

    /**
     * Gets the command arguments.
     * 
     * @return The command arguments.
     */
    public String getCommandArgsOnly()
    {
        // Trim off the unwanted leading quote.
        if ( m_currentCommand.length() > 0 )
        {
            if ( m_currentCommand.charAt( 0 ) == STRING_START_CHAR )
                m_currentCommand.deleteCharAt( 0 );
        }

        String returnString = m_currentCommand.toString();

        // Reinitialize the command.
        initCommand();

        return returnString;
    }

    private StringBuffer getCommandPrefix()
    {
        if (m_commandPrefix == null)
        {
            setDefaultCommandPrefix();
        }
        return m_commandPrefix;
    }

    /**
     * Gets the command string.
     * 
     * @return the command string.
     */
    public String getCommandString()
    {
        return getCommandString(true);
    }

    public String getCommandString( boolean prependJScriptPrefix )
    {
        // Call ending proc.
        endCommand();

        // Take prefix and suffix, then add control ID and command, return.
        final StringBuffer commandString = new StringBuffer();
        if (prependJScriptPrefix)
        {
            commandString.append( "javascript:" );
        }
        commandString.append( getCommandPrefix().toString() );
        // A command given no name but arguments posts the arguments back to the control.
        String commandName = m_commandName;
        if ( ( null == commandName || commandName.length() == 0 ) && m_currentCommand.length() > 0 )
            commandName = POSTBACK_COMMAND_NAME;
        if ( null != commandName && commandName.length()>0 )
        {
            commandString.append( STRING_START_CHAR );
            commandString.append( commandName );
            commandString.append( STRING_END_CHAR );

            if (null != m_controlName && m_controlName.length()>0)
            {
                commandString.append( ", " );
                commandString.append( STRING_START_CHAR );
                commandString.append( m_controlName );
                commandString.append( STRING_END_CHAR );
                if (null != m_currentCommand && m_currentCommand.length()>0)
                {
                    commandString.append( ", " );
                    commandString.append( m_currentCommand.toString() );
                }
            }
        }
        commandString.append( getCommandSuffix().toString() );

        // Reinitialize the command.
        initCommand();

        return commandString.toString();
    }

    /**
     * Gets the command string for the given event and arguments.
     * 
     * @return the command string.
     */
    public String getCommandString( String eventName, String[] args )
    {
        // Take prefix and suffix, then add control ID and command, return.
        final StringBuffer commandString = new StringBuffer();
        commandString.append( getCommandPrefix().toString() );
        commandString.append( STRING_START_CHAR );
        commandString.append( eventName );
        commandString.append( STRING_END_CHAR );
        commandString.append( ", " );
        commandString.append( STRING_START_CHAR );
        commandString.append( m_controlName );
        commandString.append( STRING_END_CHAR );
        for (String arg : args)
        {
            commandString.append( ", " );
            commandString.append( arg );
        }
        
        commandString.append( getCommandSuffix().toString() );

        return commandString.toString();
    }

    private StringBuffer getCommandSuffix()
    {
        if (m_commandSuffix == null)
        {
            m_commandSuffix = new StringBuffer();
            m_commandSuffix.append( ')' );
        }
        return m_commandSuffix;
    }

    /**
     * Initializes the command string buffer and resets it to zero length.
     */
    public void initCommand()
    {
        // Make sure m_currentCommand is empty.
        if ( m_currentCommand.length() > 0 )
        {
            this.clearCurrentCommand();
        }

        m_isFirstNameInCommand = true;
        m_isInString = false;
    }

    protected void setDefaultCommandPrefix()
    {
        m_commandPrefix = new StringBuffer();
        if (isExecuteOnParentFrame)
            m_commandPrefix.append("parent.");
        m_commandPrefix.append("bobj.event.publish(");
    }

    /**
     * Opens the quoted string if it is necessary and then tacks on the &amp;
     * sign into the command string to start the next name value pair.
     */
    private void startNextPair()
    {
            if ( ! m_isInString )
            {
                if ( ! m_isFirstNameInCommand )
                {
                    m_currentCommand.append( "+" );
                    m_currentCommand.append( " " );
                }

                m_currentCommand.append( STRING_START_CHAR );
                m_isInString = true;
            }
        
            if ( ! m_isFirstNameInCommand )
            {
                    m_currentCommand.append( "&" );
            }
    }

    public String getCommandName()
    {
        return m_commandName;
    }

    public void setCommandName( String commandName )
    {
        m_commandName = commandName;
    }
}
