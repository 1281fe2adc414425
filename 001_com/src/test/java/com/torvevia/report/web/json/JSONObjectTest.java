package com.torvevia.report.web.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** Reading and writing of the JSON that the viewer and its script exchange. */
public class JSONObjectTest
{
    @Test
    public void parsesNestedTextWithEscapesAndNumbers() throws Exception
    {
        JSONObject o = new JSONObject(" {\"a\" : [1, -2.5e3, 0, 12345678901, 123456789012345678901234, true, null,"
            + " {\"s\":\"q\\\"b\\\\s\\/ \\b\\f\\n\\r\\t\\u00e9\\u2028\"}], \"e\":{}, \"n\":[] }\n");
        JSONArray a = o.getJSONArray("a");
        assertEquals(Arrays.asList(1, -2500.0, 0, 12345678901L, 1.2345678901234568E23, true, null),
            Arrays.asList(a.get(0), a.get(1), a.get(2), a.get(3), a.get(4), a.get(5), a.get(6)));
        assertEquals("q\"b\\s/ \b\f\n\r\t\u00e9\u2028", a.getJSONObject(7).getString("s"));
        assertEquals(0, o.getJSONObject("e").size());
        assertEquals(0, o.getJSONArray("n").size());
        assertEquals("x", JSONObject.parse("\"x\""));
        assertTrue(JSONObject.parse("[{}]") instanceof JSONArray);
        assertNull(JSONObject.parse("{x}"));
    }

    @Test
    public void rejectsBadText()
    {
        String[] bad = { "", "{", "{\"a\":1,}", "{\"a\" 1}", "{a:1}", "{'a':1}", "[1 2]", "[1,]", "{\"a\":01}", "-", "1.",
            "1e", "tru", "\"\\x\"", "\"\\u12\"", "\"a\nb\"", "\"open", "{\"a\":1} x", "[]" };
        for (String text : bad)
        {
            try
            {
                new JSONObject(text);
                fail("parsed: " + text);
            }
            catch (JSONException expected)
            {
                // the text is no JSON object
            }
        }
        try
        {
            new JSONArray("{}");
            fail("parsed an object as an array");
        }
        catch (JSONException expected)
        {
            // an object is no array
        }
    }

    @Test
    public void typedGettersRefuseMissingAndOtherTypes() throws Exception
    {
        JSONObject o = new JSONObject("{\"s\":\"x\",\"n\":12,\"t\":\"TRUE\",\"b\":false,\"z\":null,\"a\":[\"y\"]}");
        assertEquals("12", o.getString("n"));
        assertTrue(o.getBoolean("t"));
        assertFalse(o.getBoolean("b"));
        assertTrue(o.containsKey("z"));
        String[][] calls = { { "getString", "missing" }, { "getString", "z" }, { "getBoolean", "n" }, { "getBoolean", "s" },
            { "getJSONObject", "a" }, { "getJSONArray", "s" } };
        for (String[] call : calls)
        {
            try
            {
                JSONObject.class.getMethod(call[0], String.class).invoke(o, call[1]);
                fail(call[0] + "(" + call[1] + ")");
            }
            catch (java.lang.reflect.InvocationTargetException expected)
            {
                assertTrue(expected.getCause() instanceof JSONException);
            }
        }
        JSONArray a = o.getJSONArray("a");
        assertNull(a.optJSONObject(0));
        for (int index : new int[] { 0, 1, -1 })
        {
            try
            {
                a.getJSONObject(index);
                fail("getJSONObject(" + index + ")");
            }
            catch (JSONException expected)
            {
                // no object at the index
            }
        }
    }

    @Test
    public void writesTextThatReadsBackAndCanStandInAScript() throws Exception
    {
        JSONObject o = new JSONObject();
        String text = "</script><b>\"q\" \\ \u0001\u2028\u2029 \t é";
        o.put("s", text).put("nan", Double.NaN).put("inf", Float.POSITIVE_INFINITY).put("l", 5L).put("d", 0.5)
            .put("map", Collections.singletonMap(1, "one")).put("list", Arrays.asList("x", null))
            .put("ints", new int[] { 1, 2 }).put("raw", (JSONString) () -> "{\"k\":true}").put("null", null)
            .put("other", new StringBuilder("sb"));
        String json = o.toString();
        assertFalse(json.contains("</") || json.contains("\u2028") || json.contains("\u2029") || json.contains("\u0001"));

        JSONObject back = new JSONObject(json);
        assertEquals(text, back.getString("s"));
        assertNull(back.get("nan"));
        assertNull(back.get("inf"));
        assertEquals(5, back.get("l"));
        assertEquals(0.5, back.get("d"));
        assertEquals("one", back.getJSONObject("map").getString("1"));
        assertEquals("[\"x\",null]", back.getJSONArray("list").toString());
        assertEquals("[1,2]", back.getJSONArray("ints").toString());
        assertTrue(back.getJSONObject("raw").getBoolean("k"));
        assertTrue(back.containsKey("null"));
        assertEquals("sb", back.getString("other"));
    }
}
