/*
 * Converts a Hashtable into a URL-safe string and parses that string back. Each entry is written
 * as key, a type marker, the value and ";". String values and nested tables are URL-encoded. A
 * nested table is written between "key=H:" and "key=E:" markers and handled by recursion in both
 * directions. Hashtable key order is not defined, so two tables with equal contents can produce
 * strings in a different entry order.
 */
package com.torvevia.report.web.shared;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public abstract class HashtableUtility
{
	/*
	 * define the delimiters
	 */
	private static String STRING_TYPE = "=S:";
	private static String INT_TYPE = "=I:";
	private static String DOUBLE_TYPE = "=D:";
	private static String BOOLEAN_TYPE = "=B:";
    private static String TABLE_TYPE = "=H:";
    private static String END_TABLE_TYPE = "=E:";
	
  	/*
  	 * convert a string to a Hashtable
	 * a Hashtable is converted into the following string and ready
	 * to be transported by URL
 		key1=S:value1;key2=I:value2;key3=D:value3
	 * string that does not meet this format is NOT CORRECT
 	 */
    public static Hashtable<String,Object> stringToHashtable( String str )
            throws UnsupportedEncodingException
    {
        Hashtable<String, Object> currentTable = new Hashtable<String, Object>();

        // Splitting on '=' and ';' turns "a=S:x;" into the tokens "a" and "S:x". The first
        // character of the second token picks the type, and substring(2) drops the marker and its
        // colon.
        StringTokenizer tokens = new StringTokenizer( str, "=;" );
        int endIndex = 0;
        while ( tokens.hasMoreTokens() )
        {
            String key = tokens.nextToken();
            String type = null;

            if ( tokens.hasMoreTokens() )
            {
                type = tokens.nextToken();
            }
            else
            {

                // A key with no type token after it makes the whole parse, and any parse that
                // contains it, return null.
                return null;
            }
            // is string
            if ( type.charAt(0) == 'S' )
            {
                String value = type.substring(2);
                value = URLEncodingUtility.urlDecode( value );
                currentTable.put(key, value);
            }
            // is integer
            else if ( type.charAt(0) == 'I' )
            {
                String value = type.substring(2);
                // new Integer and new Double throw NumberFormatException on text they cannot
                // parse. new Boolean gives true only for "true", ignoring case.
                currentTable.put(key, new Integer(value));
            }
            else if ( type.charAt(0) == 'D' )
            {
                String value = type.substring(2);
                currentTable.put(key, new Double(value));
            }
            else if ( type.charAt(0) == 'B' )
            {
                String value = type.substring(2);
                currentTable.put(key, new Boolean(value));
            }
            else if (type.charAt(0) == 'H')
            {
                // Trace for "t=H:X;t=E:;a=I:1;": the prefix ends at 4, and the suffix starts at 6,
                // so endIndex is 5. That drops the ';' before the suffix and leaves s as "X".
                // endIndex then becomes 9, and tokenizing resumes at ";a=I:1;".
                String tablePrefix = key + HashtableUtility.TABLE_TYPE;
                String tableSuffix = key + HashtableUtility.END_TABLE_TYPE;

                int startIndex = str.indexOf(tablePrefix, endIndex)
                        + tablePrefix.length();

                // endIndex stays an index into the full string, so a later nested table is
                // searched for from there.
                endIndex = str.indexOf(tableSuffix, startIndex) - 1;
                String s = str.substring(startIndex, endIndex);
                s = URLEncodingUtility.urlDecode(s);
                endIndex = endIndex + tableSuffix.length();

                Hashtable<String, Object> table = stringToHashtable(s);
                if (table == null)
                {
                    return null;
                }

                currentTable.put(key, table);
                // Continue tokenizing after the end of the nested table
                tokens = new StringTokenizer(str.substring(endIndex + 1), "=;");
            }

        }
        return currentTable;
    }
    
    /**
     * Example: {n=5} gives "n=I:5;", and {t={a=1}} gives "t=H:" + urlEncode("a=I:1;") + ";t=E:;".
     */
    public static String hashtableToString(Hashtable<String ,Object> table)
    {
        StringBuffer strBuf = new StringBuffer();
        Enumeration<String> enumeration = table.keys();
        while (enumeration.hasMoreElements())
        {
            String key = enumeration.nextElement();
            Object value = table.get(key);

            if (value instanceof String)
            {
                strBuf.append(key + STRING_TYPE
                         + URLEncodingUtility.urlEncode((String) value, false));
            }
            else if (value instanceof Integer)
            {
                strBuf.append(key + INT_TYPE + value);
            }
            else if (value instanceof Double)
            {
                strBuf.append(key + DOUBLE_TYPE + value);
            }
            else if (value instanceof Boolean)
            {
                strBuf.append(key + BOOLEAN_TYPE + value);
            }
            else if (value instanceof Hashtable)
            {
                strBuf.append(key + TABLE_TYPE);
                strBuf.append(URLEncodingUtility.urlEncode(
                        hashtableToString((Hashtable) value), false));
                strBuf.append(";" + key + END_TABLE_TYPE);
            }

            strBuf.append(";");
        }
        return strBuf.toString();
    }

}
