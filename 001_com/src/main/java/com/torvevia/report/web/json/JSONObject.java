/*
 * Reads and writes JSON text: a JSONObject holds its name/value pairs in a HashMap, and the nested
 * Parser turns text into JSONObject, JSONArray, String, Boolean, Integer, Long, Double or null.
 * Parsing goes down from readValue into readObject, readArray, readString and readNumber. These
 * all move one shared cursor, pos, over the text, and parseWhole then checks that nothing but
 * white space is left. Writing goes the other way, from write through writeValue, which recurses
 * into nested objects, arrays, maps, collections and Java arrays, and through quote, which escapes
 * every name and string. The parser puts entries straight into the object's map, and getHashMap
 * hands out that same map, so changes made through either are seen by both.
 */
package com.torvevia.report.web.json;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A JSON object: an unordered set of name/value pairs, kept in a HashMap.
 * Values are String, Boolean, Integer, Long, Double, JSONObject, JSONArray or null.
 * toString() writes JSON text that a browser reads, and that can sit inside a script element.
 */
public class JSONObject
{
    /**
     * Keys are never null when filled by the parser or by the Map constructor; a null value cannot
     * be told apart from a missing key by get.
     */
    private final HashMap<String, Object> map;

    public JSONObject()
    {
        map = new HashMap<String, Object>();
    }

    /**
     * Parses JSON text that holds one object.
     * @throws JSONException if the text is not a JSON object.
     */
    public JSONObject(String source) throws JSONException
    {
        // Any JSON value is parsed first, so text that holds an array or a string fails only at
        // the type check below, not in the parser.
        Object value = new Parser(source).parseWhole();
        if (!(value instanceof JSONObject))
        {
            throw new JSONException("A JSON object text must begin with '{'");
        }
        // Takes over the map of the freshly parsed object, which nothing else refers to, so no
        // copy is made.
        map = ((JSONObject) value).map;
    }

