/*
 * Drives the viewer's export and print, both through the viewer handler and through the standalone
 * export page, and checks each answer's headers and the start of its body. The first test opens a
 * report with a ViewerClient and then posts the Export and Print tasks through that same client.
 * The second test asks export.jsp for four formats with MinAmount given, then once without it.
 */
package com.dranetor.report.web.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dranetor.report.web.viewer.ViewerClient.Answer;

import org.junit.Test;

/** Export and print from the viewer, and the export control. */
public class ExportTest
{
    @Test
    public void exportsAndPrintsTheReportShownInTheViewer() throws Exception
    {
        ViewerClient client = new ViewerClient();
        client.openReport("viewer.jsp", "100");

        // The disposition check needs both ends: it must start with attachment and close with the
        // quoted file name ending in .csv.
        Answer csv = export(client, "Export", "tb", "crexport", "text", "characterSeparatedValues", "range", "false", "asAtth", "true");
        assertTrue(csv.disposition, csv.disposition.startsWith("attachment") && csv.disposition.endsWith(".csv\""));
        assertTrue(csv.text().startsWith("region,country,Order,Customer,Date,Amount\r\nEast,Austria,1001,Danube Steel,2024-03-13,365.19\r\n"));
        assertFalse(csv.text().contains("1023,")); // 66.92, below the minimum amount

        Answer pdf = export(client, "Export", "tb", "crexport", "text", "PDF", "range", "false", "asAtth", "true");
        assertEquals("application/pdf", pdf.contentType);
        // The PDF body is read as text, so only the header marker and the page-count entry /Count
        // 4 are checked.
        assertTrue(pdf.text().startsWith("%PDF-") && pdf.text().contains("/Count 4"));

        Answer print = export(client, "Print", "tb", "crpdfprint");
        assertEquals("application/pdf", print.contentType);
        // The print answer is a PDF as well; this.print in its text sets it apart from the plain
        // PDF export.
        assertTrue(print.text().startsWith("%PDF-") && print.text().contains("this.print"));
    }

    @Test
    public void exportControlAnswersTheFileOrPromptsForTheParameter() throws Exception
    {
        ViewerClient client = new ViewerClient();
        // Each row holds the format name sent, the extension the disposition must end with, and
        // the text the body must start with.
        String[][] formats = { { "PDF", ".pdf", "%PDF-" }, { "characterSeparatedValues", ".csv", "region,country,Order" },
            { "text", ".txt", "                                     Orders by Region\r\n" },
            { "tabSeparatedText", ".ttx", "region\tcountry\tOrder\tCustomer\tDate\tAmount\r\nEast\tAustria\t1001\t" } };
        for (String[] format : formats)
        {
            Answer file = client.open("export.jsp?format=" + format[0] + "&MinAmount=100");
            assertTrue(file.disposition, file.disposition.endsWith(format[1] + "\""));
            assertTrue(format[0], file.text().startsWith(format[2]));
        }
        // Without MinAmount the same page answers with a prompt instead of a file: its script
        // calls setPromptData, and the JSON names MinAmount.
        String prompt = client.open("export.jsp?format=PDF").text();
        assertTrue(prompt.contains("setPromptData") && prompt.contains("\"name\":\"MinAmount\""));
    }

    private static Answer export(ViewerClient client, String task, String... nameValues) throws Exception
    {
        // The cast hands the pairs over as the varargs array itself; the post adds ServletTask
        // with the task and LoadInIFrame true.
        return client.post("CrystalReportViewerHandler", ViewerClient.eventArgument((Object[]) nameValues), "text/html,*/*",
            "ServletTask", task, "LoadInIFrame", "true");
    }
}
