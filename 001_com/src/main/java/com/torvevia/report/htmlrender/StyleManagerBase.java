/*
 * Collects distinct font and adornment styles and gives each one a CSS class name built from a
 * timestamp taken at construction and the style's index. addStyle removes duplicates in two ways:
 * by comparing content through isSameStyle and by a key made from the page number and the style's
 * hash code. The lookup table maps that key to an index in m_allStyleArray, which getCSSClassName
 * turns into a name. m_styleArray holds only styles added since the last reset, while
 * m_allStyleArray keeps them all, so later pages reuse earlier indices. setPageNumber must come
 * before a page's styles are added because the page number is part of the key.
 */
package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.definition.LineStyle;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Adornment;
import com.dranetor.sdk.occa.report.formatteddefinition.model.FontColor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

class StyleManagerBase {

	protected static final String CSS_CLASSNAME_PREFIX = ".";
	protected static final String CSS_CLASSNAME_SEPARATOR = "-";

	protected Hashtable<String, Integer> m_styleIndexLookupTable;
	protected ArrayList<Object> m_styleArray;
	protected ArrayList<Object> m_allStyleArray;
	/**
	 * Milliseconds since the epoch at construction, used in every class name this instance
	 * generates.
	 */
	protected long m_CurTicks;
	protected int pageNumber;

	StyleManagerBase() {
		this.m_styleIndexLookupTable = new Hashtable<String, Integer>();
		this.m_styleArray = new ArrayList<Object>();
		this.m_allStyleArray = new ArrayList<Object>();
		
		this.m_CurTicks = Calendar.getInstance().getTime().getTime();
		this.pageNumber = 0;
	}

	void addStyle(Object style) {
		
		// When an equal style already exists, styleIn maps this page's key to the existing index,
		// so nothing new is added. Example: page 2 and hash code 55 give the key "2:55".
		if (style == null || styleIn(style) || m_styleIndexLookupTable.containsKey(getContextHashCode(style))) {
			return;
		}
		m_styleArray.add(style);
		m_allStyleArray.add(style);
		// The index is a position in m_allStyleArray, not in m_styleArray, so it stays valid after
		// reset.
		m_styleIndexLookupTable.put(getContextHashCode(style), new Integer(m_allStyleArray.size() - 1));
	}

	/**
	 * Example: ticks 1000, index 4 and an empty prefix give "1000-4".
	 */
	String generateClassName(int nIndex) {
		StringBuffer sb = new StringBuffer();
		if (getStylePrefix() != null)
			sb.append(getStylePrefix());
		sb.append(m_CurTicks).append(CSS_CLASSNAME_SEPARATOR).append(nIndex);
		return sb.toString();
	}
	
	private String getContextHashCode(Object style) {	
		StringBuffer sb = new StringBuffer();
		sb.append(Integer.toString(pageNumber));
		sb.append(':');
		sb.append(Integer.toString(style.hashCode()));		
		return sb.toString();
	}

	String getCSSClassName(Object style) {

		// The style must already have been added under the current page number; otherwise get
		// returns null and unboxing it throws NullPointerException.
		int nIndex = m_styleIndexLookupTable.get(getContextHashCode(style)).intValue();
		return generateClassName(nIndex);
	}

	int getPageNumber() {
		return this.pageNumber;
	}

	ArrayList<Object> /*Array of objects*/getStyleCollections() {
		return m_styleArray;
	}

	/**
	 * Always returns an empty string, never null, so generateClassName appends nothing from it.
	 */
	String getStylePrefix() {

		StringBuffer sb = new StringBuffer();

		return sb.toString();
	}

