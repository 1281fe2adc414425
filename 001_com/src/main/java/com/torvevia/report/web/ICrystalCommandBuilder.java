package com.torvevia.report.web;

/**
 * Interface for a class that builds Crystal Reports client command strings.
 * 
 */
public interface ICrystalCommandBuilder
{
    // Methods that build up the command string.
    void addNameValuePair( String name, String value );
    void addNameValuePair( String name, String value, boolean isPassedToJavascript );
    void addUnmatchedCommand(String unmatchedCommand);

    String getCommandArgsOnly();
    String getCommandString();
    String getCommandString( boolean prependJScriptPrefix );
    String getCommandString( String eventName, String[] args );
    void initCommand();
    String getCommandName();
    void setCommandName( String commandName );
}
