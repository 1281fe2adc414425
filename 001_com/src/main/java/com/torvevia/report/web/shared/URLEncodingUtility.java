/*
 * Wraps URIUtil to decode URL text with a chosen charset and to encode text as UTF-8, where the
 * apostrophe is also percent-encoded. Encoding can be applied a second time for text that is
 * handed to JavaScript.
 */
package com.torvevia.report.web.shared;

import java.io.UnsupportedEncodingException;
import java.util.BitSet;

public class URLEncodingUtility {

    public static String urlDecode(String toBeDecoded) throws UnsupportedEncodingException {
        return urlDecode(toBeDecoded, "UTF8");
    }

    /**
     * Turns the string into bytes with the same charset that URIUtil.decode then uses to rebuild
     * text; a null input is returned unchanged.
     */
    public static String urlDecode(String toBeDecoded, String stringCharset) throws UnsupportedEncodingException {
        if (toBeDecoded != null) {
            return URIUtil.decode(toBeDecoded.getBytes(stringCharset), stringCharset);
        }

        return toBeDecoded;
    }

    public static String urlEncode(String toBeEncoded) {
        return urlEncode(toBeEncoded, true);
    }

    /**
     * Null or empty input is returned as it is.
     */
    public static String urlEncode(String toBeEncoded, boolean toBePassedToJavascript) {
        String encodedString = toBeEncoded;

        if (toBeEncoded != null && toBeEncoded.length() > 0) {
            try {
                BitSet unreservedWithoutQuote = URIUtil.unreserved();
                // Removing the apostrophe from the allowed characters makes URIUtil.encode escape
                // it, so the result holds no single quote.
                unreservedWithoutQuote.clear('\'');

                encodedString = URIUtil.encode(toBeEncoded.getBytes("UTF-8"), unreservedWithoutQuote, false);
            } catch (UnsupportedEncodingException ex) {
                encodedString = URIUtil.encode(toBeEncoded);
            }

            // The default overload passes true, so its output is encoded twice, once for the URL
            // and once more for the script that will decode it.
            if (toBePassedToJavascript) {
                encodedString = URIUtil.encode(encodedString);

            }
        }

        return encodedString;
    }

}
