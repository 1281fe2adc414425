/*
 * Checks the interactive viewer and boolean search pages. Each test requests a page through a
 * ViewerClient that sends a desktop Chrome user agent, then posts commands back to a named viewer
 * on that same client and reads the rendered HTML as plain text. assertPage needs the page count
 * both as a toolbar label and as "Page n of m" in the text, and assertResults needs the results
 * grid and the batch label. toolbar scrapes the top toolbar, and conditions with conditionRows
 * read back the boolean search's conditions page.
 */
package com.dranetor.report.web.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dranetor.report.web.viewer.ViewerClient.Answer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The interactive viewer with its toolbar and group tree, and its boolean search, on their pages. */
public class InteractiveViewerTest
{
    @Test
    public void showsPagesWithItsToolbarAndGoesToAGroup() throws Exception
    {
        ViewerClient client = browser();
        String first = client.open("interactive.jsp").text();
        // The list is compared in order, so adding, removing or moving a button or label breaks
        // this check.
        assertEquals(Arrays.asList("Show or hide the group tree", "Export", "Print", "First page", "Previous page", "1 of 4",
            "Next page", "Last page", "Go to page", "Search", "Show or hide the search", "Help"), toolbar(first));
        // The group tree's four regions come before the report body in the page's text, so the
        // expected text starts with them.
        assertPage(first, "1 of 4", "East North South West Orders by Region Order Customer Date Amount East Customers Austria "
            + "1001 Danube Steel");

        String next = postBack(client, "interactive.jsp", "InteractiveViewer", "tb=next");
        assertPage(next, "2 of 4", "East North South West Orders by Region Order Customer Date Amount 1007 Nord Fisk 2024-10-02 746.77");
        // A tree click on West (grp=3) jumps to page 3 of 4, where that group starts, and the tree
        // then lists West's countries.
        assertPage(postBack(client, "interactive.jsp", "InteractiveViewer", "grp=3&drillname=West"),
            "3 of 4", "East North South West France Ireland United Kingdom Orders by Region");
    }

    @Test
    public void handsTheOtherCommandsToTheWorkflow() throws Exception
    {
        ViewerClient client = browser();
        client.open("interactive.jsp");
        // Export and print commands posted back to the viewer answer files rather than a page, and
        // the file name is the report's title.
        Answer csv = client.postBack("interactive.jsp", "InteractiveViewer", "tb=crexport&text=characterSeparatedValues");
        assertEquals("attachment; filename=\"Orders by Region.csv\"", csv.disposition);
        assertTrue(csv.text().startsWith("region,country,Order,Customer,Date,Amount\r\nEast,Austria,1001,Danube Steel"));
        Answer print = client.postBack("interactive.jsp", "InteractiveViewer", "tb=crpdfprint");
        assertEquals("application/pdf", print.contentType);
        assertTrue(print.text().startsWith("%PDF"));

        // Sorting the first group by amount with sortdir 0 puts Austria's orders in the order
        // 194.54, 365.19, 2,051.46, that is, rising.
        assertPage(postBack(client, "interactive.jsp", "InteractiveViewer", "sortdir=0&sortfld=%257Bamount%257D&sortgrp=0"), "1 of 4",
            "Austria 1012 Danube Steel 2024-12-12 194.54 1001 Danube Steel 2024-03-13 365.19 1021 Danube Steel 2024-03-23 2,051.46");
        // Drilling the North branch leaves a two-page view of North's records, and the tb=next
        // that follows pages within that view.
        String north = postBack(client, "interactive.jsp", "InteractiveViewer", "brch=1&name=GroupName1&drillname=North&gnpath=%252F%255BNorth%255D");
        assertPage(north, "1 of 2", "Amount North Customers Finland 1016 Kalla Oy 2024-12-08 143.45");
        assertPage(postBack(client, "interactive.jsp", "InteractiveViewer", "tb=next"), "2 of 2", "Amount 1003 Nord Fisk 2024-09-14 2,431.68");
        // The subreport drill opens Customers with its own two pages; the subrpt value is passed
        // exactly as written.
        assertPage(postBack(client, "interactive.jsp", "InteractiveViewer", "subrpt=0_crSUBR_Customers_crSUBR_0_crSUBR_1_crSUBR_8640-1120_crSUBR_%2520"
            + "&drillname=Customers"), "1 of 2", "Customers Customer City Austria Danube Steel Vienna");

        // tb=tglgrptree flips the tree on each post, so the second call brings the region names
        // back; the two calls go together.
        String hidden = postBack(client, "interactive.jsp", "InteractiveViewer", "tb=tglgrptree");
        assertTrue(!ViewerClient.htmlText(hidden).contains("East North South West"));
        assertTrue(ViewerClient.htmlText(postBack(client, "interactive.jsp", "InteractiveViewer", "tb=tglgrptree")).contains("East North South West"));

        // the page's own parameters hold across post-backs, and a wrong one shows as the viewer's error
        client.open("interactive.jsp?MinAmount=1500");
        // The post-back goes to the URL that carries MinAmount=1500, and with that filter the
        // report is a single page.
        assertPage(postBack(client, "interactive.jsp?MinAmount=1500", "InteractiveViewer", "tb=next"), "1 of 1", "Austria 1021 Danube Steel");
        Answer wrong = client.open("interactive.jsp?MinAmount=abc");
        // A wrong parameter value still answers with status 200: the error is drawn inside the
        // viewer's page.
        assertEquals(200, wrong.status);
        assertTrue(ViewerClient.htmlText(wrong.text()).contains("Error The value of the parameter MinAmount is wrong: not a number: abc"));
    }

