package com.torvevia.report.web.shared;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * This class extends URIBuilder and will allow script to be added to the query
 * string
 */

public class URIScriptBuilder extends URIBuilder 
{

	/**
	 * Holds script keys and values; both are written into the expression as given, so each must
	 * already be a valid script expression.
	 */
	private LinkedHashMap<String, String> m_queryMap = new LinkedHashMap<String, String>();

    public URIScriptBuilder(String uri) 
    {
        super(uri);
    }

    public String addQueryScripts(String keyScript, String valueScript) 
    {
        if (m_queryMap != null && keyScript != null)
        {
            return m_queryMap.put(keyScript, valueScript);
        }
        return null;
    }
    
    public String removeQueryScripts(String keyScript) 
    {
        if (m_queryMap != null && keyScript != null)
        {
            return m_queryMap.remove(keyScript);
        }
        return null;
    }
   
    public boolean containsQueryScripts(String keyScript) 
    {
        if (m_queryMap != null && keyScript != null)
        {
            return m_queryMap.containsKey(keyScript);
        }
        return false;
    }
   
    //build the query in the format of Script
    public String toString() 
    {
        if (m_queryMap == null || m_queryMap.isEmpty())
            return "'" + super.toString() + "'";
        
        StringBuffer sb = new StringBuffer("'");
        
        if (getScheme() != null) 
        {
            sb.append( getScheme());
            sb.append(":");
        }

        if (getAuthority() != null) 
        {
            sb.append("//");
            sb.append(getAuthority());
        }

        if (getPath() != null) 
        {
            sb.append(getPath());
        }

        // The "?" is always written here, since this branch has at least one script item.
        sb.append("?' + ");
        sb.append(getQueryExpression());
        
        if (getFragment() != null) 
        {
            // The fragment is appended as a further quoted literal, such as " + '#top'".
            sb.append(" + '#");
            sb.append(getFragment());
            sb.append("'");
        }
        
        return sb.toString();
    }
    
    /**
     * Joins the literal query and the script items: the literal ends with "&' + " when script
     * items follow and with "'" when they do not. With no literal query, only the script part is
     * returned, as "k + '=' + v".
     */
    public String getQueryExpression()
    {
        StringBuffer sb = new StringBuffer();
        String queryString = getQuery();
        String queryScriptsExp = buildQueryExpFromMap();
        
        if (queryString != null && queryString.length() > 0)
        {
            sb.append("'");
            sb.append(queryString);
            if (queryScriptsExp != null && queryScriptsExp.length() > 0)
                sb.append( "&' + ");
            else sb.append("'");
        }
        
        if (queryScriptsExp != null && queryScriptsExp.length() > 0)        
             sb.append(buildQueryExpFromMap());
        return sb.toString();
    }    
    
    /**
     * Joins items with " + '&' + " and separates key from value with " + '=' + "; a null value
     * leaves just the key expression.
     */
    private String buildQueryExpFromMap() 
    {
        if (m_queryMap == null)
            return null;        
        
        StringBuffer sb = new StringBuffer();
        Iterator mapIter = m_queryMap.keySet().iterator();
        while (mapIter.hasNext()) {
            if (sb.length() > 0) {
                sb.append( " + '&' + ");
            }
            String sKey = (String) mapIter.next();
            sb.append(sKey);
            String value = m_queryMap.get(sKey);
            if (value != null) {
                sb.append(" + '=' + ");
                sb.append(value);
            }
        }
        return sb.toString();
    }
}
