/*
 * Checks that a page's picture is written to the system temporary directory, served once through
 * the dynamicimage parameter and deleted afterwards. It also checks that a name containing a path
 * is refused with an empty body, leaving the file it points at in place.
 */
package com.dranetor.report.web.viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dranetor.report.web.viewer.ViewerClient.Answer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The report's picture as a temporary image, sent once by the image handler. */
public class ViewerImageTest
{
    @Test
    public void sendsThePictureOfThePageOnceAndNoFileOutsideTheImageFolder() throws Exception
    {
        ViewerClient client = new ViewerClient();
        String page = ViewerClient.widgetArgs(client.openReport("viewer.jsp", "100"), "bobj.crv.newScrollingReportPage")
            .get(0).getString("content");
        // The captured group is the image file name after the dynamicimage parameter; only the
        // first image link with a .png name is used.
        Matcher img = Pattern.compile("<img [^>]*src=\"CrystalReportViewerHandler\\?dynamicimage=(crystal[^\"]*\\.png)\"").matcher(page);
        assertTrue(page, img.find());
        File folder = new File(System.getProperty("java.io.tmpdir"));
        // Before the request the file lies directly in the temporary directory.
        assertTrue(new File(folder, img.group(1)).isFile());

        Answer png = client.open("CrystalReportViewerHandler?dynamicimage=" + img.group(1));
        assertEquals("image/png", png.contentType);
        // The served bytes equal the report's logo file, and once they are sent the file is gone.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/reports/logo.png")), png.body);
        assertFalse(new File(folder, img.group(1)).exists());

        // a name with a path is refused, even one that leads back into the image folder
        File image = File.createTempFile("crystal", ".png");
        try
        {
            // "../" followed by the folder's own name resolves back to the same folder, so the
            // name is refused for holding a path, not for where it leads.
            Answer refused = client.open("CrystalReportViewerHandler?dynamicimage="
                + ViewerClient.encode("../" + folder.getName() + "/" + image.getName()));
            assertEquals(0, refused.body.length);
            // The file still exists, so the refused request neither served nor deleted it.
            assertTrue(image.exists());
        }
        finally
        {
            image.delete();
        }
    }
}
