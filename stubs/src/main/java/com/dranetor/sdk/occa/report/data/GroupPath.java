/* Stand-in for the report engine SDK (outside library, not available here): the path of a group in the group tree, as a level path ("0-2-1") or a name path ("/Country[USA]/City[Boston]"). */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.xml.serialization.IXMLSerializable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupPath implements IGroupPath, IXMLSerializable, Serializable
{
    private static final long serialVersionUID = 1L;

    /** Stands for any group on its level. */
    private static final String ANY = "*";

    private final List<Object> values = new ArrayList<Object>();
    /** The group field of each level; all null in a level path. */
    private final List<String> qualifiers = new ArrayList<String>();

    public GroupPath()
    {
    }

    public void fromString(String path)
    {
        values.clear();
        qualifiers.clear();
        if (path == null || path.length() == 0)
        {
            return;
        }
        if (path.charAt(0) == '/')
        {
            parseNamePath(path);
        }
        else
        {
            for (String item : path.split("-"))
            {
                item = item.trim();
                if (item.length() == 0)
                {
                    continue;
                }
                values.add(ANY.equals(item) ? (Object) ANY : (Object) Integer.valueOf(item));
                qualifiers.add(null);
            }
        }
    }

    /** Reads "/field[value]/field[value]...", where a level may also be "*". */
    private void parseNamePath(String path)
    {
        int pos = 0;
        int len = path.length();
        while (pos < len && path.charAt(pos) == '/')
        {
            int start = pos + 1;
            int open = path.indexOf('[', start);
            int nextSlash = path.indexOf('/', start);
            if (open < 0 || (nextSlash >= 0 && nextSlash < open))
            {
                // a level without a value, such as the "*" that stands for any group
                int end = nextSlash >= 0 ? nextSlash : len;
                values.add(path.substring(start, end));
                qualifiers.add(null);
                pos = end;
                continue;
            }
            // the value ends at the "]" that is followed by the next level or by the end
            int close = path.indexOf(']', open + 1);
            while (close >= 0 && close + 1 < len && path.charAt(close + 1) != '/')
            {
                close = path.indexOf(']', close + 1);
            }
            if (close < 0)
            {
                throw new IllegalArgumentException("GroupPath: no closing ] in " + path);
            }
            qualifiers.add(path.substring(start, open));
            values.add(path.substring(open + 1, close));
            pos = close + 1;
        }
        if (pos < len)
        {
            throw new IllegalArgumentException("GroupPath: cannot read " + path);
        }
    }

    public int size()
    {
        return values.size();
    }

    public boolean isEmpty()
    {
        return values.isEmpty();
    }

    public Object get(int level)
    {
        return values.get(level);
    }

    public Object getValueItem(int level)
    {
        return values.get(level);
    }

    public Object getQualifierItem(int level)
    {
        return qualifiers.get(level);
    }

    public int[] toIntArray()
    {
        int count = 0;
        int[] result = new int[values.size()];
        for (Object value : values)
        {
            if (value instanceof Integer)
            {
                result[count++] = ((Integer) value).intValue();
            }
        }
        if (count == result.length)
        {
            return result;
        }
        int[] levels = new int[count];
        System.arraycopy(result, 0, levels, 0, count);
        return levels;
    }

    /**
     * @return the string form that fromString reads
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        boolean isNamePath = false;
        for (String qualifier : qualifiers)
        {
            if (qualifier != null)
            {
                isNamePath = true;
            }
        }
        for (int i = 0; i < values.size(); i++)
        {
            if (isNamePath)
            {
                sb.append('/');
                if (qualifiers.get(i) != null)
                {
                    sb.append(qualifiers.get(i)).append('[').append(values.get(i)).append(']');
                }
                else
                {
                    sb.append(values.get(i));
                }
            }
            else
            {
                if (i > 0)
                {
                    sb.append('-');
                }
                sb.append(values.get(i));
            }
        }
        return sb.toString();
    }
}
