/*
 * Turns one Page into phone markup. renderContent writes the opening tags, then one line per
 * section, then the closing tags. A line holds the trimmed, HTML-encoded texts of the section's
 * visible objects, separated by spaces. The output schema held by the parent ReportContentRenderer
 * decides between a WML card named after the page number and a plain HTML paragraph, and between
 * <br/> and <br>. The constructor hands the device to the parent through setDevice.
 */
package com.dranetor.report.htmlrender;

import com.torvevia.report.htmlrender.CrystalHtmlTextWriter;
import com.torvevia.report.htmlrender.HtmlOutputSchema;
import com.torvevia.report.htmlrender.HttpUtility;
import com.torvevia.report.htmlrender.ReportContentRenderer;
import com.torvevia.report.web.shared.DeviceInfo;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObjects;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Section;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Sections;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

/**
 * Renders a report page for a mobile phone: each section as one line of the texts of its visible
 * objects, in WML (a card) or in compact HTML, as the output schema says.
 */
public class ReportMobileRenderer extends ReportContentRenderer
{
    public ReportMobileRenderer(DeviceInfo device)
    {
        setDevice(device);
    }

    protected void renderContent(Object content, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
    {
        // Anything but a Page, null included, is refused with IllegalArgumentException before
        // anything is written.
        if (!(content instanceof Page))
            throw new IllegalArgumentException("A mobile renderer renders a Page, not " + content);
        // Any schema other than wml, null included, gets the HTML form.
        boolean wml = HtmlOutputSchema.wml.equals(getOutputSchema());
        Page page = (Page) content;
        writer.write(wml ? "<card id=\"page" + page.getPageNumber() + "\"><p>\r\n" : "<p>\r\n");
        Sections sections = page.getSections();
        // A null Sections or ReportObjects counts as empty, so the page still gets its opening and
        // closing tags.
        for (int i = 0; sections != null && i < sections.getCount(); i++)
        {
            Section section = sections.getSection(i);
            ReportObjects objects = section.getReportObjects();
            StringBuffer line = new StringBuffer();
            for (int j = 0; objects != null && j < objects.getCount(); j++)
            {
                ReportObject object = objects.getReportObject(j);
                // An object's text is its toString(), and hidden objects count as having none.
                String text = object.isVisible() ? object.toString() : null;
                // Null or whitespace-only texts add nothing, so they leave no doubled spaces.
                if (text != null && text.trim().length() > 0)
                {
                    // A space is added only between two texts, e.g. " A " and "B" give A B.
                    if (line.length() > 0)
                        line.append(' ');
                    // The text is trimmed before it is encoded, so a < in an object's text reaches
                    // the page as &lt;.
                    line.append(HttpUtility.htmlEncode(text.trim()));
                }
            }
            // A section with no text writes no line, so empty sections leave no blank breaks.
            if (line.length() > 0)
                writer.write(line + (wml ? "<br/>\r\n" : "<br>\r\n"));
        }
        // The closing tags depend on the same wml flag as the opening ones, so they always match
        // them.
        writer.write(wml ? "</p></card>\r\n" : "</p>\r\n");
    }
}
