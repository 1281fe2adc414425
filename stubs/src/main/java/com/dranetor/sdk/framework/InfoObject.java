/* Stand-in for the enterprise server SDK (outside library, not available here): an object of the info store: the table it is in and its properties. */
package com.dranetor.sdk.framework;

import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.HashMap;
import java.util.Map;

class InfoObject implements IInfoObject
{
    private final String table;
    private final Map<String, Object> properties = new HashMap<String, Object>();

    InfoObject(String table, String cuid)
    {
        this.table = table;
        properties.put("SI_CUID", cuid);
    }

    String getTable()
    {
        return table;
    }

    Object getProperty(String name)
    {
        return properties.get(name.toUpperCase(java.util.Locale.ENGLISH));
    }

    void setProperty(String name, Object value)
    {
        properties.put(name.toUpperCase(java.util.Locale.ENGLISH), value);
    }

    public String getCUID()
    {
        return (String) properties.get("SI_CUID");
    }
}