    /**
     * Copies the entries of a map; keys are taken by their string form.
     */
    public JSONObject(Map<?, ?> source)
    {
        this();
        if (source != null)
        {
            for (Map.Entry<?, ?> entry : source.entrySet())
            {
                // Keys are turned into strings, so a null key becomes "null", and two keys with
                // the same string form leave only the value seen last in the source's iteration
                // order.
                map.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
    }

    /**
     * Copies only the given keys that the source holds.
     */
    public JSONObject(JSONObject source, String[] keys)
    {
        this();
        // Both source and keys must be non-null; a key named twice is simply copied twice, and
        // keys the source lacks are left out rather than set to null.
        for (int i = 0; i < keys.length; i++)
        {
            if (source.map.containsKey(keys[i]))
            {
                map.put(keys[i], source.map.get(keys[i]));
            }
        }
    }

    /**
     * Parses JSON text of any value.
     * @return the JSONObject, JSONArray, String, Boolean, number or null it holds;
     *         null too when the text is null or not JSON.
     */
    public static Object parse(String source)
    {
        if (source == null)
        {
            return null;
        }
        try
        {
            // A top-level scalar is accepted here, so "42" gives Integer 42 and "\"a\"" gives the
            // string a.
            return new Parser(source).parseWhole();
        }
        catch (JSONException e)
        {
            // Text that is not JSON gives the same null as the text "null", so callers cannot tell
            // the two apart.
            return null;
        }
    }

    /**
     * @return the map that holds the entries of this object (not a copy).
     */
    public HashMap<String, Object> getHashMap()
    {
        // Writes to this map change the object directly, and they skip any checking put might do.
        return map;
    }

    public boolean containsKey(String key)
    {
        return map.containsKey(key);
    }

    /**
     * @return the value, or null if there is none.
     */
    public Object get(String key)
    {
        return map.get(key);
    }

    public Iterator<String> keys()
    {
        // The iterator follows HashMap order, not the order of insertion or of the parsed text.
        return map.keySet().iterator();
    }

    public int size()
    {
        return map.size();
    }

    /**
     * Puts a value; a previous value of the key is replaced.
     * @return this object.
     */
    public JSONObject put(String key, Object value)
    {
        map.put(key, value);
        return this;
    }

    public Object remove(String key)
    {
        return map.remove(key);
    }

    private Object getValue(String key) throws JSONException
    {
        // A key that maps to null fails the same way as an absent key, because HashMap.get returns
        // null for both.
        Object value = map.get(key);
        if (value == null)
        {
            throw new JSONException("JSONObject[" + quote(key) + "] not found");
        }
        return value;
    }

    /**
     * @return the string, or the text of a number or boolean.
     * @throws JSONException if there is no value.
     */
    public String getString(String key) throws JSONException
    {
        Object value = getValue(key);
        // Non-string values go through toString, so Integer 5 gives "5" and a nested JSONObject
        // gives its JSON text.
        return value instanceof String ? (String) value : value.toString();
    }

    /**
     * @return a Boolean value, or a string "true" or "false" (any case).
     * @throws JSONException if there is no value or it is not a boolean.
     */
    public boolean getBoolean(String key) throws JSONException
    {
        Object value = getValue(key);
        // Only a Boolean or the strings "true" and "false" in any case count; a number such as 1
        // is not a boolean here.
        Boolean b = toBoolean(value);
        if (b == null)
        {
            throw new JSONException("JSONObject[" + quote(key) + "] is not a Boolean");
        }
        return b.booleanValue();
    }

    public JSONObject getJSONObject(String key) throws JSONException
    {
        Object value = getValue(key);
        if (!(value instanceof JSONObject))
        {
            throw new JSONException("JSONObject[" + quote(key) + "] is not a JSONObject");
        }
        return (JSONObject) value;
    }

    public JSONArray getJSONArray(String key) throws JSONException
    {
        Object value = getValue(key);
        if (!(value instanceof JSONArray))
        {
            throw new JSONException("JSONObject[" + quote(key) + "] is not a JSONArray");
        }
        return (JSONArray) value;
    }

    /**
     * @return the JSON text of this object.
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        write(sb);
        return sb.toString();
    }

    void write(StringBuilder sb)
    {
        sb.append('{');
        boolean first = true;
        // Entries are written in HashMap order, so two objects with equal content can still give
        // their members in a different order.
        for (Map.Entry<String, Object> entry : map.entrySet())
        {
            if (!first)
            {
                sb.append(',');
            }
            first = false;
            quote(entry.getKey(), sb);
            sb.append(':');
            writeValue(entry.getValue(), sb);
        }
        sb.append('}');
    }

    static Boolean toBoolean(Object value)
    {
        // Returns null for any other input, including null and numbers, so the caller decides what
        // to do with a non-boolean.
        if (value instanceof Boolean)
        {
            return (Boolean) value;
        }
        if (value instanceof String)
        {
            if ("true".equalsIgnoreCase((String) value))
            {
                return Boolean.TRUE;
            }
            if ("false".equalsIgnoreCase((String) value))
            {
                return Boolean.FALSE;
            }
        }
        return null;
    }

    /**
     * Writes any value as JSON. Maps, collections and arrays are written as JSON objects and arrays,
     * non-finite numbers as null, other objects as the string of their toString().
     */
    static void writeValue(Object value, StringBuilder sb)
    {
        if (value == null)
        {
            sb.append("null");
        }
        else if (value instanceof JSONObject)
        {
            ((JSONObject) value).write(sb);
        }
        else if (value instanceof JSONArray)
        {
            ((JSONArray) value).write(sb);
        }
        else if (value instanceof JSONString)
        {
            // The text from toJSONString is appended as it is, without quoting or escaping, so it
            // must already be valid JSON.
            sb.append(((JSONString) value).toJSONString());
        }
        else if (value instanceof Boolean)
        {
            sb.append(value.toString());
        }
        else if (value instanceof Number)
        {
            // JSON has no form for NaN or infinity, so these are written as null; every other
            // Number uses its toString, for example Long 3000000000 becomes 3000000000.
            if ((value instanceof Double && (((Double) value).isNaN() || ((Double) value).isInfinite()))
                || (value instanceof Float && (((Float) value).isNaN() || ((Float) value).isInfinite())))
            {
                sb.append("null");
            }
            else
            {
                sb.append(value.toString());
            }
        }
        else if (value instanceof Map)
        {
            // The map is copied into a temporary JSONObject whose keys are the String.valueOf of
            // the original keys, and that copy is written as a JSON object.
            new JSONObject((Map<?, ?>) value).write(sb);
        }
        else if (value instanceof Collection)
        {
            new JSONArray((Collection<?>) value).write(sb);
        }
        else if (value.getClass().isArray())
        {
            // Covers arrays of primitives as well as object arrays: Array.get boxes each element,
            // so an int[] {1, 2} is written as [1,2].
            sb.append('[');
            int n = Array.getLength(value);
            for (int i = 0; i < n; i++)
            {
                if (i > 0)
                {
                    sb.append(',');
                }
                writeValue(Array.get(value, i), sb);
            }
            sb.append(']');
        }
        else
        {
            // Any other object, such as a Character or a Date, is written as a JSON string of its
            // toString result.
            quote(value.toString(), sb);
        }
    }

    /**
     * @return the string as a JSON string literal, quotes included.
     */
    private static String quote(String s)
    {
        StringBuilder sb = new StringBuilder(s == null ? 2 : s.length() + 2);
        quote(s, sb);
        return sb.toString();
    }

    /**
     * Writes a JSON string literal. Quotes, backslashes and control characters are escaped, and so
     * are the line separators U+2028/U+2029 and the '/' of "</", so that the text can stand inside
     * a script element of an HTML page.
     */
    static void quote(String s, StringBuilder sb)
    {
        if (s == null)
        {
            // A null string is written as the empty literal "", not as the JSON null.
            sb.append("\"\"");
            return;
        }
        sb.append('"');
        // Holds the previous character of the input so that "</" can be spotted; it starts at 0,
        // so a leading '/' is never escaped.
        char prev = 0;
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
            case '"':
                sb.append("\\\"");
                break;
            case '\\':
                sb.append("\\\\");
                break;
            case '/':
                // Escaping the slash turns "</script>" into "<\/script>", which still reads back
                // as the same string but cannot end a script element early.
                if (prev == '<')
                {
                    sb.append('\\');
                }
                sb.append(c);
                break;
            case '\b':
                sb.append("\\b");
                break;
            case '\f':
                sb.append("\\f");
                break;
            case '\n':
                sb.append("\\n");
                break;
            case '\r':
                sb.append("\\r");
                break;
            case '\t':
                sb.append("\\t");
                break;
            default:
                if (c < ' ' || c == '\u2028' || c == '\u2029')
                {
                    String hex = Integer.toHexString(c);
                    sb.append("\\u");
                    for (int k = hex.length(); k < 4; k++)
                    {
                        sb.append('0');
                    }
                    sb.append(hex);
                }
                else
                {
                    sb.append(c);
                }
            }
            prev = c;
        }
        sb.append('"');
    }

