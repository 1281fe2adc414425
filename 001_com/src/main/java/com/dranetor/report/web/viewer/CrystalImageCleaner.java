/*
 * Runs one background thread per servlet context that keeps deleting old temporary images whose
 * names start with crystal and end in .png or .jpg. The static start stores the instance as a
 * context attribute so that later calls reuse it, and stop interrupts the thread and removes the
 * attribute.
 */
package com.dranetor.report.web.viewer;

import java.io.File;
import java.io.FileFilter;

import javax.servlet.ServletContext;

/**
 *
 * This class is used to handle temporary image
 *
 */
public class CrystalImageCleaner
{
	private Thread thread;
	private static final String ATTRIBUTE_NAME = "CrystalImageCleaner";
	
	
	private class Cleaner implements Runnable
	{
		private long sleepLength;
		private long fileAge;
		private File fileDirectory;
		String filePrefix="crystal";

		private Cleaner(long sleepLength, long age, String directory)
		{
			this.sleepLength = sleepLength;
			this.fileAge = age;
			this.fileDirectory = new File(directory);
		}

		public void run()
		{
			// Cleans once at once, then every sleepLength milliseconds; an interrupt during the
			// sleep ends the loop and the thread.
			try{
				while(true)
				{
					clean();
					Thread.sleep(sleepLength);
				}
			}catch(InterruptedException expected){

			}
		}

		private FileFilter filter = new FileFilter() {
			public boolean accept(File path) {
				String name = path.getName();
				boolean prefix = name.startsWith(filePrefix);
				boolean png = name.endsWith(".png");
				// required to check image file ext added by dynamic prompting image
				boolean jpg = name.endsWith(".jpg");
				return prefix && (png || jpg); // restrict to names we made
			}
		};

		private void clean()
		{				
			File files[] = fileDirectory.listFiles(filter);
			// listFiles returns null when the directory is missing or unreadable, and then that
			// pass deletes nothing.
			if(files != null) {
				long currentTime = System.currentTimeMillis();
				for(int i = 0; i < files.length; i++){
					// For example, with fileAge 600000 a file last changed 11 minutes ago is
					// deleted and one changed 9 minutes ago is kept.
					if( currentTime - files[i].lastModified() > fileAge ){
						files[i].delete();
					}
				}	
			}
		}
	}

	private CrystalImageCleaner(long sleepLength, long age, ServletContext css)
	{
		String dir = null;
		// crystal_image_dir in a web.xml file
		if(css != null)
			dir  = css.getInitParameter("crystal_image_dir");		

		// crystal_image_dir direct set object
		if(dir == null){			
			dir = (String)(css.getAttribute("crystal_image_dir"));
		}		

		// default to java tmp directory in last resort
		if(dir == null){
			dir = System.getProperty("java.io.tmpdir");
		}
		thread = new Thread(new Cleaner(sleepLength, age, dir)); 
	}

	protected void finalize() throws Throwable
	{
		try
		{
			if(thread != null)
			{
				interrupt();
			}
		}
		finally
		{
			super.finalize();
		}
	}

	private void interrupt()
	{
		thread.interrupt();
		// Clearing the reference stops finalize from interrupting the thread a second time after
		// stop.
		thread = null;
	}

	private void start()
	{
		thread.start();
	}

	/**
	 * Synchronized on the class, so two starts running at once cannot each create and start a
	 * thread for the same context.
	 */
	public static synchronized void start(ServletContext context, long sleepLength, long age)
	{
		CrystalImageCleaner c = (CrystalImageCleaner)context.getAttribute(ATTRIBUTE_NAME);
		if(c == null)
		{
			c = new CrystalImageCleaner(sleepLength, age, context);
			context.setAttribute(ATTRIBUTE_NAME, c);
			c.start();
		}
	}

	public static synchronized void stop(ServletContext context)
	{
		CrystalImageCleaner c = (CrystalImageCleaner)context.getAttribute(ATTRIBUTE_NAME);
		if(c != null)
		{
			c.interrupt();
			context.removeAttribute(ATTRIBUTE_NAME);
		}
	}
}
