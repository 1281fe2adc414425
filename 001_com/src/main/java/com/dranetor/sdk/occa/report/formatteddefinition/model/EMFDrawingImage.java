package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.MetafileRenderer.Metafile;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ImageFormat;

/**
 * <p><b> EMFDrawingImage </b>: This class represents a drawing object. 
 * This represents an Enhanced Meta file object.
 * </p>
 */

public class EMFDrawingImage extends DrawingImage {
	
	protected Metafile metafile;
	
	private byte [] emfData;

	/**
	 * constructor
	 * @param metafile_
	 */
	public EMFDrawingImage(Metafile metafile_) {
		super();
		this.metafile = metafile_;
	}
		
	/**
	 * constructor
	 * @param emfData_
	 */
	public EMFDrawingImage(byte[] emfData_) {
		super();
		this.emfData = emfData_;
	}

	
	/**
	 * @return the EMF data
	 */
	public byte[] getEMFData() {
		return this.emfData;
	}

	
	/**
	 * @see com.dranetor.sdk.occa.report.formatteddefinition.model.DrawingImage#getFormat()
	 */
	public ImageFormat getFormat() {
		return ImageFormat.enhancedMetafile;
	}

	public Metafile getMetafile() {
		return metafile;
	}

}