    /**
     * Reads JSON text (RFC 8259) into JSONObject, JSONArray, String, Boolean, Integer, Long, Double
     * and null.
     */
    static final class Parser
    {
        /**
         * The whole input; pos is the index of the next character not yet read, and every read
         * method leaves it just past what it consumed.
         */
        private final String text;
        private int pos;

        Parser(String text) throws JSONException
        {
            if (text == null)
            {
                throw new JSONException("No JSON text");
            }
            this.text = text;
        }

        /** Reads one value that must fill the whole text, white space aside. */
        Object parseWhole() throws JSONException
        {
            Object value = readValue();
            skipWhiteSpace();
            if (pos < text.length())
            {
                // Catches leftovers such as a second value or a number with a leading zero: "012"
                // is read as 0, and the "12" after it is rejected here.
                throw error("Unexpected text after the JSON value");
            }
            return value;
        }

        private JSONException error(String message)
        {
            return new JSONException(message + " at character " + pos);
        }

        private void skipWhiteSpace()
        {
            while (pos < text.length())
            {
                char c = text.charAt(pos);
                // Only the four JSON white space characters are skipped; other Unicode spaces are
                // rejected later as unexpected characters.
                if (c != ' ' && c != '\t' && c != '\n' && c != '\r')
                {
                    break;
                }
                pos++;
            }
        }

