/*
 * Turns one report drawing image (DIB, JPEG, PNG, enhanced metafile or SWF) into bytes for an HTML
 * page, returned either as a base64 data URI or as the name of a temp file wrapped in
 * renderer-supplied prefix and suffix strings. renderImage picks the path, and both paths end in
 * saveImage(topRenderer, OutputStream). That method works out the target pixel size from twips,
 * zoom and screen resolution, then hands the image by format to the one shared ImageToFile
 * instance. Conversions that decode, draw or copy large data hold a per-format FIFO semaphore
 * permit, so only a set number run at once. A static counter gives each renderer an index used in
 * error messages.
 */
package com.torvevia.report.htmlrender;

import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.report.web.shared.WebReportingException;
import com.dranetor.MetafileRenderer.Metafile;
import com.dranetor.PNGEncoder.PNGEncoder;
import com.dranetor.client.helper.Base64;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ImageFormat;
import com.dranetor.sdk.occa.report.formatteddefinition.model.DIBDrawingImage;
import com.dranetor.sdk.occa.report.formatteddefinition.model.DrawingImage;
import com.dranetor.sdk.occa.report.formatteddefinition.model.EMFDrawingImage;
import com.dranetor.sdk.occa.report.formatteddefinition.model.JPEGDrawingImage;
import com.dranetor.sdk.occa.report.formatteddefinition.model.PNGDrawingImage;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.SWFDrawingImage;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.ImageIcon;

/**
 * Holds one drawing image with its target size in twips, an optional background colour and a
 * rescale flag; all fields are final, and each renderImage call without embedding creates a new
 * temp file.
 */
class ImageRenderer
{
    //
    //constants
    //

    // Unique image index value
    private static int nextImageIndex = 0;

    /**
     * Only sets the BufferedOutputStream size used when writing to a file; the bytes written are
     * the same for any value.
     */
    private static final int BUFFER_SIZE = 4096;

    /**
     * Shared by instance code and the static helpers; most failures here are logged and then
     * either swallowed or replaced by a fallback write.
     */
    private static final WebReportLogger logger = new WebReportLogger(ImageRenderer.class);

    //
    //data members
    //

    private final DrawingImage drawingImage;
    /**
     * Width and height are stored at zoom 1; saveImage scales them by the renderer's zoom factor
     * and converts them to pixels on every save.
     */
    private final int twipWidth;
    private final int twipHeight;
    /**
     * Read only for enhanced metafiles, as the fill painted behind the drawing.
     */
    private final CrColor backgroundColor;
    /**
     * When true, a PNG is resized whenever its size differs from the target in either direction,
     * up or down, and the anti-alias setting is not consulted.
     */
    private final boolean alwaysScaleImage;
    /**
     * Taken from the static counter at construction, so every instance has a distinct value
     * starting at 1.
     */
    private final int imageIndex;

    /**
     * Converters shared by all renderers through one instance; each writes to the caller's stream
     * without closing it. DIB, PNG-scaling, EMF and SWF work holds that format's permit, while
     * JPEG and plain PNG copies run unthrottled.
     */
    private static class ImageToFile
    {
        /**
         * Built on first use of the class, so the system property is read once per class loading
         * and later changes have no effect.
         */
        private static final ImageToFile imageToFile = new ImageToFile();
        /**
         * One semaphore per format, so a backlog of one format cannot hold up conversions of
         * another.
         */
        private final Semaphore emfThrottle;
        private final Semaphore dibThrottle;
        private final Semaphore pngThrottle;
        private final Semaphore swfThrottle;
        /**
         * Passed only to the unscaled DIB encode and the EMF encode; the scaled DIB and PNG paths
         * call the overload without a level.
         */
        private static final int PNG_COMPRESSION_LEVEL = 6;

        private ImageToFile()
        {
            // Default of 4 concurrent conversions per format when the property is absent or not an
            // integer.
            int max = 4;
            String value = System.getProperty("crystal_image_converters");
            if (value != null)
            {	
            	try 
            	{
            		// A value such as "8" allows eight conversions of each format at once. The
            		// number is not range-checked: with 0 or less there is no permit to take, so
            		// throttled calls wait in acquire until some release occurs.
            		max = Integer.parseInt(value);
            	} 
            	catch (NumberFormatException e) 
            	{	                	
            		logger.error("Unable to parse String to int", e);	                	           
            	}                
            } 

            // All four throttles get the same permit count.
            emfThrottle = new FIFOSemaphore(max);
            dibThrottle = new FIFOSemaphore(max);
            pngThrottle = new FIFOSemaphore(max);
            swfThrottle = new FIFOSemaphore(max);
        }