    @Test
    public void aTreeClickInADrilledViewGoesToTheGroupInTheMainReport() throws Exception
    {
        ViewerClient client = browser();
        client.open("interactive.jsp?MinAmount=1000");
        // The North drill comes first, so the East click that follows starts from a drilled view;
        // it lands on page 1 of 2 of the whole report, filtered by MinAmount=1000.
        postBack(client, "interactive.jsp?MinAmount=1000", "InteractiveViewer", "brch=1&name=GroupName1&drillname=North&gnpath=%252F%255BNorth%255D");
        assertPage(postBack(client, "interactive.jsp?MinAmount=1000", "InteractiveViewer", "grp=0&drillname=East"), "1 of 2",
            "Amount East Customers Austria 1021 Danube Steel 2024-03-23 2,051.46");
        assertPage(postBack(client, "interactive.jsp?MinAmount=1000", "InteractiveViewer", "tb=next"), "2 of 2", "United Kingdom 1030 Thames Books");
    }

    @Test
    public void booleanSearchShowsTheResultsInBatchesAndGoesToARecord() throws Exception
    {
        ViewerClient client = browser();
        assertResults(client.open("booleanSearch.jsp").text(), "Danube Steel Austria 2,051.46 Baltic Amber Poland 1,759.68",
            "1-10 More results");
        // navresults with text 1 moves one batch on, to 11-20, and the page then links both to the
        // previous and to more results.
        String more = postBack(client, "booleanSearch.jsp", "SearchViewer", "tb=navresults&text=1");
        assertResults(more, "Nord Fisk Norway 1,865.81 Olea Farms Portugal 2,111.94", "Previous results 11-20 More results");

        // the link of a result (Marina Wines' order 1024) goes to its page and marks it
        Matcher link = Pattern.compile("&#39;(crAction=bs[^#]*fldvalue=Marina%20Wines)&#39;").matcher(more);
        // The link sits in the page between &#39; entities; group 1 takes the action up to the
        // customer value, and its &amp; must be turned back into & before posting.
        assertTrue(link.find());
        String record = postBack(client, "booleanSearch.jsp", "SearchViewer", link.group(1).replace("&amp;", "&"));
        assertPage(record, "3 of 4", "East North South Portugal Spain West Orders by Region");
        // (?s) lets .* cross line breaks; the mark is the CrystalHighLighted element after the
        // order number 1024, with the customer's name inside its nested spans.
        assertTrue(record.matches("(?s).*>1024<.*name=\"CrystalHighLighted\"[^>]*>\\s*<p[^>]*><span[^>]*><span[^>]*>"
            + "Marina&nbsp;Wines<.*"));
    }