        private Object readValue() throws JSONException
        {
            skipWhiteSpace();
            if (pos >= text.length())
            {
                throw error("Missing value");
            }
            char c = text.charAt(pos);
            switch (c)
            {
            case '{':
                return readObject();
            case '[':
                return readArray();
            case '"':
                return readString();
            case 't':
                readWord("true");
                return Boolean.TRUE;
            case 'f':
                readWord("false");
                return Boolean.FALSE;
            case 'n':
                readWord("null");
                return null;
            default:
                // A number must start with '-' or a digit, so "+1" and ".5" are rejected here.
                if (c == '-' || (c >= '0' && c <= '9'))
                {
                    return readNumber();
                }
                throw error("Unexpected character '" + c + "'");
            }
        }

        private void readWord(String word) throws JSONException
        {
            // Only the word itself is checked; what follows it, as in "truex", is left for the
            // caller to reject.
            if (!text.startsWith(word, pos))
            {
                throw error("Unexpected word");
            }
            pos += word.length();
        }

        private JSONObject readObject() throws JSONException
        {
            JSONObject object = new JSONObject();
            // Called only when the current character is '{', which is skipped without being
            // checked again.
            pos++; // '{'
            skipWhiteSpace();
            if (pos < text.length() && text.charAt(pos) == '}')
            {
                pos++;
                return object;
            }
            while (true)
            {
                skipWhiteSpace();
                if (pos >= text.length() || text.charAt(pos) != '"')
                {
                    // A name must be a quoted string; after a comma this check also rejects a
                    // trailing comma, so {"a":1,} fails here.
                    throw error("Expected a name string");
                }
                String key = readString();
                skipWhiteSpace();
                if (pos >= text.length() || text.charAt(pos) != ':')
                {
                    throw error("Expected ':' after a name");
                }
                pos++;
                // A name seen again replaces the earlier value, so {"a":1,"a":2} gives a = 2; a
                // null value is stored as a key with a null value.
                object.map.put(key, readValue());
                skipWhiteSpace();
                if (pos >= text.length())
                {
                    throw error("Unterminated object");
                }
                // Reads and consumes the separator in one step, so after '}' the cursor already
                // sits past the object.
                char c = text.charAt(pos++);
                if (c == '}')
                {
                    return object;
                }
                if (c != ',')
                {
                    throw error("Expected ',' or '}'");
                }
            }
        }

        private JSONArray readArray() throws JSONException
        {
            JSONArray array = new JSONArray();
            // The caller has already seen '['; [1,] fails because readValue finds ']' where a
            // value must start.
            pos++; // '['
            skipWhiteSpace();
            if (pos < text.length() && text.charAt(pos) == ']')
            {
                pos++;
                return array;
            }
            while (true)
            {
                // Null elements are kept in place, so [null,1] has size 2 with a null at index 0.
                array.add(readValue());
                skipWhiteSpace();
                if (pos >= text.length())
                {
                    throw error("Unterminated array");
                }
                char c = text.charAt(pos++);
                if (c == ']')
                {
                    return array;
                }
                if (c != ',')
                {
                    throw error("Expected ',' or ']'");
                }
            }
        }