        // Save an in memory DIB image as PNG.
        void saveDIB(DIBDrawingImage dibDrawingImage, OutputStream out) throws InterruptedException, IOException
        {
            // With no DIB nothing is written and no permit is taken, so the caller's stream can
            // stay empty.
            if (dibDrawingImage.getDIB() == null)
                return;

            // Limit the number of concurrent conversions.
            dibThrottle.acquire();
            // The try starts after acquire, so release runs only when a permit was really taken;
            // an interrupt during acquire propagates without touching the count.
            try
            {
                // Encodes the raw pixels at the bitmap's own width and height, with no scaling.
                PNGEncoder.encode(dibDrawingImage.getPixelData(),
                                  dibDrawingImage.getBitmapWidth(),
                                  dibDrawingImage.getBitmapHeight(),
                                  out,
                                  PNG_COMPRESSION_LEVEL);
            }
            finally
            {
                // Released in finally so an encoder failure cannot leak a permit and shrink the
                // pool for later calls.
                dibThrottle.release();
            }
        }

        // Save an in memory DIB image scaled to the given size.
        void saveScaleDownDIB(DIBDrawingImage dibDrawingImage,
                              int ptWidth,
                              int ptHeight,
                              OutputStream out) throws InterruptedException, IOException
        {
            // Same guard as saveDIB: no DIB means no output and no permit.
            if (dibDrawingImage.getDIB() == null) {
                return;
            }

            // Limit the number of concurrent conversions.
            dibThrottle.acquire();
            // Kept null until created so the finally block cleans up only what the try actually
            // built.
            BufferedImage bi = null;
            Graphics2D g2 = null;
            try
            {
                // Despite the parameter names, the sizes come from saveImage in pixels; the target
                // has no alpha channel.
                bi = new BufferedImage(ptWidth, ptHeight, BufferedImage.TYPE_INT_RGB);
                g2 = bi.createGraphics();
                g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                // Stretches the whole DIB to exactly ptWidth by ptHeight, so the aspect ratio
                // follows the target rather than the source.
                g2.drawImage(dibDrawingImage.getDIB().getImage(), 0, 0, ptWidth, ptHeight, null);
                PNGEncoder.encode(bi, out);
            }
            finally
            {
                // Disposes the graphics and flushes the buffer even on failure to free their
                // resources, and returns the permit last.
                if (g2 != null)
                    g2.dispose();
                if (bi != null)
                    bi.flush();
                dibThrottle.release();
            }
        }

        // Save a JPEG image.  No conversion is needed, so
        // it can be thrown directly down the rabbit hole.
        void saveJPEG(JPEGDrawingImage jpegDrawingImage, OutputStream out) throws IOException
        {
            // The stored JPEG bytes are copied as they are, with no decoding and no permit.
            out.write(jpegDrawingImage.getJPEGData());
        }

        // Save a PNG image.  No conversion is needed, so
        // it can be thrown directly down the rabbit hole.
        void savePNG(byte[] pngData, OutputStream out) throws IOException
        {
            // The PNG bytes are copied unchanged, with no permit.
            out.write(pngData);
        }

        // Save a scaled down PNG image.
        // The PNG is loaded into the memory and then scaled down.
        void saveScaledDownPNG(byte[] pngData,
                               int pxWidth,
                               int pxHeight,
                               OutputStream out) throws InterruptedException, IOException
        {
            // Null data writes nothing and takes no permit.
            if (pngData == null) {
                return;
            }

            // Limit the number of concurrent conversions.
            pngThrottle.acquire();
            BufferedImage bi = null;
            Graphics2D g2 = null;
            try
            {
                // The PNG is decoded through ImageIcon into an AWT Image before it is redrawn at
                // the new size.
                Image pngImage = new ImageIcon(pngData).getImage();
                // An RGB target without alpha, so transparent source pixels lose their
                // transparency in the rescaled PNG.
                bi = new BufferedImage(pxWidth, pxHeight, BufferedImage.TYPE_INT_RGB);
                g2 = bi.createGraphics();
                g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                // Draws the decoded image stretched to fill the whole target, with no background
                // colour and no observer.
                g2.drawImage(pngImage, 0, 0, pxWidth, pxHeight, null, null);
                PNGEncoder.encode(bi, out);
            }
            finally
            {
                if (g2 != null)
                    g2.dispose();
                if (bi != null)
                    bi.flush();
                // Cleanup and release run in finally, as in the DIB scaler.
                pngThrottle.release();
            }
        }

