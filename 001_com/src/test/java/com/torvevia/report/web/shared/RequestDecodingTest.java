/*
 * Checks how the viewer decodes requests. URLEncodingUtility encodes and decodes text,
 * RequestParameterHelper reads values from a GET query string or from POST parameters, and
 * StaticStrings undoes the script's per-string encoding inside a JSON argument.
 * CharacterEncodingUtility's conversion and RelativeURIUtility's path prefix are checked as well.
 * The request helper builds a proxy HttpServletRequest that answers only getMethod, getQueryString
 * and getParameter, so no servlet container is needed.
 */
package com.torvevia.report.web.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torvevia.report.web.json.JSONObject;

import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/** How the viewer reads the values that the browser sends, and the URLs it writes for the page. */
public class RequestDecodingTest
{
    @Test
    public void urlEncodingKeepsOnlyTheUnreservedCharacters() throws Exception
    {
        // With false the text is encoded once: space, quote, é as its two UTF-8 bytes and slash
        // become escapes, while ~ * ( ! ) stay as they are.
        assertEquals("a%20b%27%C3%A9%2F~*(!)", URLEncodingUtility.urlEncode("a b'é/~*(!)", false));
        // The one-argument form encodes twice, so each % of the single form becomes %25, e.g. %20
        // becomes %2520.
        assertEquals("a%2520b%2527%25C3%25A9%252F~*(!)", URLEncodingUtility.urlEncode("a b'é/~*(!)"));
        assertEquals("", URLEncodingUtility.urlEncode(""));
        assertNull(URLEncodingUtility.urlEncode(null));
        // Lowercase hex, as in %a9, is decoded like uppercase.
        assertEquals("a b'é/~*(!)", URLEncodingUtility.urlDecode("a%20b%27%C3%a9%2F~*(!)"));
        // A bare %, %zz and the short %4 stay as they are, and + is not turned into a space.
        assertEquals("100% a+b %zz %4", URLEncodingUtility.urlDecode("100% a+b %zz %4"));
        assertNull(URLEncodingUtility.urlDecode(null));
    }

    @Test
    public void postedEventArgumentIsDecodedAsTheScriptEncodedIt() throws Exception
    {
        // the script encodes each string of the argument, then the argument, and the form encodes it once more
        String argument = "{\"tb\":\"crexport\",\"text\":\"Z%C3%BCrich%20%26%20%22Bern%22\",\"n\":3,"
            + "\"paramList\":[{\"values\":[{\"value\":\"1%2C5\"}],\"list\":[[\"%C3%A9\"]]}]}";
        HttpServletRequest request = request("POST", null,
            Collections.singletonMap("CRVEventArgument", URLEncoder.encode(argument, "UTF-8")));
        // The proxy returns the form-encoded text without decoding it, and the helper is expected
        // to give back the argument as the script built it, so it removes one level of encoding.
        String read = new RequestParameterHelper(request, null, Locale.ENGLISH).getParameterFromRequest("CRVEventArgument", "ISO8859_1");
        assertEquals(argument, read);

        // Each string is then decoded, also inside nested arrays and objects, while the number 3
        // is left as a number.
        JSONObject args = StaticStrings.urlDecodeAndConvertEncoding((JSONObject) JSONObject.parse(read));
        assertEquals("Z\u00fcrich & \"Bern\"", args.getString("text"));
        assertEquals(3, args.get("n"));
        JSONObject param = args.getJSONArray("paramList").getJSONObject(0);
        assertEquals("1,5", param.getJSONArray("values").getJSONObject(0).getString("value"));
        assertEquals("[[\"\u00e9\"]]", param.getJSONArray("list").toString());
    }

    @Test
    public void queryParameterOfAGetIsReadLikeAPostedOne() throws Exception
    {
        RequestParameterHelper get = new RequestParameterHelper(
            request("GET", "\"format=PDF&name=Z%25C3%25BCrich&&flag&a=b=c&format=CSV\"", null), null, Locale.ENGLISH);
        RequestParameterHelper post = new RequestParameterHelper(
            request("POST", null, Collections.singletonMap("name", "Z%C3%BCrich")), null, Locale.ENGLISH);
        assertEquals("Z\u00fcrich", get.getParameterFromRequest("name"));
        assertEquals(post.getParameterFromRequest("name"), get.getParameterFromRequest("name"));
        // A repeated name yields its last value, CSV.
        assertEquals("CSV", get.getParameterFromRequest("format"));
        // Only the first = splits a pair, so the value of a is b=c.
        assertEquals("b=c", get.getParameterFromRequest("a"));
        // A name with no = has no value and reads as null.
        assertNull(get.getParameterFromRequest("flag"));
        // A GET with no query string gives null instead of failing.
        assertNull(new RequestParameterHelper(request("GET", null, null), null, Locale.ENGLISH).getParameterFromRequest("name"));
    }

    @Test
    public void serverCharsetIsReadBackAsLatin1() throws Exception
    {
        // With a UTF-8 server charset, ü comes back as its two UTF-8 bytes read as Latin-1
        // characters, Ã and ¼; with ISO-8859-1 the text is unchanged.
        assertEquals("Z\u00c3\u00bcrich", new CharacterEncodingUtility("UTF-8", Locale.ENGLISH).convertToInternal("Z\u00fcrich"));
        assertEquals("Z\u00fcrich", new CharacterEncodingUtility("ISO-8859-1", Locale.ENGLISH).convertToInternal("Z\u00fcrich"));
    }

    @Test
    public void resourcePrefixLeadsFromThePageToTheRoot()
    {
        assertEquals("", RelativeURIUtility.relURIPrefix("/viewer.jsp"));
        // The prefix has one ../ for each slash after the first, e.g. two for
        // /app/reports/viewer.jsp and none for /viewer.jsp.
        assertEquals("../../", RelativeURIUtility.relURIPrefix("/app/reports/viewer.jsp"));
    }

    /** A request of the given method, query string and (posted) parameters. */
    private static HttpServletRequest request(final String method, final String query, final Map<String, String> parameters)
    {
        // Every other method returns null, so a method with a primitive return type would make the
        // proxy throw NullPointerException.
        return (HttpServletRequest) Proxy.newProxyInstance(RequestDecodingTest.class.getClassLoader(),
            new Class<?>[] { HttpServletRequest.class }, (proxy, m, args) -> {
                switch (m.getName())
                {
                case "getMethod":
                    return method;
                case "getQueryString":
                    return query;
                case "getParameter":
                    // parameters is null for the GET requests here, so calling getParameter on one
                    // of them would throw NullPointerException.
                    return parameters.get(args[0]);
                default:
                    return null;
                }
            });
    }
}