        private String readString() throws JSONException
        {
            // The caller has checked that the current character is the opening quote.
            pos++; // opening quote
            StringBuilder sb = new StringBuilder();
            while (true)
            {
                if (pos >= text.length())
                {
                    throw error("Unterminated string");
                }
                char c = text.charAt(pos++);
                if (c == '"')
                {
                    return sb.toString();
                }
                if (c < ' ')
                {
                    // Raw control characters below U+0020 must be escaped in JSON text, so a
                    // literal newline inside a string is an error.
                    throw error("Control character in string");
                }
                if (c != '\\')
                {
                    sb.append(c);
                    continue;
                }
                if (pos >= text.length())
                {
                    throw error("Unterminated string");
                }
                c = text.charAt(pos++);
                switch (c)
                {
                case '"':
                case '\\':
                case '/':
                    sb.append(c);
                    break;
                case 'b':
                    sb.append('\b');
                    break;
                case 'f':
                    sb.append('\f');
                    break;
                case 'n':
                    sb.append('\n');
                    break;
                case 'r':
                    sb.append('\r');
                    break;
                case 't':
                    sb.append('\t');
                    break;
                case 'u':
                    if (pos + 4 > text.length())
                    {
                        throw error("Bad unicode escape");
                    }
                    int code = 0;
                    for (int k = 0; k < 4; k++)
                    {
                        int digit = Character.digit(text.charAt(pos++), 16);
                        if (digit < 0)
                        {
                            throw error("Bad unicode escape");
                        }
                        code = code * 16 + digit;
                    }
                    sb.append((char) code);
                    break;
                default:
                    throw error("Bad escape '\\" + c + "'");
                }
            }
        }

        private Object readNumber() throws JSONException
        {
            int start = pos;
            boolean integral = true;
            if (text.charAt(pos) == '-')
            {
                pos++;
            }
            if (!digitsAhead())
            {
                throw error("Bad number");
            }
            // A leading 0 cannot be followed by more digits, so only the 0 is taken and whatever
            // digits come after it are left unread.
            if (text.charAt(pos) == '0')
            {
                pos++;
            }
            else
            {
                skipDigits();
            }
            if (pos < text.length() && text.charAt(pos) == '.')
            {
                integral = false;
                pos++;
                if (!digitsAhead())
                {
                    throw error("Bad number");
                }
                skipDigits();
            }
            // An exponent needs at least one digit after its optional sign, so "1e" and "1e+" are
            // rejected while "1E2" is read as the Double 100.0.
            if (pos < text.length() && (text.charAt(pos) == 'e' || text.charAt(pos) == 'E'))
            {
                integral = false;
                pos++;
                if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-'))
                {
                    pos++;
                }
                if (!digitsAhead())
                {
                    throw error("Bad number");
                }
                skipDigits();
            }
            String number = text.substring(start, pos);
            if (integral)
            {
                try
                {
                    long l = Long.parseLong(number);
                    // Integral numbers become Integer when they fit in 32 bits and Long otherwise:
                    // "42" gives Integer 42, while "3000000000" gives Long 3000000000; "-0" gives
                    // Integer 0.
                    if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE)
                    {
                        return Integer.valueOf((int) l);
                    }
                    return Long.valueOf(l);
                }
                catch (NumberFormatException e)
                {
                    // too long for a long: read as a double below
                }
            }
            // Reached for fractions, exponents and integers too long for a long, so
            // "12345678901234567890" becomes the Double 1.2345678901234567E19 and loses precision.
            return Double.valueOf(number);
        }

        private boolean digitsAhead()
        {
            // Checks the bounds first, so it is safe to call at the end of the text and simply
            // returns false there.
            return pos < text.length() && text.charAt(pos) >= '0' && text.charAt(pos) <= '9';
        }

        private void skipDigits()
        {
            while (digitsAhead())
            {
                pos++;
            }
        }
    }
}