        /**
         * Write a metafile to file.
         */
        void saveEMF(EMFDrawingImage emfDrawingImage,
                int ptWidth,
                int ptHeight,
                Color backgroundColor,
                OutputStream out) throws InterruptedException, IOException
        {
            // The metafile is fetched before acquiring, so an image without one returns without
            // taking a permit.
            Metafile metafile = emfDrawingImage.getMetafile();

            if (metafile == null) {
                return;
            }

            // Limit the number of concurrent conversions.
            emfThrottle.acquire();
            BufferedImage bi = null;
            Graphics2D g2 = null;
            try
            {
                // ARGB keeps the fill colour's alpha, so the PNG can carry transparency.
                bi = new BufferedImage(ptWidth, ptHeight, BufferedImage.TYPE_INT_ARGB);
                g2 = bi.createGraphics();

                // Color the image appropriately for a PNG.
                if (backgroundColor == null)
                    backgroundColor = new Color(255, 255, 255, 1);
                // When no colour is passed, white with alpha 1 of 255 is used, leaving the
                // background almost fully transparent; a given colour keeps its own alpha.
                g2.setColor(backgroundColor);
                g2.fillRect(0, 0, ptWidth, ptHeight);

                // The destination covers the whole image, so the metafile fills the full pixel
                // size over the background.
                Rectangle pDestination = new Rectangle(0, 0, ptWidth, ptHeight);

                metafile.renderAnisotropically(g2, pDestination);
                // Encodes at the class compression level once drawing is finished.
                PNGEncoder.encode(bi, out, PNG_COMPRESSION_LEVEL);
            }
            finally
            {
                if (g2 != null)
                    g2.dispose();
                if (bi != null)
                    bi.flush();
                // Releases in finally, as in the other throttled converters.
                emfThrottle.release();
            }
        }

        // Save a Flash image.  No conversion is needed, so
        // it can be thrown directly down the rabbit hole.
        void saveSWF(SWFDrawingImage swfDrawingImage, OutputStream out) throws InterruptedException, IOException
        {
            // SWF bytes are copied unchanged but still hold a permit, unlike the JPEG and PNG
            // copies.
            swfThrottle.acquire();
            try
            {
            	out.write(swfDrawingImage.getSWFData());
            }
            finally
            {
                swfThrottle.release();
            }
        }

        /**
         * Gives every caller the same instance, so the throttles apply across all renderers.
         */
        static ImageToFile getImageToFile()
        {
            return imageToFile;
        }

        /**
         * JPEG and SWF keep their own extensions; every other format, including DIB and EMF, gets
         * ".png" because those are encoded to PNG or copied as PNG.
         */
        static String getFileExtension(ImageFormat imageFormat)
        {
            if (imageFormat == ImageFormat.jpeg)
                return ".jpeg";
            else if (imageFormat == ImageFormat.swf)
                return ".swf";
            return ".png";
        }
    }

    // Simple open ended counting semaphore.
    private static class Semaphore implements Sync
    {
        /**
         * The count of free permits; acquire and attempt only decrement it while it is positive.
         */
        protected long permits_;

        public Semaphore(long initialPermits)
        {
            permits_ = initialPermits;
        }

        /**
         * Wait until a permit is available and take it.
         **/
        public void acquire() throws InterruptedException
        {
            // Thread.interrupted clears the flag, so an already interrupted caller fails before
            // taking a permit.
            if (Thread.interrupted())
                throw new InterruptedException();
            synchronized (this)
            {
                try
                {
                    // The loop re-tests after each wake-up because another thread may have taken
                    // the permit first or the wake-up may be spurious.
                    while (permits_ <= 0)
                        wait();
                    --permits_;
                } catch (InterruptedException ex)
                {
                    // Passes on a notify this thread may have used up, so a permit released while
                    // it was being interrupted still wakes another waiter.
                    notify();
                    throw ex;
                }
            }
        }

        /**
         * Try to aquire with timeout, return true if acquired successful.
         **/
        public boolean attempt(long msecs) throws InterruptedException
        {
            if (Thread.interrupted())
                throw new InterruptedException();
            synchronized (this)
            {
                // This implementation favors immediately non-blocking
                // attempts ahead of waiting ones even when msecs==0.
                if (permits_ > 0)
                {
                    // An available permit is taken at once, before any waiting.
                    --permits_;
                    return true;
                } else if (msecs <= 0)
                {
                    // A zero or negative timeout returns false without waiting.
                    return false;
                } else
                {
                    try
                    {
                        long start = System.currentTimeMillis();
                        long waitTime = msecs;
                        for (;;)
                        {
                            wait(waitTime);
                            if (permits_ > 0)
                            {
                                --permits_;
                                return true;
                            } else
                            {
                                // Waits only for the time that remains: with msecs 500 and a
                                // wake-up after 200 ms with no permit, the next wait is 300 ms.
                                waitTime = msecs - (System.currentTimeMillis() - start);
                                if (waitTime <= 0)
                                    return false;
                            }
                        }
                    } catch (InterruptedException ex)
                    {
                        // Same hand-over of a possibly used-up notify as in acquire.
                        notify();
                        throw ex;
                    }
                }
            }
        }

