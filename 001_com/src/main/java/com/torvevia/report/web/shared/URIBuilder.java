/*
 * Splits a URI string into scheme, authority, path, query and fragment with one regular
 * expression, then lets callers read those parts, edit the query and turn the result back into a
 * string. The constructor runs parse, which fills the fields and feeds each query pair through
 * addQueryItem into an insertion-ordered map. getQuery and toString rebuild the text from those
 * fields in the same order they were parsed. resolve turns a relative reference into an absolute
 * one against a base URIBuilder, using mergePaths and normalizePath on the path.
 */
package com.torvevia.report.web.shared;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URIBuilder
{

    /**
     * Query pairs in first-insertion order; a key with no "=" is stored with a null value, so it
     * is written back without "=".
     */
    private LinkedHashMap<String, String> m_queryMap;
    private String m_scheme;
    private String m_authority;
    private String m_path;
    private String m_fragment;
    private static final Pattern uriPattern = Pattern.compile("^(([^:/?#]+):)?(//([^/?#]*))?([^?#]*)(\\?([^#]*))?(#(.*))?");
    private static final int SCHEME = 2;
    private static final int AUTHORITY = 4;
    private static final int PATH = 5;
    private static final int QUERY = 7;
    private static final int FRAGMENT = 9;

    public URIBuilder(String connStr)
    {
        m_queryMap = new LinkedHashMap<String, String>();
        m_scheme = null;
        m_authority = null;
        m_path = null;
        m_fragment = null;

        parse(connStr);
    }

    /**
     * A null or empty string leaves every part null and the query map empty. A part missing from
     * the string keeps a null group, which toString then leaves out.
     */
    private void parse(String uriStr)
    {
        if ((uriStr != null) && (uriStr.length() != 0))
        {
            Matcher matcher = uriPattern.matcher(uriStr);
            if (matcher.find()) {
                m_scheme = matcher.group(SCHEME);
                m_authority = matcher.group(AUTHORITY);
                m_path = matcher.group(PATH);
                m_fragment = matcher.group(FRAGMENT);
                String query = matcher.group(QUERY);
                if (query != null)
                    parseQuery(query);
            }
        }
    }

    /**
     * Splits on "&" and then on the first "=", so "a=1&b=\"x y\"&flag" yields a→"1", b→"x y" and
     * flag→null. Empty pieces such as "a=1&&b=2" are skipped by StringTokenizer, and a repeated
     * key keeps its first position but takes the later value.
     */
    private void parseQuery(String queryStr)
    {
        if ((queryStr == null) && (queryStr.length() == 0))
        {
            return;
        }

        int pos = 0;
        String key;
        String value;

        StringTokenizer token = new StringTokenizer(queryStr, "&");
        while (token.hasMoreTokens())
        {
            String nv = token.nextToken();
            if ((pos = nv.indexOf('=')) >= 0)
            {
                key = nv.substring(0, pos);
                value = nv.substring(pos + 1);

                //strip of the surrounding quotation mark
                if (value.startsWith("\"") && value.endsWith("\""))
                {
                    value = value.substring(1, value.length() - 1);
                }

                addQueryItem(key, value);
            }
            else
            {
                addQueryItem(nv, null);
            }
        }
    }

    /**
     * Returns the value the key had before, or null if it was new; a null key is ignored.
     */
    public String addQueryItem(String key, String value)
    {
        if ((m_queryMap == null) || (key == null))
            return null;
        return m_queryMap.put(key, value);
    }

    public String getQueryItem(String key)
    {
        if (key != null)
            return m_queryMap.get(key);
        return null;
    }

    public String removeQueryItem(String key)
    {
        if (key != null)
            return m_queryMap.remove(key);
        return null;
    }

    public String getQuery()
    {
        return buildQueryFromMap(m_queryMap);
    }

    /**
     * Writes "key=value" pairs joined by "&" in map order, with no encoding; a null value gives
     * the bare key, so {a→"1", flag→null} becomes "a=1&flag".
     */
    private String buildQueryFromMap(Map map)
    {
        StringBuffer sb = new StringBuffer();
        Iterator mapIter = map.keySet().iterator();
        while (mapIter.hasNext())
        {
            if (sb.length() > 0)
            {
                sb.append("&");
            }
            String sKey = (String) mapIter.next();
            sb.append(sKey);
            String value = (String) map.get(sKey);
            if (value != null)
            {
                sb.append("=");
                sb.append(value);
            }
        }

        return sb.toString();
    }
    
    public boolean hasQuery()
    {
        //null safe test
        return m_queryMap != null && m_queryMap.size() > 0;
    }
    
    public void clearQuery()
    {
        if (m_queryMap != null)
            m_queryMap.clear();        
    }    
    
    public String getFragment()
    {
        return m_fragment;
    }
    
    public void clearFragment()
    {
        m_fragment = null;
    }
    
    public String getScheme(){
    	return this.m_scheme;
    }
    
    public String getAuthority(){
    	return this.m_authority;
    }
    
    public String getPath(){
    	return this.m_path;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        if (m_scheme != null)
        {
            sb.append(m_scheme);
            sb.append(":");
        }
        if (m_authority != null)
        {
            sb.append("//");
            sb.append(m_authority);
        }
        if (m_path != null)
        {
            sb.append(m_path);
        }
        if (hasQuery())
        {
            sb.append("?");
            sb.append(getQuery());
        }
        if (m_fragment != null)
        {
            sb.append("#");
            sb.append(m_fragment);
        }
        return sb.toString();
    }
    
    public boolean isRelative() {
    	return m_scheme == null && m_authority == null;
    }
    
    //Return true if this id the current document reference
    public boolean isCurrentDocReference()
    {
        return (m_authority == null && m_scheme == null && 
                (m_queryMap == null || m_queryMap.isEmpty()) && 
                (m_path == null || m_path.length() == 0));
    }
    
    //resolve the relative URI adn make them absolute
    public void resolve (URIBuilder baseURI) { 
        // Only a scheme-less reference against a base that has a scheme or authority is changed;
        // otherwise the call returns with nothing altered.
        if (baseURI.isRelative() || this.m_scheme != null)
            return;

        if (isCurrentDocReference()) { 
            //the current doc reference #xxx
            this.m_authority = baseURI.m_authority;
            this.m_path = baseURI.m_path;
            this.m_scheme = baseURI.m_scheme;
            
            if (baseURI.m_queryMap != null)
                this.m_queryMap = (LinkedHashMap) baseURI.m_queryMap.clone();
            else if (this.m_queryMap != null)
                m_queryMap.clear();
        }
        else {
            // Outside the fragment-only case the base query is not copied, and a reference with
            // its own authority only gains the base scheme.
            this.m_scheme = baseURI.m_scheme;          
            if (this.m_authority == null) {
                this.m_authority = baseURI.m_authority;
                if (this.m_path == null || !this.m_path.startsWith("/"))                
                    this.m_path = mergePaths (baseURI.m_path, this.m_path);
            }    
        }  
    }   
    
    /**
     * Keeps the base path up to and including its last "/", or the whole base path if it has none,
     * appends the reference path, normalizes, and forces a leading "/"; two null paths give "/".
     */
    private String mergePaths(String basePath, String refPath)
    {
        String newPath = "";
        if (basePath != null)
        {
            int lastSlashIdx = basePath.lastIndexOf("/");
            if (lastSlashIdx != -1) 
                newPath = basePath.substring(0, (lastSlashIdx+1));
            else newPath  = basePath;
        }
        
        newPath = newPath + ((refPath == null) ? "" : refPath);
        //normalize the path to eliminate heading up and down level directory
        newPath = normalizePath(newPath);
        
        if (newPath.length() == 0 || newPath.charAt(0) != '/')
            newPath = "/" + newPath;
        
        return newPath;
    }
    
    /**
     * Removes "." segments first, then pairs of a named segment and a following "..". The
     * look-behind stops a ".." segment from counting as a directory name, so "/a/./b/../c" becomes
     * "/a/c".
     */
    private String normalizePath(String path)
    {        
      String newPath = path;
      //eliminate /./ and /. at end of path          
      newPath = StaticStrings.replaceAllIterative("/\\./", newPath, "/");
      newPath = StaticStrings.replaceAllIterative("/\\.$", newPath, "/");
     
      //eliminate the /../ and /.. at end pair        
      //replace (dir)+/../ with ""
      newPath = StaticStrings.replaceAllIterative("[^/]+(?<!/\\.\\.)/\\.\\./", newPath.toString(), "");
      //replace (dir)+/.. at eng of Path with ""
      newPath = StaticStrings.replaceAllIterative("[^/]+(?<!/\\.\\.)/\\.\\.$", newPath.toString(), "");

      return newPath;
    }
    
    
}
