/*
 * Checks two viewer classes against a real temporary folder that a stub servlet context names as
 * the image folder: CrystalImageCleaner, run between start and stop, and CrystalImageHandler,
 * which sends the one image named by the dynamicimage request parameter. The servlet objects are
 * dynamic proxies that answer only the few methods listed and return null for the rest. Each image
 * holds the same five bytes, so the handler's output can be checked byte for byte.
 */
package com.dranetor.report.web.viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The temporary images in the image folder: which the cleaner deletes and which names the handler sends. */
public class TemporaryImagesTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cleanerDeletesTheViewersImagesOlderThanTheAgeOnly() throws Exception
    {
        // Eleven minutes back, older than both durations passed to start below.
        long old = System.currentTimeMillis() - 11 * 60000;
        // The assertion below expects only the first two to go: crystal3.png is new, logo.png
        // lacks the crystal prefix and crystal4.gif is a gif.
        File[] images = { image("crystal1.png", old), image("crystal2.jpg", old), image("crystal3.png", System.currentTimeMillis()),
            image("logo.png", old), image("crystal4.gif", old) };
        ServletContext context = context(null);
        CrystalImageCleaner.start(context, 60000, 600000);
        try
        {
            // Polls at most 100 times 50 ms, about five seconds, until both old images are gone or
            // the time runs out and the assertion below fails.
            for (int i = 0; i < 100 && (images[0].exists() || images[1].exists()); i++)
            {
                Thread.sleep(50);
            }
            // A further 100 ms lets a pass that also deleted any of the other three show up before
            // they are checked.
            Thread.sleep(100);
            assertEquals(Arrays.asList(false, false, true, true, true), exist(images));
        }
        finally
        {
            // Runs even when an assertion fails, with the same context that was passed to start.
            CrystalImageCleaner.stop(context);
        }
    }

    @Test
    public void handlerSendsOnlyAPlainNameOfAnImageType() throws Exception
    {
        long now = System.currentTimeMillis();
        // A backslash, the platform's path list separator, a .jpg and a .gif: the test expects
        // each name to be refused with no content type and no bytes, and no file deleted.
        File[] refused = { image("crystal\\1.png", now), image("crystal" + File.pathSeparator + "2.png", now),
            image("crystal3.jpg", now), image("crystal4.gif", now) };
        File jpeg = image("crystal5.jpeg", now);
        CrystalImageHandler handler = new CrystalImageHandler();
        ServletContext context = context("true");
        for (File image : refused)
        {
            assertEquals(image.getName(), "null 0", send(handler, context, image.getName()));
        }
        assertEquals(Arrays.asList(true, true, true, true), exist(refused));

        // The .jpeg name passes and its five bytes are sent as image/jpeg, while .jpg above was
        // refused.
        assertEquals("image/jpeg 5", send(handler, context, jpeg.getName()));
        assertTrue(jpeg.exists()); // crystal_image_no_delete=true keeps it
    }

    private File image(String name, long modified) throws Exception
    {
        File image = new File(folder.getRoot(), name);
        Files.write(image.toPath(), new byte[] { 1, 2, 3, 4, 5 });
        assertTrue(image.setLastModified(modified));
        return image;
    }

    private static List<Boolean> exist(File... files)
    {
        List<Boolean> exist = new ArrayList<Boolean>();
        for (File file : files)
        {
            exist.add(file.exists());
        }
        return exist;
    }

    /** A servlet context whose image folder is the temporary folder. */
    private ServletContext context(final String noDelete)
    {
        final Map<Object, Object> attributes = new HashMap<Object, Object>();
        final Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("crystal_image_dir", folder.getRoot().getPath());
        // A null noDelete, as in the cleaner test, makes getInitParameter answer null just as for
        // a parameter that is not set.
        parameters.put("crystal_image_no_delete", noDelete);
        return proxy(ServletContext.class, (proxy, method, args) -> {
            switch (method.getName())
            {
                case "getInitParameter": return parameters.get(args[0]);
                case "getAttribute": return attributes.get(args[0]);
                case "setAttribute": return attributes.put(args[0], args[1]);
                case "removeAttribute": return attributes.remove(args[0]);
                default: return null;
            }
        });
    }

    /** Asks the handler for an image: answers the content type and the number of bytes sent. */
    private static String send(CrystalImageHandler handler, ServletContext context, final String name) throws Exception
    {
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        final String[] type = new String[1];
        final ServletOutputStream out = new ServletOutputStream()
        {
            public void write(int b)
            {
                body.write(b);
            }

            public boolean isReady()
            {
                return true;
            }

            public void setWriteListener(WriteListener listener)
            {
            }
        };
        HttpServletRequest request = proxy(HttpServletRequest.class,
            (proxy, method, args) -> "getParameter".equals(method.getName()) && "dynamicimage".equals(args[0]) ? name : null);
        HttpServletResponse response = proxy(HttpServletResponse.class, (proxy, method, args) -> {
            if ("setContentType".equals(method.getName()))
            {
                type[0] = (String) args[0];
            }
            // setContentType is recorded in type[0], and getOutputStream returns out, which
            // collects what is written into body.
            return "getOutputStream".equals(method.getName()) ? out : null;
        });
        handler.handleImage(request, response, context);
        // Content is checked only when some was sent, so a refused name yields "null 0": no
        // content type and no bytes.
        if (body.size() > 0)
        {
            assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, body.toByteArray());
        }
        return type[0] + " " + body.size();
    }

    private static <T> T proxy(Class<T> type, InvocationHandler handler)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
    }
}
