/*
 * Sends a temporary image file, named by the dynamicimage request parameter, from the image
 * directory. Unless configured otherwise, it deletes the file once sent. The name must pass
 * isValidImage, which bars path separators, and the directory is resolved once and cached. Any
 * failure is logged and passed to an ErrorManager rather than thrown.
 */
package com.dranetor.report.web.viewer;

import com.torvevia.report.web.shared.ErrorManager;
import com.torvevia.report.web.shared.ErrorProcessor;
import com.torvevia.report.web.shared.WebReportLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is used to handle temporary image
 *
 */
public class CrystalImageHandler {
    /**
     * Chunk size used when copying the file into the response.
     */
    private static int BUFFER_SIZE = 2048;

	// image directory, resolved on the first request
	private String dir = null;

    private static final WebReportLogger logger = new WebReportLogger(CrystalImageHandler.class);

    /**
     * Constructor
     */
    public CrystalImageHandler() {
    }
    
    /**
     * Takes the MIME type from the text after the last dot, so chart.png gives image/png and a
     * name with no dot gives image/gif.
     */
    private String getContentType(String uri) {
        int pos  = uri.lastIndexOf('.');
        if (pos == -1) return "image/gif";   //$NON-NLS-1$
        return "image/"+uri.substring(pos+1); //$NON-NLS-1$
    }
    

    public void handleImage(
        HttpServletRequest request,
        HttpServletResponse response, ServletContext css)
        throws IOException, Exception
    {
        if(request == null || response == null){
            return;
        }
			
        try{
            InputStream instream = null;
            OutputStream outstream = null;
            File imageFile = null;
			
            String dynamicImage = request.getParameter("dynamicimage");  //$NON-NLS-1$
			
            // A missing or rejected name returns without writing anything to the response.
            if (!isValidImage(dynamicImage)) return;
            // Resolved on the first request and then kept in the instance, so later changes to
            // either setting are not seen by this handler.
            if (dir == null) {
                if (css != null)
                    dir = css.getInitParameter("crystal_image_dir");

                // crystal_image_dir direct set object
                if(dir == null && css != null){           
                    dir = (String)(css.getAttribute("crystal_image_dir")); //$NON-NLS-1$
                }

                // default to java tmp directory in last resort
                if(dir == null){           
                    dir = System.getProperty("java.io.tmpdir"); //$NON-NLS-1$
                }
            }
            
            imageFile = new File(dir, dynamicImage);
            instream = new FileInputStream(imageFile);
            try {

            // Drops any headers or buffered output already set; reset throws IllegalStateException
            // if the response is already committed, and the catch below receives it.
            response.reset();

            response.setContentType(getContentType(dynamicImage));
            // Let's take care of no-cache on our servlet.
            response.setHeader("cache-control","no-cache, no-store, private, must-revalidate, max-age = 0"); //$NON-NLS-1$ //$NON-NLS-2$
            response.setHeader("expires","Wed, 31 Dec 1969 23:59:59 GMT"); //$NON-NLS-1$ //$NON-NLS-2$

            outstream = response.getOutputStream();

            int read = -1;
            byte[] buffer = new byte[BUFFER_SIZE];
            while((read = instream.read(buffer)) != -1){
                outstream.write(buffer,0,read);
                response.flushBuffer();
            }

            outstream.close();
            } finally {
                instream.close();
            }

            // The file is deleted after it is sent unless crystal_image_no_delete is exactly true,
            // read from the init parameter first and then from the context attribute.
            boolean removeImage = true;
            if(css != null) {
                String checkProperty = css.getInitParameter("crystal_image_no_delete"); //$NON-NLS-1$
				
                if(checkProperty == null) {
                    checkProperty = (String)(css.getAttribute("crystal_image_no_delete")); //$NON-NLS-1$
                }
                if(checkProperty != null && checkProperty.equals("true")) { //$NON-NLS-1$
                    removeImage = false;
                }
            }

            if (imageFile != null && removeImage == true) {
                imageFile.delete();
            }
        }
        catch(Exception rse) {
        	// Failures such as a missing file end up here and are logged, and handleImage does not
        	// rethrow them.
        	logger.error("Unable to handle image", rse);

            // Sending an error string to the browser
            try{		
                ErrorManager errMgr = new ErrorManager();
                ErrorProcessor errProcessor = new ErrorProcessor(true);
                errMgr.addProcessor(errProcessor);
                errMgr.processErrorInfo(rse);
            }
            catch(Exception ex) {
            	logger.error("Unable to process error info", ex);
            }
        }
    }
	
    /**
     * Accepts a name only if it is non-empty, has no / or \ or platform path separator, and ends
     * in .jpeg, .png or .swf; crystal1.png passes, while ../x.png and a.jpg do not.
     */
    private boolean isValidImage(String dynamicImageName) {
        return 
            dynamicImageName != null && 
            dynamicImageName.length() > 0 &&
            dynamicImageName.indexOf('/') == -1 &&
            dynamicImageName.indexOf('\\') == -1 &&
            dynamicImageName.indexOf(File.pathSeparator) == -1 &&
            (dynamicImageName.endsWith(".jpeg") || dynamicImageName.endsWith(".png") || //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            dynamicImageName.endsWith(".swf")); //$NON-NLS-1$
    }
    
}
