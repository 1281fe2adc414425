package com.torvevia.report.web.json;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A JSON array: an ordered list of values, kept in an ArrayList.
 * toString() writes JSON text that a browser reads, and that can sit inside a script element.
 */
public class JSONArray
{
    private final ArrayList<Object> list;

    public JSONArray()
    {
        list = new ArrayList<Object>();
    }

    /**
     * Parses JSON text that holds one array.
     * @throws JSONException if the text is not a JSON array.
     */
    public JSONArray(String source) throws JSONException
    {
        Object value = new JSONObject.Parser(source).parseWhole();
        if (!(value instanceof JSONArray))
        {
            throw new JSONException("A JSON array text must begin with '['");
        }
        list = ((JSONArray) value).list;
    }

    /**
     * Copies the items of a collection, in its order.
     */
    public JSONArray(Collection<?> source)
    {
        list = source == null ? new ArrayList<Object>() : new ArrayList<Object>(source);
    }

    /**
     * Appends a value.
     */
    public void add(Object value)
    {
        list.add(value);
    }

    /**
     * Appends a value.
     * @return this array.
     */
    public JSONArray put(Object value)
    {
        list.add(value);
        return this;
    }

    public int size()
    {
        return list.size();
    }

    public int length()
    {
        return list.size();
    }

    @SuppressWarnings("rawtypes")
    public Iterator iterator()
    {
        return list.iterator();
    }

    /**
     * @return the value at the index, or null if there is none.
     */
    public Object get(int index)
    {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private Object getValue(int index) throws JSONException
    {
        Object value = get(index);
        if (value == null)
        {
            throw new JSONException("JSONArray[" + index + "] not found");
        }
        return value;
    }

    /**
     * @return the string, or the text of a number or boolean.
     * @throws JSONException if there is no value at the index.
     */
    public String getString(int index) throws JSONException
    {
        Object value = getValue(index);
        return value instanceof String ? (String) value : value.toString();
    }

    public JSONObject getJSONObject(int index) throws JSONException
    {
        Object value = getValue(index);
        if (!(value instanceof JSONObject))
        {
            throw new JSONException("JSONArray[" + index + "] is not a JSONObject");
        }
        return (JSONObject) value;
    }

    /**
     * @return the JSONObject at the index, or null if there is none there.
     */
    public JSONObject optJSONObject(int index)
    {
        Object value = get(index);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    /**
     * @return the JSON text of this array.
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        write(sb);
        return sb.toString();
    }

    void write(StringBuilder sb)
    {
        sb.append('[');
        for (int i = 0; i < list.size(); i++)
        {
            if (i > 0)
            {
                sb.append(',');
            }
            JSONObject.writeValue(list.get(i), sb);
        }
        sb.append(']');
    }
}
