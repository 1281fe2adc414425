package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.DIBitmap.DeviceIndependentBitmap;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ImageFormat;

/**
 * <p><b> DIBDrawingImage </b>:This class represents a drawing object. 
 * This represents a Device Independent Bitmap object.
 * </p>
 */

public class DIBDrawingImage extends DrawingImage {

	private DeviceIndependentBitmap dib;
	private byte[] dibData;

	/**
	 * Requires and references DeviceIndependentBitmap object
	 * @param dib_
	 */
	public DIBDrawingImage(DeviceIndependentBitmap dib_) {
		super();
		this.dib = dib_;
	}

	/**
	 * Requires DIBData and references them
	 * @param dibData_
	 */
	public DIBDrawingImage(byte[] dibData_) {
		super();
		this.dibData = dibData_;
	}
	
	/**
	 * @return the DIB data
	 */
	public byte[] getDIBData() {
		return this.dibData;
	}

	
	/**
	 * @see com.dranetor.sdk.occa.report.formatteddefinition.model.DrawingImage#getFormat()
	 */
	public ImageFormat getFormat() {
		return ImageFormat.dib;
	}


	public int getBitmapHeight() {
		return dib.getHeight();
	}

	public int getBitmapWidth() {
		return dib.getWidth();
	}

	public int[] getPixelData() {
		return dib.getPixelData();
	}

	/**
	 * @return the dib
	 */
	public DeviceIndependentBitmap getDIB() {
		return this.dib;
	}
}