	/**
	 * Only two FontColor or two Adornment objects are compared field by field; any other pairing,
	 * including mixed types, counts as different. Face names match case-insensitively, and null
	 * matches only null.
	 */
	boolean isSameStyle(Object style1, Object style2) {
		if (style1 instanceof FontColor && style2 instanceof FontColor) {
			FontColor s1 = (FontColor) style1;
			FontColor s2 = (FontColor) style2;

			if (s1.getFontSize() != s2.getFontSize())
				return false;

			if (!isSameColor(s1.getColor(), s2.getColor()))
				return false;

			if ((s1.getFaceName() == null && s2.getFaceName() != null)
				|| (s1.getFaceName() != null && s2.getFaceName() == null)
				|| (s1.getFaceName() != null
					&& s2.getFaceName() != null
					&& !s1.getFaceName().equalsIgnoreCase(s2.getFaceName()))) {
				return false;
			}

			if (s1.getWeight() != s2.getWeight())
				return false;

			if (s1.isItalic() != s2.isItalic())
				return false;

			if (s1.isUnderlined() != s2.isUnderlined())
				return false;

			if (s1.isStrikeOut() != s2.isStrikeOut())
				return false;

		} else if (style1 instanceof Adornment && style2 instanceof Adornment) {
			Adornment s1 = (Adornment) style1;
			Adornment s2 = (Adornment) style2;

			if (!isSameColor(s1.getBackColor(), s2.getBackColor()))
				return false;

			if (!isSameColor(s1.getBorderColor(), s2.getBorderColor()))
				return false;

			if (s1.getLineWidth() != s2.getLineWidth())
				return false;

			if (!isSameLineStyle(s1.getTopEdgeStyle(), s2.getTopEdgeStyle()))
				return false;

			if (!isSameLineStyle(s1.getRightEdgeStyle(), s2.getRightEdgeStyle()))
				return false;

			if (!isSameLineStyle(s1.getBottomEdgeStyle(), s2.getBottomEdgeStyle()))
				return false;

			if (!isSameLineStyle(s1.getLeftEdgeStyle(), s2.getLeftEdgeStyle()))
				return false;

			if (s1.getLineGap() != s2.getLineGap())
				return false;

			if (s1.getSingleLineBreadth() != s2.getSingleLineBreadth())
				return false;

			if (s1.getThinPenWidth() != s2.getThinPenWidth())
				return false;

			if (s1.getDoubleLineBreadth() != s2.getDoubleLineBreadth())
				return false;

			if (s1.getDoubleLineSpacing() != s2.getDoubleLineSpacing())
				return false;

		} else {
			return false;
		}

		return true;
	}

	/**
	 * Clears only the per-reset list; the lookup table and m_allStyleArray keep their entries.
	 */
	void reset() {
		m_styleArray.clear();
	}

	void setPageNumber(int value) {
		this.pageNumber = value;
	}
	
	/**
	 * Linear scan that stops at the first equal style and records its index under this page's key
	 * if the key is absent.
	 */
	boolean styleIn(Object style) {
		boolean bIn = false;
		for (int i = 0; i <= m_allStyleArray.size() - 1; i++) {
			if (this.isSameStyle(style, m_allStyleArray.get(i))) {
				bIn = true;
				
				if (!m_styleIndexLookupTable.containsKey(getContextHashCode(style)))
					m_styleIndexLookupTable.put(getContextHashCode(style), new Integer(i));				
				
				break;
			}
		}
		return bIn;
	}

	/**
	 * Writes a tab, a dot, the class name and an opening brace; it must be paired with
	 * writeEndStyleSheet.
	 */
	void writeBeginStyleSheet(String strCSSClassName, CrystalHtmlTextWriter writer) throws IOException {
		writer.write("\t");
		writer.write(CSS_CLASSNAME_PREFIX);
		writer.write(strCSSClassName);
		writer.write(" {");
	}

	void writeEndStyleSheet(CrystalHtmlTextWriter writer) throws IOException {
		writer.write('}');
		writer.writeLine();
	}

	/**
	 * A null color equals only null; otherwise CrColor.equals decides.
	 */
	boolean isSameColor(CrColor c1, CrColor c2) {
		if (c1 != null) {
			return c1.equals(c2);
		}

		return c2 == null ? true : false;
	}

	/**
	 * Non-null styles are compared by value(); null equals only null.
	 */
	private boolean isSameLineStyle(LineStyle s1, LineStyle s2) {
		if((s1 == null && s2 != null)
			|| (s1 != null && s2 == null)
			|| (s1 != null && s2 != null && s1.value() != s2.value())){
			return false;
		}

		return true;
	}
}