        /** get the number of permits currently available **/
        public synchronized long permits()
        {
            return permits_;
        }

        /**
         * Release a permit.
         **/
        public synchronized void release()
        {
            ++permits_;
            // One notify per permit, so at most one waiter wakes for it.
            notify();
        }

        /**
         * release N permits **/
        public synchronized void release(long n)
        {
            // A negative count is rejected before any change to permits_.
            if (n < 0)
                throw new IllegalArgumentException(
                    "Negative argument ---- [CRWEB00000073]");
            permits_ += n;
            // One notify per added permit: releasing 3 wakes up to three waiters.
            for (long i = 0; i < n; ++i)
                notify();
        }
    }

    /** Semaphore that hands permits to threads waiting in a queue **/
    private static abstract class QueuedSemaphore extends Semaphore
    {
        /** The wait queue **/
        protected final WaitQueue wq_;

        /**
         * Queue of waiting nodes; subclasses define the ordering.
         **/
        protected abstract static class WaitQueue
        {
            /**
             * Defines the order in which blocked threads receive permits; insert and extract are
             * called only under the semaphore's lock.
             */
            protected abstract void insert(WaitNode w);
            protected abstract WaitNode extract();

            /**
             * Each blocked thread waits on its own node, so release can hand a permit to one
             * chosen thread instead of waking all.
             */
            protected static class WaitNode
            {
                /**
                 * Becomes false exactly once, by a signal or by the waiter giving up; both happen
                 * under the node's lock, so only one of the two can win.
                 */
                boolean waiting = true;
                WaitNode next = null;
                /**
                 * Returns false when the waiter has already given up, which makes release try the
                 * next node.
                 */
                protected synchronized boolean signal()
                {
                    boolean signalled = waiting;
                    if (signalled)
                    {
                        waiting = false;
                        notify();
                    }
                    return signalled;
                }

                /**
                 * The node's lock is held while recheck takes the semaphore lock, so a signal
                 * cannot arrive between enqueueing and waiting; release never holds both locks at
                 * once.
                 */
                protected synchronized boolean doTimedWait(QueuedSemaphore sem, long msecs) throws InterruptedException
                {
                    // recheck either takes a free permit or enqueues this node, and true means the
                    // permit is already ours.
                    if (sem.recheck(this))
                        return true;
                    else if (!waiting)
                        return true;
                    else if (msecs <= 0)
                    {
                        // With no time left after being enqueued, the node is cancelled so a later
                        // release skips it.
                        waiting = false;
                        return false;
                    }
                    else
                    {
                        long waitTime = msecs;
                        long start = System.currentTimeMillis();
                        try
                        {
                            for (;;)
                            {
                                // The deadline is measured from start, so wake-ups that are
                                // spurious or come early do not extend the total wait.
                                wait(waitTime);
                                if (!waiting)
                                    return true;
                                else
                                {
                                    // Remaining time is recomputed as in Semaphore.attempt; at
                                    // zero or below the node cancels and reports failure.
                                    waitTime = msecs - (System.currentTimeMillis() - start);
                                    if (waitTime <= 0)
                                    {
                                        waiting = false;
                                        return false;
                                    }
                                }
                            }
                        }
                        catch (InterruptedException ex)
                        {
                            // Interrupted while still waiting: cancel the node and rethrow, so no
                            // permit is taken.
                            if (waiting)
                            {
                                waiting = false;
                                throw ex;
                            }
                            // A signal already gave this node a permit, so it is kept, the
                            // interrupt flag is restored and success is returned.
                            Thread.currentThread().interrupt();
                            return true;
                        }
                    }
                }

