/*
 * Tests the report parts viewer on two JSP pages and through the smart-tag output. Each drill test
 * first answers the MinAmount prompt with 100: it scrapes the prompt data that the page hands its
 * script and posts it back as a prompt event. It then finds a group's drill link in the returned
 * HTML, posts it, and compares the text of the parts shown. The smart-tag test sends a different
 * user agent and checks the fragment framing and its part text. It also checks the 500 answer for
 * a prompt value that the report rejects.
 */
package com.dranetor.report.web.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dranetor.report.web.viewer.ViewerClient.Answer;
import com.torvevia.report.web.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The report parts viewer from its tag and from the Java API, and its smart-tag output. */
public class PartsViewerTest
{
    @Test
    public void partsTagShowsTheRegionsAndDrillsIntoOne() throws Exception
    {
        ViewerClient client = new ViewerClient();
        // regions holds the HTML answered after the prompt, and drill searches it for the link, so
        // the drill must come after the prompt on the same client.
        String regions = answerPrompt(client, "partsViewer.jsp");
        assertEquals("East North South West", parts(regions));
        // without a parts definition a drilled group shows itself alone
        assertEquals("East", parts(drill(client, "partsViewer.jsp", regions, "East")));
    }

    @Test
    public void partsDefinitionDrillsFromARegionToItsCountries() throws Exception
    {
        ViewerClient client = new ViewerClient();
        // The drill link comes from the page answered after the prompt, and the result should hold
        // the countries of the East region only.
        String east = drill(client, "apiParts.jsp", answerPrompt(client, "apiParts.jsp"), "East");
        assertEquals("Austria Czechia Hungary Poland", parts(east));

        // the page keeps the database logons set on the viewer encrypted
        String page = client.open("apiParts.jsp?databaselogoninfo=" + ViewerClient.encode("user-srv.db=ANALYST;password-srv.db=analyst")).text();
        assertTrue(page, page.contains("userDefinedLogonInfos") && !page.contains("analyst"));
    }

    @Test
    public void smartTagGetsThePartOfTheValuesGivenOrTheirError() throws Exception
    {
        ViewerClient client = new ViewerClient();
        // send reads userAgent on each request, so every later request from this client names this
        // agent.
        client.userAgent = "crsmarttag";
        // promptinfo is left last and empty so that each call below can append a different encoded
        // value to it.
        String page = "apiParts.jsp?reportsource=orders_by_region.report&name=GroupName1&datacontext=*&promptinfo=";
        String tag = client.open(page + ViewerClient.encode("promptCurrency-MinAmount='100'")).text();
        assertTrue(tag, tag.startsWith("Version:1.0\r\n") && tag.contains("<st:CrystalReports ")
            && tag.contains(" name=\"GroupName1\"\r\n") && tag.contains("</st:CrystalReports>\r\n<!--EndFragment-->"));
        // Cutting at the first st:CrystalReports tag drops the fragment's header, and htmlText
        // then strips the markup, leaving only the part text.
        assertEquals("East North South West", ViewerClient.htmlText(tag.substring(tag.indexOf("<st:CrystalReports "))));

        Answer error = client.open(page + ViewerClient.encode("promptCurrency-MinAmount='abc'"));
        assertTrue(error.text(), error.status == 500 && error.text().contains("The parameter value abc is not valid."));
    }

    /** Opens a parts page and answers its MinAmount prompt with 100 as the page's script does. */
    private static String answerPrompt(ViewerClient client, String page) throws Exception
    {
        // The lazy group ends at the first "})" followed by ";", so it captures the object passed
        // after setPromptData's first string argument. assertTrue fails the test when the page
        // writes no such call.
        Matcher m = Pattern.compile("setPromptData\\(\"[^\"]*\", (\\{.*?\\})\\);").matcher(client.open(page).text());
        assertTrue(m.find());
        // post sends along the viewer name and state that open took from the page, which ties the
        // prompt answer to that viewer.
        return client.post(page, ViewerClient.eventArgument("crprompt", "flexPromptingSetValues", "paramList",
            ViewerClient.paramList(new JSONObject(m.group(1)), "100")), "text/html").text();
    }

    /** Follows the drill link of the group named. */
    private static String drill(ViewerClient client, String page, String html, String group) throws Exception
    {
        // The link sits in the HTML as an entity-quoted string, so the pattern matches &#39;
        // quotes and &amp; separators. [^#] keeps the match from running past the closing &#39;.
        // The group name goes into the regex as it is.
        Matcher m = Pattern.compile("&#39;(brch=[^#]*&amp;drillname=" + group + "&amp;[^#]*)&#39;\\)").matcher(html);
        assertTrue(html, m.find());
        // Turning &amp; back into & gives the raw query that the link would post as the event.
        return client.post(page, m.group(1).replace("&amp;", "&"), "text/html").text();
    }

    /** The text of the parts shown. */
    private static String parts(String html)
    {
        // If the HTML has no crystalpartstyle div, indexOf gives -1 and substring throws, which
        // fails the test.
        return ViewerClient.htmlText(html.substring(html.indexOf("<div class=\"crystalpartstyle\"")));
    }
}
