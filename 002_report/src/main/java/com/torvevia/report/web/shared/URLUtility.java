package com.torvevia.report.web.shared;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Encodes the values that a viewer keeps in its view state (report names, group paths, formulas,
 * serialized parameters) so that they survive the view state's own separators.
 */
public class URLUtility
{
    /** @return the value URL-encoded as UTF-8; null stays null */
    public static String viewStateArgEncode(String value)
    {
        if (value == null)
            return null;
        try
        {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** @return the value that viewStateArgEncode encoded; null stays null */
    public static String viewStateArgDecode(String value) throws UnsupportedEncodingException
    {
        if (value == null)
            return null;
        return URLDecoder.decode(value, "UTF-8");
    }
}
