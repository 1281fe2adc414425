package com.dranetor.sdk.occa.report.search;

import com.torvevia.report.web.json.JSONException;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.json.JSONString;

public class SearchGroupPath implements JSONString, Cloneable
{
    private int[] context;
    private String name = null;
    
    /**
     * Serializes the search hit to JSON. 
     */
    public String toJSONString()
    {
        JSONObject json = new JSONObject();
        json.put("context", this.getContextString());
        json.put("name", this.name);
        
        return json.toString();
    }
    
    public String getContextString()
    {
        StringBuilder stringPath = new StringBuilder();
        if (this.context != null)
        {
            for (int i = 0; i < this.context.length; i++)
            {
                if (i == 0)
                {
                    stringPath.append(this.context[i]);
                }
                else
                {
                    stringPath.append('-');
                    stringPath.append(this.context[i]);
                }
            }
        }
        return stringPath.toString();
    }
    
    /**
     * Instantiates a search hit from JSON. The format of the search hit is:
     * {
     *  "name":"group name",
     *	"context":"5-0-0"
     * }
     * 
     * @param jsonString - JSON string to be parsed
     * @return - the instantiated search hit, or null if it failed to parse the search hit
     * @throws JSONException
     */
    public static SearchGroupPath fromJSONString(String jsonString) throws JSONException
    {
        if(jsonString == null)
        {
            return null;
        }
        JSONObject jsonObject = new JSONObject(jsonString);
        
        // If what we were given is not a search group path JSON, return null
        if(jsonObject.containsKey("name") == false ||
           jsonObject.containsKey("context") == false)
        {
            return null;
        }
        
        SearchGroupPath groupPath = new SearchGroupPath();
        
        // set the name        
        String name = (String)jsonObject.get("name");

        groupPath.setName(name);
                
        // Parse the search hit
        String stringPath = (String) jsonObject.get("context");
        if(stringPath.equals(""))
        {
            groupPath.setPath(null);
            return groupPath;
        }
        
        String[] tmpPath = stringPath.split("-");
        
        // read each element of the path
        int path[] = new int[tmpPath.length];
        for(int i = 0; i < path.length; i++)
        {
            path[i] = Integer.parseInt(tmpPath[i]);
        }
        
        // set the search path
        groupPath.setPath(path);
        
        return groupPath;
    }
    
    // setters and getters
    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return this.name;
    }
    
    public void setPath(int[] path)
    {
        this.context = path;
    }
    
    public int[] getPath()
    {
        return this.context;
    }
    
    public SearchGroupPath clone()
    {
        SearchGroupPath groupPath = null;
        try
        {
            groupPath = (SearchGroupPath)super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        return groupPath;
    }
}
