package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.FieldType;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.search.ISearchStrategy;
import com.dranetor.sdk.occa.report.search.SearchTextStrategy;

import java.util.Vector;

public class Field extends ReportObject implements ISearchableTextElement 
{

	private FieldValueType valueType = FieldValueType.unknownField;
	private String description;
	private FieldFormat fieldFormat;
	
	private FieldType fieldType = FieldType.unknown;
	private boolean isConstant = false;
	private boolean isNumeric = false;
	private Vector<String> linesOfText;
	private FontColor fontColor;
	private boolean isLeftAlignFixedLeft = true;
	private boolean isRightAlignFixedRight = false;
	private boolean enableClipping = false;
	private boolean hasRawValue = false;
	
	private boolean isPrintTimeField = true;
	
	private Object rawValue;
	
	/**
	 * Constructor
	 */
	public Field() 
	{
		super();
		setObjectType(ReportObjectInstanceKind.field);
		linesOfText = new Vector<String>();
	}
	
	/**
	 * This checks if it can get drill down spec
	 * */
	public boolean canDrilldown() {
		return fieldType == FieldType.database 
			|| fieldType == FieldType.formula
			|| fieldType == FieldType.summary
			|| fieldType == FieldType.groupName; 
	}


	/**
	 * getter for property f_EnableClipping.
	 */
	public boolean enableClipping() {
		return enableClipping;
	}
	/**
	 * getter for property f_Description.
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * getter for property f_FieldFormat.
	 */
	public FieldFormat getFieldFormat() {
		return fieldFormat;
	}
	/**
	 * getter for property f_FieldType.
	 */
	public FieldType getFieldType() {
		return fieldType;
	}
	/**
	 * getter for property f_FontColor.
	 */
	public FontColor getFontColor() {
		return fontColor;
	}
	/**
	 * getter for property f_LinesOfText.
	 */
	public Vector<String> getLinesOfText() {
		return linesOfText;
	}
	/**
	 * getter for property f_ValueType.
	 */
	public FieldValueType getValueType() {
		return valueType;
	}
	/**
	 * getter for property f_HasRawValue.
	 */
	public boolean hasRawValue() {
		return hasRawValue;
	}
	/**
	 * getter for property f_IsConstant.
	 */
	public boolean isConstant() {
		return isConstant;
	}
	/**
	 * getter for property f_IsLeftAlignFixedLeft.
	 */
	public boolean isLeftAlignFixedLeft() {
		return isLeftAlignFixedLeft;
	}
	/**
	 * getter for property f_IsNumeric.
	 */
	public boolean isNumeric() {
		return isNumeric;
	}
	/**
	 * getter for property f_IsPrintTimeField.
	 */
	public boolean isPrintTimeField() {
		return isPrintTimeField;
	}
	/**
	 * getter for property f_IsRightAlignFixedRight.
	 */
	public boolean isRightAlignFixedRight() {
		return isRightAlignFixedRight;
	}
	
	/**
	 * setter for property f_Constant.
	 */
	public void setConstant(boolean newConstant) {
		isConstant = newConstant;
	}
	/**
	 * setter for property f_Description.
	 */
	public void setDescription(String newDescription) {
		description = newDescription;
	}
	/**
	 * setter for property f_EnableClipping.
	 */
	public void setEnableClipping(boolean newEnableClipping) {
		enableClipping = newEnableClipping;
	}
	/**
	 * setter for property f_FieldFormat.
	 */
	public void setFieldFormat(FieldFormat newFieldFormat) {
		fieldFormat = newFieldFormat;
	}
	/**
	 * setter for property f_FieldType.
	 */
	public void setFieldType(FieldType newFieldType) {
		fieldType = newFieldType;
	}
	/**
	 * setter for property f_FontColor.
	 */
	public void setFontColor(FontColor newFontColor) {
		fontColor = newFontColor;
	}
	/**
	 * setter for property f_HasRawValue.
	 */
	public void setHasRawValue(boolean newHasRawValue) {
		hasRawValue = newHasRawValue;
	}
	/**
	 * setter for property f_LeftAlighFixedLeft.
	 */
	public void setLeftAlignFixedLeft(boolean newLeftAlighFixedLeft) {
		isLeftAlignFixedLeft = newLeftAlighFixedLeft;
	}
	/**
	 * setter for property f_LinesOfText.
	 */
	public void setLinesOfText(Vector<String> newLinesOfText) {
		linesOfText = newLinesOfText;
	}
	/**
	 * setter for property f_Numeric.
	 */
	public void setNumeric(boolean newNumeric) {
		isNumeric = newNumeric;
	}
	/**
	 * setter for property f_PrintTimeField.
	 */
	public void setPrintTimeField(boolean newPrintTimeField) {
		isPrintTimeField = newPrintTimeField;
	}
	/**
	 * setter for property f_RightAlignFixedRight.
	 */
	public void setRightAlignFixedRight(boolean newRightAlignFixedRight) {
		isRightAlignFixedRight = newRightAlignFixedRight;
	}
	/**
	 * setter for property f_ValueType.
	 */
	public void setValueType(FieldValueType newValueType) {
		valueType = newValueType;
	}
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		String text;
		
		if(valueType == FieldValueType.stringField ||
		   valueType == FieldValueType.persistentMemoField) {
		
			text = new String();
			
			for(int i = 0; i < linesOfText.size(); i++) {
				
				text += linesOfText.elementAt(i);
				
				if(i < linesOfText.size() - 1) {
					text += "\r\n";
				}
			}
		   	
		} else if(linesOfText.size() > 0 && linesOfText.firstElement().length() > 0) {
			text = linesOfText.firstElement();
		} else {
			text = "";	
		}
		return text;
	}
	
	/**
	 * Set the actual/unformatted value of the field
	 * 
	 * @param rawValue
	 */
	public void setRawValue(Object rawValue) 
	{
		this.rawValue = rawValue;
	}

	/**
	 * @return the actual/unformatted value of the field
	 */
	public Object getRawValue() 
	{
		return this.rawValue;
	}

	public ISearchStrategy getSearchStrategy() {
		return new SearchTextStrategy(this);
	}

}
