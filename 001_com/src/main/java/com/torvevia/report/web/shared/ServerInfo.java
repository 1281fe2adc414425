/*
 * Turns the server info string of a ServletContext into one of the constant server codes, and says
 * whether that code counts as a Servlet 2.3 server. The detected code is cached in a static
 * volatile field, where -1 means not yet detected. getServerType reads the cache without a lock
 * and otherwise calls the synchronized detectServerType, which checks the cache again. Once the
 * code is cached, the context passed to later calls is ignored, so a first call with a null
 * context fixes ServerUnidentified for the rest of the run.
 */
package com.torvevia.report.web.shared;

import javax.servlet.ServletContext;

/**
 *    ServerInfo
 *    Utility classes for mapping commonly used application server versions
 *    to a static number. The server info string is obtained from the 
 *    Servlet context.
 *
 */

public class ServerInfo {

	public static final int ServerUnidentified	 = 0;
	public static final int ServerApacheTomcat3	 = 1;
	public static final int ServerApacheTomcat4Up = 2;
	public static final int ServerWebLogic60 	 = 3;
	public static final int ServerWebLogic61Up 	 = 4;
	public static final int ServerWebSphere35	 = 5;
	public static final int ServerWebSphere4 	 = 6;
	public static final int ServerWebSphere5Up	 = 7;

	private static volatile int m_serverType = -1;

	/**
	 * Reads the digits between the first '/' and the next '.', space or end of string. "Apache
	 * Tomcat/4.1.24" gives 4, and "Tomcat/5" gives 5. Without a slash, or with nothing after it,
	 * the result is -1. Non-digit text in that span makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	private static int getMajorVersionFromServerInfo(String serverInfo)	{
		int majorVersion = -1;
		int indexOfSlash = serverInfo.indexOf('/');
		if ( indexOfSlash > -1 ) {
			int endIndex = serverInfo.indexOf('.', indexOfSlash);
			if (endIndex == -1) {
				// Look for space delimiter.
				endIndex = serverInfo.indexOf(' ', indexOfSlash);
			}
			if (endIndex == -1) {
				// Still nothing - take to the end of the string.
				endIndex = serverInfo.length();
			}
			if (endIndex > indexOfSlash+1) {
				majorVersion = Integer.valueOf(serverInfo.substring(indexOfSlash + 1, endIndex)).intValue();
			}
		} 
		return majorVersion;
	}
	
	// Detects the server type once and caches it for all later calls.
	private static synchronized int detectServerType(ServletContext context) {
		if (ServerInfo.m_serverType != -1) {
			return ServerInfo.m_serverType;
		}
		// This local has the same name as the static field. Only the assignment after detection
		// writes the cache.
		int m_serverType = ServerUnidentified;
		if ( context != null ) {
			String serverInfo = context.getServerInfo();
			if (serverInfo != null) {
				if (serverInfo.indexOf("Tomcat") != -1) {
					int majorVersion = getMajorVersionFromServerInfo(serverInfo);
					// A Tomcat major version below 3, or -1, leaves the type as
					// ServerUnidentified.
					if (majorVersion == 3) {
						m_serverType = ServerApacheTomcat3;
					} else if (majorVersion >= 4) {
						m_serverType = ServerApacheTomcat4Up;
					}
				} else if (serverInfo.indexOf("WebLogic") != -1) {
					// "WebLogic 6" is tested before "WebLogic Server", so a string holding both
					// maps to ServerWebLogic60.
					if (serverInfo.indexOf("WebLogic 6") != -1) {
						m_serverType = ServerWebLogic60;
					} else if (serverInfo.indexOf("WebLogic Server") != -1) {
						m_serverType = ServerWebLogic61Up;
					}
				} else if (serverInfo.indexOf("IBM WebSphere Application Server") != -1) {
					int majorVersion = getMajorVersionFromServerInfo(serverInfo);
					if (majorVersion == 3) {
						m_serverType = ServerWebSphere35;
					} else if (majorVersion == 4) {
						m_serverType = ServerWebSphere4;
					} else if (majorVersion >= 5) {
						m_serverType = ServerWebSphere5Up;
					}

				} else if (serverInfo.equalsIgnoreCase("WebSphere")) {
					// Server info reported as just "WebSphere".
					m_serverType = ServerWebSphere5Up;
				}
			}
		}
		ServerInfo.m_serverType = m_serverType;
		return m_serverType;
	}
	
	public static int getServerType(ServletContext context)	{
		if (m_serverType != -1)	{
			return m_serverType;
		}
		return detectServerType(context);
	}

	/**
	 * True only for ServerApacheTomcat4Up, ServerWebLogic61Up and ServerWebSphere5Up. Unidentified
	 * servers therefore take the non-2.3 path.
	 */
	public static boolean isServlets23Server(int serverType) {
		return serverType == ServerApacheTomcat4Up ||
		serverType == ServerWebLogic61Up ||
			serverType == ServerWebSphere5Up;
	}

}