    @Test
    public void booleanSearchTakesTheConditionsGivenAndExportsAllResults() throws Exception
    {
        ViewerClient client = browser();
        client.open("booleanSearch.jsp");
        // The table export sends every result, not just the shown batch, and its HTML is read as
        // text.
        Answer word = client.postBack("booleanSearch.jsp", "SearchViewer", "tb=tableexport&text=MS Word");
        assertEquals("application/msword; charset=UTF-8", word.contentType);
        String all = ViewerClient.htmlText(word.text());
        // matches needs the whole text, so it must start with the search title and headings and
        // end with Thames Books' two orders.
        assertTrue(all, all.matches("Boolean search: Orders by Region customer country amount Danube Steel Austria 2,051.46 .* "
            + "Thames Books United Kingdom 2,322.32 Thames Books United Kingdom 1,119.02"));

        // the conditions made on the conditions page select the results, and show there as rows again
        String results = postBack(client, "booleanSearch.jsp", "SearchViewer",
            "tb=results&text=" + ViewerClient.encode("{amount} >= 2000 or {customer} = 'Kalla Oy'") + "&type=formula");
        // The formula goes URL-encoded with type=formula; nine rows match, so the batch label is
        // 1-9 with no link to more.
        assertResults(results, "Danube Steel Austria 2,051.46 Kalla Oy Finland 1,601.03 Kalla Oy Finland 143.45 Kalla Oy Finland "
            + "1,215.68 Kalla Oy Finland 286.73 Nord Fisk Norway 2,431.68 Olea Farms Portugal 2,111.94 Olea Farms Portugal 2,423.95 "
            + "Thames Books United Kingdom 2,322.32", "1-9");
        // each row: field (amount, customer), operator (>=, =), value, join with the row before (none, or)
        assertEquals(Arrays.asList("3, 3, \"2000\", -1", "1, 0, \"Kalla Oy\", 1"), conditionRows(conditions(client)));

        // conditions that make no rows show as the formula's text
        postBack(client, "booleanSearch.jsp", "SearchViewer",
            "tb=results&text=" + ViewerClient.encode("not ({amount} < 2000)") + "&type=formula");
        // A condition that makes no rows draws no addRowToFormulaTable calls, and the textarea
        // holds the formula with its < escaped as &lt;.
        String conditions = conditions(client);
        assertEquals(Arrays.asList(), conditionRows(conditions));
        assertTrue(conditions.contains("id=\"FormulaText\" wrap rows=5 style=\"width:400px\">not ({amount} &lt; 2000)</textarea>"));
    }

    private static ViewerClient browser() throws Exception
    {
        ViewerClient client = new ViewerClient();
        // Every test uses this client, so the pages are always requested as from desktop Chrome.
        client.userAgent = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36";
        return client;
    }

    private static String postBack(ViewerClient client, String page, String target, String command) throws Exception
    {
        return client.postBack(page, target, command).text();
    }

    /** The buttons (by their tooltips) and labels of the viewer's top toolbar. */
    private static List<String> toolbar(String page)
    {
        // The lazy match with (?s) ends at the first </table> after the top toolbar's opening tag.
        Matcher bar = Pattern.compile("(?s)<table id=\"\\w+_toptoolbar\".*?</table>").matcher(page);
        assertTrue(bar.find());
        List<String> items = new ArrayList<String>();
        // One alternative takes a button's title attribute, the other a label such as "1 of 4" in
        // a nowrap middle-aligned cell; only one group is set per match.
        Matcher m = Pattern.compile("title=\"([^\"]*)\"|<td nowrap valign=\"middle\">([^<]*)</td>").matcher(bar.group());
        while (m.find())
        {
            items.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        return items;
    }

    /** The page shows the page number (in its toolbar and its footer) and the group tree and page text given. */
    private static void assertPage(String page, String pageOf, String text)
    {
        String shown = ViewerClient.htmlText(page);
        // The page number must show twice: as a toolbar label and as "Page n of m" in the text.
        assertTrue(shown, toolbar(page).contains(pageOf) && shown.contains(text) && shown.contains("Page " + pageOf));
    }

    private static void assertResults(String page, String results, String batch)
    {
        String shown = ViewerClient.htmlText(page);
        assertTrue(shown, shown.contains("Results: Export the grid to MS Word MS Excel HTML customer country amount " + results));
        // Spaces on both sides make the batch label match as a whole word; the toolbar must still
        // read 1 of 4 on the search pages.
        assertTrue(shown, shown.contains(" " + batch + " ") && toolbar(page).contains("1 of 4"));
    }

    /** Goes to the conditions page as the results page's tab does. */
    private static String conditions(ViewerClient client) throws Exception
    {
        return postBack(client, "booleanSearch.jsp", "SearchViewer", "tb=formulabuild&text=null&type=");
    }

    /** The rows of conditions that the conditions page draws (addRowToFormulaTable arguments after the first). */
    private static List<String> conditionRows(String page)
    {
        List<String> rows = new ArrayList<String>();
        // The lazy group stops at the first ");" and keeps the arguments as written, quotes
        // included, for example 3, 3, "2000", -1.
        Matcher m = Pattern.compile("addRowToFormulaTable\\(false, (.*?)\\);").matcher(page);
        while (m.find())
        {
            rows.add(m.group(1));
        }
        return rows;
    }
}
