package com.dranetor.report.web.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.Test;

/**
 * The viewer page with the viewer script's stand-in in headless Chromium: src/test/browser/viewer-check.js
 * answers the prompt, pages on, goes to a group and exports CSV, then takes one pass of the boolean search
 * wizard. Skipped without Chromium or the script's node_modules (npm install in src/test/browser).
 */
public class BrowserTest
{
    @Test
    public void viewerPageWorksInChromium() throws Exception
    {
        File dir = new File("src/test/browser");
        Assume.assumeTrue("no /usr/bin/chromium", new File("/usr/bin/chromium").canExecute());
        Assume.assumeTrue("no " + dir + "/node_modules", new File(dir, "node_modules/playwright-core").isDirectory());

        File log = File.createTempFile("viewer-check", ".log");
        Process node = new ProcessBuilder("node", "viewer-check.js", WebappServer.url()).directory(dir)
            .redirectErrorStream(true).redirectOutput(log).start();
        boolean ended = node.waitFor(3, TimeUnit.MINUTES);
        if (!ended)
        {
            node.destroyForcibly();
        }
        String output = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        log.delete();
        assertTrue("the browser check did not end: " + output, ended);
        assertEquals(output, 0, node.exitValue());
    }
}
