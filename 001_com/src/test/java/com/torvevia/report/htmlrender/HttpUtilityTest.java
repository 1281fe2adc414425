/*
 * Checks both forms of HttpUtility.htmlEncode. The returning form replaces <, >, &, double and
 * single quotes with entities, leaves é alone and returns null for null; the writer form writes
 * the encoded text.
 */
package com.torvevia.report.htmlrender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

public class HttpUtilityTest
{
    @Test
    public void encodesTheCharactersThatHtmlReads()
    {
        assertEquals("&lt;b title=&quot;x&quot;&gt;Tom &amp; &#39;Jerry&#39; é&lt;/b&gt;",
            HttpUtility.htmlEncode("<b title=\"x\">Tom & 'Jerry' é</b>"));
        assertNull(HttpUtility.htmlEncode(null));
        StringWriter out = new StringWriter();
        PrintWriter writer = new PrintWriter(out);
        HttpUtility.htmlEncode("a<b", writer);
        // Encoding null into the writer adds nothing, which is why the writer holds only a&lt;b
        // afterwards.
        HttpUtility.htmlEncode(null, writer);
        writer.flush();
        assertEquals("a&lt;b", out.toString());
    }
}