                /**
                 * Untimed version of doTimedWait with the same node-lock and cancel rules.
                 */
                protected synchronized void doWait(QueuedSemaphore sem) throws InterruptedException
                {
                    // return immediately if no longer waiting
                    if (sem.recheck(this))
                        return;

                    try
                    {
                        while (waiting)
                            wait();
                    }
                    catch (InterruptedException ex)
                    {
                        if (waiting) // InterruptedException uncancelled
                        {
                            waiting = false;
                            throw ex;
                        }
                        // Signalled before the interrupt was seen: the permit stays with the
                        // caller and only the interrupt status is restored.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }

        QueuedSemaphore(WaitQueue q, long initialPermits)
        {
            super(initialPermits);
            wq_ = q;
        }

        /**
         * An interrupted caller fails before taking a permit or joining the queue.
         */
        public void acquire() throws InterruptedException
        {
            if (Thread.interrupted())
                throw new InterruptedException();

            // Fast path: a free permit is taken without creating a node.
            if (precheck())
                return;
            // A fresh node is needed for every blocked call because nodes are never reused after a
            // signal or cancel.
            WaitQueue.WaitNode w = new WaitQueue.WaitNode();
            w.doWait(this);
        }

        public boolean attempt(long msecs) throws InterruptedException
        {
            if (Thread.interrupted())
                throw new InterruptedException();

            // attempt succeeds at once when a permit is free and gives up at once when msecs is
            // not positive.
            if (precheck())
                return true;
            else if (msecs <= 0)
                return false;
            else
            {
                WaitQueue.WaitNode w = new WaitQueue.WaitNode();
                return w.doTimedWait(this, msecs);
            }
        }

        /*
         * Return the next waiting node, or null after raising the permit
         * count when nobody is waiting.
         */
        protected synchronized WaitQueue.WaitNode getSignallee()
        {
            // When nobody is queued, the released permit goes back into the count instead of to a
            // thread.
            WaitQueue.WaitNode w = wq_.extract();
            if (w == null)
                ++permits_;
            return w;
        }

        /*
         * Try to get permit. If fail, caller waits.
         */
        protected synchronized boolean precheck()
        {
            // Takes a permit only when one is free, under the semaphore lock.
            boolean pass = permits_ > 0;
            if (pass)
                --permits_;
            return pass;
        }

        /*
         * Finish up acquire during wait queue insert. If available, lower
         * available count to indicate that released token was allocated to
         * this node, otherwise add the node to the wait queue.
         */
        protected synchronized boolean recheck(WaitQueue.WaitNode w)
        {
            // return false if is still blocked, else true

            boolean pass = permits_ > 0;
            // Enqueueing under the same lock as getSignallee means a release cannot miss a node
            // that has just decided to wait.
            if (pass)
                --permits_;
            else
                wq_.insert(w);
            return pass;
        }

        /**
         * Skips cancelled nodes: with A timed out and B waiting in the queue, A.signal fails,
         * B.signal succeeds, and permits_ stays unchanged. When the queue empties, the permit is
         * added to the count.
         */
        public void release()
        {
            for (;;)
            {
                WaitQueue.WaitNode w = getSignallee();
                if (w == null)
                    return;
                if (w.signal())
                    return;
            }
        }

        /**
         * Release N permits **/
        public void release(long n)
        {
            if (n < 0)
                throw new IllegalArgumentException("Negative argument ---- [CRWEB00000074]");
            // Each permit goes through the single release, so each one can reach a separate
            // waiter.
            for (long i = 0; i < n; ++i)
                release();
        }
    }

    /**
     * Gives permits to blocked threads in arrival order.
     */
    private static class FIFOSemaphore extends QueuedSemaphore
    {
        protected static class FIFOWaitQueue extends WaitQueue
        {
            /**
             * Both ends are null when the queue is empty and both point to the same node when it
             * holds one.
             */
            protected WaitNode head_ = null;
            protected WaitNode tail_ = null;
            protected void insert(WaitNode w)
            {
                // First node into an empty queue becomes both head and tail.
                if (tail_ == null)
                    head_ = tail_ = w;
                else
                {
                    // New nodes join at the tail, so extract from the head gives first-in,
                    // first-out order.
                    tail_.next = w;
                    tail_ = w;
                }
            }

            protected WaitNode extract()
            {
                if (head_ == null)
                    return null;
                WaitNode w = head_;
                head_ = w.next;
                // Taking the last node clears the tail too, so the next insert starts a fresh
                // list.
                if (head_ == null)
                    tail_ = null;
                // Unlinks the returned node so it keeps no reference to the rest of the queue.
                w.next = null;
                return w;
            }
        }

        /**
         * Every throttle in ImageToFile is this kind, so conversions waiting for a permit start in
         * arrival order.
         */
        public FIFOSemaphore(long initialPermits) { super(new FIFOWaitQueue(), initialPermits); }
    }
    /**
     * Internal timing and scheduling control interface.
     **/
    private interface Sync
    {
        public static final long ONE_SECOND = 1000L;
        public static final long ONE_MINUTE = 60L * ONE_SECOND;
        public static final long ONE_HOUR = 60L * ONE_MINUTE;
        public static final long ONE_DAY = 24L * ONE_HOUR;
        public static final long ONE_WEEK = 7L * ONE_DAY;
        public static final long ONE_YEAR = 31556952000L;
        public static final long ONE_CENTURY = 100L * ONE_YEAR;

        /**
         * Wait (possibly forever) until successful passage.
         * Fail only upon interuption.
         **/
        public void acquire() throws InterruptedException;

        /**
         * Wait at most msecs to pass; report whether passed.
         **/
        public boolean attempt(long msecs) throws InterruptedException;

        /**
         * Potentially enable a waiting acquirer to proceed.
         * Implementors must guarantee that if there are any
         * permissions to acquire(), future acquires will
         * not block.
         **/
        public void release();
    }


    //
    //constructors
    //

    ImageRenderer(DrawingImage drawingImage, int twipWidth, int twipHeight,
                         CrColor backgroundColor, boolean alwaysScaleImage)
    {
        this.drawingImage = drawingImage;
        this.twipWidth = twipWidth;
        this.twipHeight = twipHeight;
        this.backgroundColor = backgroundColor;
        this.alwaysScaleImage = alwaysScaleImage;
        // The index comes from a synchronized static method, so concurrent constructions never get
        // the same value.
        this.imageIndex = getNextImageIndex(); //thread safe
    }

    //
    //methods
    //

    private static synchronized int getNextImageIndex()
    {
        // Pre-increment, so the first renderer gets 1.
        return ++nextImageIndex;
    }

    int getImageIndex()
    {
        return imageIndex;
    }

    //method to render an image
    String renderImage(ReportContentRenderer topRenderer) throws IOException, ReportSDKExceptionBase
    {
    	String imageName;
    	
    	// A renderer without an image gives an empty name and writes nothing.
    	if (drawingImage == null)
    		imageName = "";
    	else if (topRenderer.getEmbedImages())
    	{
    		//for browsers that support image embedding
    		//this eliminates the need to keep track of images in the viewer
    		//it also eliminates the need for image cleanup since they aren't stored locally
    		imageName = writeImageAsBase64(topRenderer);
    	}
    	else
    	{
    		//traditional method - save as image and keep track of it
        	//the viewer will clean up the state images
        	imageName = writeImageAsFile(topRenderer);
    	}
    
    	return imageName;
    }
    
    
    private String writeImageAsBase64(ReportContentRenderer topRenderer) throws ReportSDKExceptionBase, IOException
    {
    	// The data URI header is built first and the base64 payload is appended after the image is
    	// saved.
    	StringBuffer sb = new StringBuffer();
    	//TODO: handle image formats other than PNG correctly
    	sb.append("data:image/png;base64,");
    	
    	ByteArrayOutputStream out = new ByteArrayOutputStream();
    	
    	// Errors become ReportSDKExceptionBase; an image that produces no bytes still returns the
    	// header with an empty payload.
    	saveImage(topRenderer, out);
    	
    	byte[] imageData  = out.toByteArray();
    	out.close();
    	// Encodes every byte written to the buffer.
    	sb.append(Base64.encode64(imageData, imageData.length));

    	return sb.toString();
    }
    
    private String writeImageAsFile(ReportContentRenderer topRenderer) throws IOException, ReportSDKExceptionBase
    {
    	// Appends a separator to the directory string when it does not end with one.
    	String dir = topRenderer.getImageOutputDirectory();
    	if (dir != null)
    	{
    		if (!dir.endsWith(File.separator))
    			dir += File.separator;
    	}
    	
    	StringBuffer fileNameBuffer = new StringBuffer();
    	
    	if (topRenderer.getImageFilePrefix() != null)
    		fileNameBuffer.append(topRenderer.getImageFilePrefix());
    	
        // The "crystal" text ensures the createTempFile prefix has at least the three characters
        // it requires, even with no configured prefix; the millisecond time plus createTempFile's
        // unique part keep names distinct.
        fileNameBuffer.append("crystal");
        fileNameBuffer.append(System.currentTimeMillis());
    	
    	String extension = ImageToFile.getFileExtension(drawingImage.getFormat());
    	// The file exists on disk before any image bytes are written to it.
    	File file = File.createTempFile(fileNameBuffer.toString(), extension, dir == null ? null : new File(dir));

    	try 
    	{
        	// A failed conversion is logged here and the file name is still returned, so the page
        	// may point to an empty file.
        	saveImage(topRenderer, file.getPath());
    	}
    	catch (WebReportingException e)
    	{
    		logger.error("Unable to save image to file", e);	
    	}

    	// The returned URI is imagePrefix + file name + imageSuffix, each prefix or suffix used
    	// only when it is not null.
    	StringBuffer sb = new StringBuffer();
    	if (topRenderer.getImagePrefix() != null)
    		sb.append(topRenderer.getImagePrefix());
    	
    	sb.append(file.getName());
    	
    	if (topRenderer.getImageSuffix() != null)
    		sb.append(topRenderer.getImageSuffix());


    	// Pass back the actual URI name to the image.
    	return sb.toString();
    }
    
    // Save an image.
    private void saveImage(ReportContentRenderer topRenderer, String fileName) throws ReportSDKExceptionBase
    {
        OutputStream out = null;
        try
        {
            // The file stream is closed in finally on every path; the buffer only batches writes.
            out = new BufferedOutputStream(new FileOutputStream(fileName), BUFFER_SIZE);
            saveImage(topRenderer, out);

        } catch (FileNotFoundException e)
        {
            // A file that cannot be opened is logged and nothing is thrown, so the caller still
            // gets a name.
            logger.error("Image file does not exist", e);
        }
        finally
        {
            try
            {
                // Closing flushes the buffer, so bytes reach the file only here; a close failure
                // is logged, not thrown.
                if (out != null)
                    out.close();
            } catch (IOException e)
            {
                logger.error("Unable to close OutputStream", e);
            }
        }
    }
    
    /**
     * Overridable accessor returning the report object's own size rather than this renderer's twip
     * size.
     */
    protected int getImageWidth(ReportObject reportObject)
    {
        return reportObject.getWidth();
    }
    
    protected int getImageHeight(ReportObject reportObject)
    {
        return reportObject.getHeight();
    }

    // Save an image.
    private void saveImage(ReportContentRenderer topRenderer, OutputStream out) throws ReportSDKExceptionBase
    {
        // With no image or stream, nothing is written and no error is raised.
        if (drawingImage == null || out == null)
            return;

        // Catch any thrown error except ThreadDeath and report it.
        try
        {
            // All conversions go through the shared instance and its throttles.
            ImageToFile converter = ImageToFile.getImageToFile();
            ImageFormat imageFormat = drawingImage.getFormat();
            double zoomFactor = topRenderer.getZoomFactor();
            // Zoom is applied in twips and truncated to an int before pixel conversion: 1000 twips
            // at zoom 1.5 become 1500 twips, then twipsToPixels uses the renderer's screen
            // resolution.
            int pxWidth = CrystalHtmlTextWriter.twipsToPixels((int)(this.twipWidth * zoomFactor), topRenderer.m_ScreenResolution);
            int pxHeight = CrystalHtmlTextWriter.twipsToPixels((int)(this.twipHeight * zoomFactor), topRenderer.m_ScreenResolution);
            
            // Every format except DIB is handled in this block and returns from it.
            if (imageFormat != ImageFormat.dib)
            {
                if (imageFormat == ImageFormat.jpeg)
                {
                   converter.saveJPEG((JPEGDrawingImage) drawingImage, out);
                    return;
                }
                if (imageFormat == ImageFormat.png)
                {
                	// The cast follows from the png format check above.
                	byte[] pngData = ((PNGDrawingImage) drawingImage).getPNGData();

                    // A PNG image with null data writes nothing.
                    if (pngData != null)
                    {
                    	// The rescale flag takes priority over the anti-alias setting and allows
                    	// enlarging as well as shrinking.
                    	if(this.alwaysScaleImage)
                    	{
                            if (needToScalePNG(pngData, pxWidth, pxHeight))
                                converter.saveScaledDownPNG(pngData, pxWidth, pxHeight, out);
                            else
                                converter.savePNG(pngData, out);
                            return;
                    	}
                    	else if (topRenderer.isEnableImageAntiAlias()
                            && needToScaleDownPNG(pngData, pxWidth, pxHeight))
                        {
                            // Scaling failures fall back to writing the original PNG bytes, so an
                            // image is still produced.
                            try
                            {
                                converter.saveScaledDownPNG(pngData, pxWidth, pxHeight, out);
                                return;
                            }
                            catch (Exception e)
                            {
                            	logger.error("Unable to save scaled down PNG", e);	
                                converter.savePNG(pngData, out);
                                return;
                            }
                        }
                        else
                            converter.savePNG(pngData, out);
                    }
                    return;
                }
                if (imageFormat == ImageFormat.enhancedMetafile)
                {
                    // A null report colour stays null, so saveEMF chooses its default fill.
                    Color awtBackgroundColor = backgroundColor == null ? null : backgroundColor.toAwtColor();
                	converter.saveEMF((EMFDrawingImage)drawingImage, pxWidth, pxHeight, awtBackgroundColor, out);
                    return;
                }
                if (imageFormat == ImageFormat.swf)
                {
                    // Fetches the same shared instance already held in converter.
                    converter = ImageToFile.getImageToFile();
                    converter.saveSWF((SWFDrawingImage)drawingImage, out);
                }
                // Formats not matched above produce no output.
                return;
            }

            // Its a DIB drawing image.
            DIBDrawingImage dib = (DIBDrawingImage)drawingImage;
            // No DIB means no output.
            if (dib.getDIB() == null)
                return;

            // The DIB is shrunk when either dimension is larger than the target; the anti-alias
            // PNG path shrinks only when both dimensions are larger.
            if(topRenderer.isEnableImageAntiAlias()
               && (dib.getBitmapWidth() > pxWidth || dib.getBitmapHeight() > pxHeight))
            {
                try
                {
                    converter.saveScaleDownDIB(dib, pxWidth, pxHeight, out);
                }
                catch (Exception e)
                {
                    // If scaling fails, the DIB is written at its native size instead.
                    logger.error("Unable to save scaled down DIB", e);
                    converter.saveDIB(dib, out);
                }
            }
            else
            {
                converter.saveDIB(dib, out);
            }
        }
        catch (ThreadDeath td)
        {
            // Let ThreadDeath kill the thread without logging it.
            throw td;
        }
        catch (Throwable e)
        {
            // Any other Throwable is logged and rethrown as a WebReportingException whose
            // localized message contains this renderer's index.
            logger.error("Unable to save image", e);	
            Object[] param = { new Integer(imageIndex)};

            String message = CrystalReportViewerResourceManager.getStringWithParams("Error_SavingDIBImage",
                                                                                    topRenderer.getProductLocale(),
                                                                                    param);
            WebReportingException.throwWebReportingException("CRSDK00000937", 0, message, e);
        }
    }

    void addBackgroundPictureAttribute(ReportContentRenderer topRenderer, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
    {
        // The image is rendered before the embed check, so output is already produced when the
        // exception below is thrown.
        String imageName = renderImage(topRenderer);
        
        // A data URI cannot be used here; only a file name is placed in the CSS url() value.
        if (topRenderer.getEmbedImages())
            throw new UnsupportedOperationException();
        else
        	writer.addStyleAttribute(HtmlPrintWriterStyle.backgroundImage, "url(" + imageName + ')');
    }

    /**
     * True if the PNG in memory needs to be scaled down to fit the report
     * object.
     */
    public static boolean needToScaleDownPNG(byte[] pngData, int pxWidth, int pxHeight)
    {
        // Null data never needs scaling.
        if (pngData == null) 
        {
            return false;
        }
        
        try
        {
            Dimension pngSize = getPNGSize(pngData);
            // Both dimensions must be larger: 800x600 against a 400x300 target gives true, and
            // 800x200 gives false.
            return (pngSize.width > pxWidth && pngSize.height > pxHeight);
        }
        catch(Exception e)
        {
            // An unreadable header is logged and treated as needing no scaling.
            logger.error("Unable to scale down PNG", e);
        }

        return false;
    }

    /**
     * True if the PNG in memory needs to be rescaled to fit the report
     * object.
     */
    private static boolean needToScalePNG(byte[] pngData, int pxWidth, int pxHeight)
    {
        try
        {
            Dimension pngSize = getPNGSize(pngData);
            // Any difference counts: 400x300 against a 400x301 target gives true.
            return (pngSize.width != pxWidth || pngSize.height != pxHeight);
        }
        catch(Exception e)
        {
            logger.error("Unable to determine PNG size", e);
        }
        // On failure the original PNG is written unchanged.
        return false;
    }

    /**
     * Get the dimensions of the PNG stream from the IHDR chunk that
     * follows the PNG signature. Width and height are read at offsets
     * 16 and 20.
     */
    private static Dimension getPNGSize(byte[] pngData) throws IOException
    {
		// At least 24 bytes are needed because width and height occupy bytes 16 to 23; fixed
		// signature and chunk-type bytes are compared, and byte 0 is not checked.
		if (pngData == null || pngData.length < 24 || (pngData[1] != 0x50 || pngData[2] != 0x4e || pngData[3] != 0x47) || pngData[12] != 0x49 || pngData[13] != 0x48 || pngData[14] != 0x44 || pngData[15] != 0x52)
		{
		     throw new IllegalArgumentException("Invalid PNG data");
		} 

    	DataInputStream dataIn =  new DataInputStream(new ByteArrayInputStream(pngData));
        try
        {
            dataIn.skipBytes(16);
            // DataInputStream reads big-endian ints, the byte order PNG uses for these fields.
            int pngWidth = dataIn.readInt();
            int pngHeight = dataIn.readInt();
            return new Dimension(pngWidth, pngHeight);
        }
        finally
        {
        	// Closed in finally even though the data is in memory.
        	dataIn.close();
        }
    }
}
