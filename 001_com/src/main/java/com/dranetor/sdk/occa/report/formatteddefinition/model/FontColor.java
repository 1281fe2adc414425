package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.OverriddenProperty;

public class FontColor implements IPropertyOverriddenInfo
{
	
	private int defaultVector = 0;
	private String faceName;
	private String faceScript;
	private byte charSet = 0;
	private byte pitchAndFamily = 0;
	private int fontType = 0;
	private int fontSize = 0;
	private int serverPrinterMetricsHeight = 0;
	public int weight = 0;
	private boolean isItalic = false;
	private boolean isUnderlined = false;
	private boolean isStrikeOut = false;
	private CrColor color = null;
	private boolean isFontRotated = false;
	
	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object obj) 
	{
	   boolean result = obj instanceof FontColor;
	   
	   if(!result) return false;
	   
	   FontColor fc = (FontColor) obj;
	   
	   result = fc.charSet == charSet &&
	   			(fc.color == null ? color == null : color != null && fc.color.toRGB() == color.toRGB()) &&
			    fc.defaultVector == defaultVector &&
				(fc.faceName == null ? faceName == null : fc.faceName.equals(faceName)) &&
				(fc.faceScript == null ? faceScript == null : fc.faceScript.equals(faceScript)) &&
				fc.fontSize == fontSize &&
				fc.fontType == fontType &&				
				fc.isFontRotated == isFontRotated &&
				fc.isItalic == isItalic &&
				fc.isStrikeOut == isStrikeOut &&
				fc.isUnderlined == isUnderlined &&
				fc.pitchAndFamily == pitchAndFamily &&				
				fc.serverPrinterMetricsHeight == serverPrinterMetricsHeight &&
				fc.weight ==weight;
	   		
		
		return result;
	}
	
	/**
	 * @return Returns the charSet.
	 */
	public byte getCharSet() {
		return charSet;
	}
	/**
	 * @return Returns the color.
	 */
	public CrColor getColor() {
		return color;
	}
	/**
	 * getter for property f_FaceName.
	 */
	public String getFaceName() {
		return faceName;
	}
	/**
	 * @return Returns the faceScript.
	 */
	public String getFaceScript() {
		return faceScript;
	}
	/**
	 * getter for property f_FontSize.
	 */
	public int getFontSize() {
		return fontSize;
	}
	/**
	 * getter for property f_FontType.
	 */
	public int getFontType() {
		return fontType;
	}
	/**
	 * @return Returns the pitchAndFamily.
	 */
	public byte getPitchAndFamily() {
		return pitchAndFamily;
	}
	/**
	 * @return Returns the serverPrinterMetricsHeight.
	 */
	public int getServerPrinterMetricsHeight() {
		return serverPrinterMetricsHeight;
	}
	
	/**
	 * getter for property f_Weight.
	 */
	public int getWeight() {
		return weight;
	}
	
	
	public int hashCode() {
		int hash = 19;
		hash = 37 * hash + charSet;
		hash = 37 * hash + (color == null ? 0 : color.toRGB());
		hash = 37 * hash + defaultVector;
		hash = 37 * hash + (faceName == null ? 0 : faceName.hashCode());
		hash = 37 * hash + (faceScript == null ? 0 : faceScript.hashCode());
		hash = 37 * hash + fontSize;
		hash = 37 * hash + fontType;
		hash = 37 * hash + ((isFontRotated) ? 1 : 0);
		hash = 37 * hash + ((isItalic) ? 1 : 0);
		hash = 37 * hash + ((isStrikeOut) ? 1 : 0);
		hash = 37 * hash + ((isUnderlined) ? 1 : 0);
		hash = 37 * hash + pitchAndFamily;
		hash = 37 * hash + serverPrinterMetricsHeight;
		hash = 37 * hash + weight;
		return hash;
	}
	/**
	 * @return Returns the isFontRotated.
	 */
	public boolean isFontRotated() {
		return isFontRotated;
	}
	
	/**
	 * getter for property f_Italic.
	 */
	public boolean isItalic() {
		return isItalic;
	}
	
	/**
	 * This checks if the specified property was overridden
	 * This is a drill down case where there is a difference between the
	 * Format attributes in effect when the object was first rendered
	 * and the current case, which contains formatting changes.
	 * @param propertyType
	 * @return
	 */
	public boolean isOverridden(OverriddenProperty propertyType) {
		if(propertyType == OverriddenProperty.fontColor_Color) {
			return (defaultVector & (1 << 0)) != 0;
		} else if (propertyType == OverriddenProperty.fontColor_Font) {
			return (defaultVector & (1 << 1)) != 0;
		} else {
			return false;
		}
	}
	/**
	 * getter for property f_StrikeOut.
	 */
	public boolean isStrikeOut() {
		return isStrikeOut;
	}
	
	/**
	 * getter for property f_Underlined.
	 */
	public boolean isUnderlined() {
		return isUnderlined;
	}
	/**
	 * @param newCharSet
	 *            The charSet to set.
	 */
	public void setCharSet(byte newCharSet) {
		this.charSet = newCharSet;
	}
	/**
	 * @param newColor
	 *            The color to set.
	 */
	public void setColor(CrColor newColor) {
		this.color = newColor;
	}
	
	/**
	 * setter for property f_FaceName.
	 */
	public void setFaceName(String newFaceName) {
		faceName = newFaceName;
	}
	
	/**
	 * @param newFaceScript
	 *            The faceScript to set.
	 */
	public void setFaceScript(String newFaceScript) {
		this.faceScript = newFaceScript;
	}
	
	
	/**
	 * @param newIsFontRotated
	 *            The isFontRotated to set.
	 */
	public void setFontRotated(boolean newIsFontRotated) {
		this.isFontRotated = newIsFontRotated;
	}
	
	/**
	 * setter for property f_FontSize.
	 */
	public void setFontSize(int newFontSize) {
		fontSize = newFontSize;
	}
	
	/**
	 * setter for property f_FontType.
	 */
	public void setFontType(int newFontType) {
		fontType = newFontType;	
	}
	
	/**
	 * setter for property f_Italic.
	 */
	public void setItalic(boolean newItalic) {
		isItalic = newItalic;
	}
	
	/**
	 * @param _defaultVector
	 *            Set the overridden Bit vector for the specified properties
	 */
	public void setOverriddenInfo(int _defaultVector) {
		defaultVector = _defaultVector;
	}

	/**
	 * @param newPitchAndFamily
	 *            The pitchAndFamily to set.
	 */
	public void setPitchAndFamily(byte newPitchAndFamily) {
		this.pitchAndFamily = newPitchAndFamily;
	}
	
	/**
	 * @param newServerPrinterMetricsHeight
	 *            The serverPrinterMetricsHeight to set.
	 */
	public void setServerPrinterMetricsHeight(int newServerPrinterMetricsHeight) {
		this.serverPrinterMetricsHeight = newServerPrinterMetricsHeight;
	}
	
	/**
	 * setter for property f_StrikeOut.
	 */
	public void setStrikeOut(boolean newStrikeOut) {
		isStrikeOut = newStrikeOut;
	}
	
	/**
	 * setter for property f_Underlined.
	 */
	public void setUnderlined(boolean newUnderlined) {
		isUnderlined = newUnderlined;
	}		
	
	/**
	 * setter for property f_Weight.
	 */
	public void setWeight(int newWeight) {
		weight = newWeight;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return super.toString();
	}

}
