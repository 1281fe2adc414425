/*
 * Builds a JSON description of a script object from a constructor name, an argument object and an
 * array of children, stored under the keys cons, args and children. It can be filled through
 * addArgument and addChild or wrapped around an existing JSON object. Being a JSONString, a nested
 * ScriptComponent is written as a JSON object.
 */
package com.torvevia.report.web.component;

import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.json.JSONString;

public class ScriptComponent implements JSONString
{

	public static final String		KEY_CHILDREN		= "children";
	public static final String		KEY_ARGUMENTS		= "args";
	public static final String		KEY_CONSTRUCTOR		= "cons";
	
	private String					constructor			= null;
	private JSONObject				arguments			= new JSONObject();
	private JSONArray				children			= new JSONArray();
	
	public ScriptComponent(String constructor)
	{
		this.constructor = constructor;
	}
	
	public ScriptComponent(JSONObject component)
	{
		// Keys that are missing or of the wrong type keep their defaults; the given argument and
		// children containers are assigned by reference, so later adds also change the passed
		// object.
		if (component != null)
		{
			Object oConstructor = component.get(KEY_CONSTRUCTOR);
			if (oConstructor instanceof String)
			{
				this.constructor = (String)oConstructor;
			}
			
			Object oArguments = component.get(KEY_ARGUMENTS);
			if (oArguments instanceof JSONObject)
			{
				this.arguments = (JSONObject)oArguments;
			}	
			
			Object oChildren = component.get(KEY_CHILDREN);
			if (oChildren instanceof JSONArray)
			{
				this.children = (JSONArray)oChildren;
			}				
		}	
	}
	
	public void addArgument(String name, Object value)
	{
		this.arguments.put(name, value);
	}
	
	public void addArgument(String name, int value)
	{
		this.arguments.put(name, new Integer(value));
	}
	
	public void addArgument(String name, long value)
	{
		this.arguments.put(name, new Long(value));
	}
	
	public void addArgument(String name, boolean value)
	{
		this.arguments.put(name, Boolean.valueOf(value));
	}
	
	public void addChild(JSONObject child)
	{
		this.children.add(child);
	}

	public void addChild(ScriptComponent child)
	{
		this.children.add(child);
	}
	
	public JSONObject toJSON()
	{
		JSONObject component = new JSONObject();
		// The constructor is always put, while empty args and children are left out. Example: new
		// ScriptComponent("X") with one addArgument gives cons and args but no children key.
		component.put(KEY_CONSTRUCTOR, this.constructor);
		
		if (this.arguments.size() > 0)
		{
			component.put(KEY_ARGUMENTS, this.arguments);
		}	
		
		if (this.children.size() > 0)
		{
			component.put(KEY_CHILDREN, this.children);
		}	
		return component;
	}
	
	@Override
	public String toString()
	{
		// Gives the same text as toJSONString.
		return this.toJSON().toString();
	}

	/**
	 * Lets a ScriptComponent added as a child or argument be written as its JSON object, not as a
	 * string.
	 */
	public String toJSONString()
	{
		return this.toJSON().toString();
	}
}
