/* Stand-in for the enterprise server SDK (outside library, not available here): the info store of a session: answers queries from the objects it holds (the settings object for report viewing; no reports or instances are stored). */
package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class InfoStore implements IInfoStore
{
    private static final Pattern QUERY = Pattern.compile(
        "\\s*SELECT\\s+(?:TOP\\s+(\\d+)\\s+)?.+?\\s+FROM\\s+(\\w+)(?:\\s+WHERE\\s+(.+?))?"
        + "(?:\\s+ORDER\\s+BY\\s+(\\w+)(?:\\s+(ASC|DESC))?)?\\s*",
        Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern CONDITION = Pattern.compile(
        "\\s*(\\w+)\\s*(=|LIKE\\b)\\s*('(?:[^']|'')*'|[-+\\w.]+)\\s*",
        Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private final List<InfoObject> objects = new ArrayList<InfoObject>();

    InfoStore()
    {
        objects.add(new CRConfigObject(UUID.randomUUID().toString()));
    }

    public IInfoObjects query(String query) throws SDKException
    {
        Matcher m = query != null ? QUERY.matcher(query) : null;
        if (m == null || !m.matches())
        {
            throw new SDKException("The query is not valid: " + query);
        }
        String table = m.group(2);
        List<String[]> conditions = m.group(3) != null ? parseConditions(m.group(3), query) : Collections.<String[]>emptyList();

        List<InfoObject> found = new ArrayList<InfoObject>();
        for (InfoObject object : objects)
        {
            if (object.getTable().equalsIgnoreCase(table) && matchesAll(object, conditions))
            {
                found.add(object);
            }
        }

        final String orderBy = m.group(4);
        if (orderBy != null)
        {
            final boolean descending = "DESC".equalsIgnoreCase(m.group(5));
            Collections.sort(found, new Comparator<InfoObject>()
            {
                @SuppressWarnings({ "unchecked", "rawtypes" })
                public int compare(InfoObject a, InfoObject b)
                {
                    Object x = a.getProperty(orderBy);
                    Object y = b.getProperty(orderBy);
                    int result = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : ((Comparable) x).compareTo(y));
                    return descending ? -result : result;
                }
            });
        }

        InfoObjects result = new InfoObjects();
        int top = m.group(1) != null ? Integer.parseInt(m.group(1)) : Integer.MAX_VALUE;
        for (int i = 0; i < found.size() && i < top; i++)
        {
            result.add(found.get(i));
        }
        return result;
    }

    /** Splits the WHERE clause at the ANDs outside quotes into {property, operator, value}. */
    private static List<String[]> parseConditions(String where, String query) throws SDKException
    {
        List<String> parts = new ArrayList<String>();
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < where.length(); i++)
        {
            char c = where.charAt(i);
            if (c == '\'')
            {
                quoted = !quoted;
            }
            else if (!quoted && where.regionMatches(true, i, " AND ", 0, 5))
            {
                parts.add(where.substring(start, i));
                start = i + 5;
                i += 4;
            }
        }
        parts.add(where.substring(start));

        List<String[]> conditions = new ArrayList<String[]>();
        for (String part : parts)
        {
            Matcher m = CONDITION.matcher(part);
            if (!m.matches())
            {
                throw new SDKException("The query is not valid: " + query);
            }
            conditions.add(new String[] { m.group(1), m.group(2).toUpperCase(Locale.ENGLISH), m.group(3) });
        }
        return conditions;
    }

    private static boolean matchesAll(InfoObject object, List<String[]> conditions)
    {
        for (String[] condition : conditions)
        {
            Object value = object.getProperty(condition[0]);
            String literal = condition[2];
            boolean isString = literal.startsWith("'");
            if (isString)
            {
                literal = literal.substring(1, literal.length() - 1).replace("''", "'");
            }
            if (value == null)
            {
                return false;
            }
            if ("LIKE".equals(condition[1]))
            {
                if (!likePattern(literal).matcher(value.toString()).matches())
                {
                    return false;
                }
            }
            else if (!isString && value instanceof Number)
            {
                try
                {
                    if (new BigDecimal(value.toString()).compareTo(new BigDecimal(literal)) != 0)
                    {
                        return false;
                    }
                }
                catch (NumberFormatException e)
                {
                    return false;
                }
            }
            else if (!value.toString().equals(literal))
            {
                return false;
            }
        }
        return true;
    }

    /** The pattern of a LIKE: % stands for any text, _ for one character. */
    private static Pattern likePattern(String like)
    {
        StringBuilder regex = new StringBuilder();
        for (char c : like.toCharArray())
        {
            if (c == '%')
            {
                regex.append(".*");
            }
            else if (c == '_')
            {
                regex.append('.');
            }
            else
            {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }

    private static final class InfoObjects extends ArrayList<IInfoObject> implements IInfoObjects
    {
        private static final long serialVersionUID = 1L;
    }
}
