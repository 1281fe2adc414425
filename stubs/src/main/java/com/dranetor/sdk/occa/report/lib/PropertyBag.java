/* Stand-in for the report engine SDK (outside library, not available here): a map of named properties that the engine hands out and takes. */
package com.dranetor.sdk.occa.report.lib;

import java.util.HashMap;
import java.util.Map;

public class PropertyBag extends HashMap<Object, Object>
{
    private static final long serialVersionUID = 1L;

    public PropertyBag()
    {
    }

    public PropertyBag(Map<?, ?> source)
    {
        super(source);
    }

    /**
     * @return the property as a string, or null when it is not set
     */
    public String getStringValue(Object key)
    {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public void putIntValue(Object key, int value)
    {
        put(key, Integer.valueOf(value));
    }
}
