/*
 * Turns absolute paths into paths relative to the current request. relURIPrefix emits one "../"
 * per path segment beyond the first two. translateAbsUriToRel compares a root-based URI with the
 * request URI segment by segment, ignoring case, climbs out of the unshared request directories,
 * then appends the target's remaining segments.
 */
package com.torvevia.report.web.shared;

import javax.servlet.http.HttpServletRequest;

/**
 * Determines relative URIs for resources.
 */
public final class RelativeURIUtility {
    public static String relURIPrefix(String absURI)
    {
        String [] uriSegments = absURI.split("/");
        // For "/app/a/b" the split gives ["", "app", "a", "b"]; 4 minus 2 yields "../../".
        int levels = uriSegments.length;
        // ignore context
        levels -= 2;
        StringBuffer uri = new StringBuffer();
        for (int i = 0; i < levels; i++)
            uri.append("../");
        return uri.toString();
    }
    
    private static String getRelativeRequestURI(String requestURI)
    {
    	if (requestURI == null)
    		return ("");
    	
    	// Without any "/" the index is -1, so the whole string is returned.
    	int idx = requestURI.lastIndexOf("/");
    	return (requestURI.substring(idx + 1));
    }
    
    public static String getRelativeRequestURI(HttpServletRequest request)
    {
    	String requestURI = request.getRequestURI();
    	
    	return (getRelativeRequestURI(requestURI));
    }

    public static String translateAbsUriToRel(String uri, HttpServletRequest request)
    {
        if( uri.startsWith( "/" ) )
        {
        	String requestURI = request.getRequestURI();
         
        	if(uri.equals(requestURI))
        	{
                return(getRelativeRequestURI(requestURI));
        	}

            String[] requestUriSegments = requestURI.split("/");
            String[] uriSegments = uri.split("/");

            int commonPrefixSegmentCnt = 0;
            for(int i=0;( i < requestUriSegments.length ) && ( i < uriSegments.length ) && ( requestUriSegments[i].equalsIgnoreCase( uriSegments[i] ));i++)
            {
                commonPrefixSegmentCnt++;
            }

            StringBuffer relUrl = new StringBuffer();
            // The minus one skips the request's last segment, the page itself. Example: request
            // "/app/a/p.jsp" and target "/app/b/x.gif" share 2 segments, so levelsUp is 4-2-1=1,
            // giving "../b/x.gif".
            int levelsUp = requestUriSegments.length - commonPrefixSegmentCnt - 1;

            for (int j = 0; j < levelsUp; j++)
                relUrl.append("../");

            for(int j=commonPrefixSegmentCnt; j < uriSegments.length; j++)
            {
                relUrl.append(uriSegments[j]);
                
                if(j != ( uriSegments.length - 1 ) )
                    relUrl.append("/");
            }
            
            return relUrl.toString();
        }

        // URIs not starting with "/" are returned unchanged.
        return( uri );
    }
}
