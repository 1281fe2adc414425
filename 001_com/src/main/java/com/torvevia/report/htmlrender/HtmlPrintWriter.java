/*
 * Turns calls into HTML markup on a wrapped Writer, in two styles. In the queued style, callers
 * add attributes and styles with writeProperty, writeStyle or the addProperty and addStyleProperty
 * aliases, then call writeStartTag or renderStartTag. That call writes the start tag with every
 * queued attribute and one merged style attribute, pushes the matching closing markup onto a tag
 * stack and clears the queues; writeClosingTag or renderEndTag later pops that markup and writes
 * it. In the direct style, the writeOpenTag, writeAttribute and writeEndTag family write text at
 * once and never touch the queues or the stack. Static tables, filled once by the static
 * initializer, map enum values to names, encoding flags, tag kinds and closing text. When the
 * runtime class is a subclass, it can accept or reject tags and add markup through hook methods.
 */
package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.HashMap;

public class HtmlPrintWriter extends PrintWriter
{
	/**
	 * Indexed by HtmlPrintWriterTag value and sized from wmlobj's value, so each tag value up to
	 * that one has a slot. Registration skips storing info for any larger value, which then only
	 * appears in the name map.
	 */
	private static TagInfo[] tagInfos = new TagInfo[HtmlPrintWriterTag.wmlobj.value() + 1];
	/**
	 * Lowercased tag name to tag enum; findTag lowercases its input, so lookups ignore case.
	 */
	private static HashMap tagsByName = new HashMap(HtmlPrintWriterTag.wmlobj.value() + 1);
	/**
	 * Registered style names indexed by HtmlPrintWriterStyle value, keeping the spelling given at
	 * registration.
	 */
	private static String[] styleNames = new String[HtmlPrintWriterStyle.top.value() + 1];
	/**
	 * Lowercased style name to style enum, used by findStyle.
	 */
	private static HashMap stylesByName = new HashMap(HtmlPrintWriterStyle.top.value() + 1);
	/**
	 * Name and encode flag for each property, indexed by HtmlPrintWriterProperty value.
	 */
	private static PropertyInfo[] propertyInfos = new PropertyInfo[HtmlPrintWriterProperty
		.fieldUniqueValue.value() + 1];
	/**
	 * Lowercased attribute name to property enum, used by findProperty.
	 */
	private static HashMap propertiesByName = new HashMap(HtmlPrintWriterProperty
		.fieldUniqueValue.value() + 1);
	// tag, attribute and style names by index, for subclasses that compare names
	static final String[] htmlTagStrings = new String[tagInfos.length];
	static final String[] htmlPropertyStrings = new String[propertyInfos.length];
	/**
	 * The same array object as styleNames, so registerStyle fills both at once.
	 */
	static final String[] htmlStyleStrings = styleNames;
	/**
	 * Markup characters offered as constants; writeStartTag writes the same characters as
	 * literals.
	 */
	public static final char TagLeftChar = '<';
	public static final char TagRightChar = '>';
	public static final String SelfClosingChars = " /";
	public static final String SelfClosingTagEnd = " />";
	public static final String EndTagLeftChars = "</";
	public static final char DoubleQuoteChar = '"';
	public static final char SingleQuoteChar = '\'';
	public static final char SpaceChar = ' ';
	public static final char EqualsChar = '=';
	public static final char SlashChar = '/';
	public static final String EqualsDoubleQuoteString = "=\"";
	public static final char SemicolonChar = ';';
	public static final char StyleEqualsChar = ':';
	public static final String DefaultTabString = "\t";
	/**
	 * Holds one entry per start tag written and not yet closed, last opened on top, each with the
	 * exact closing text to write.
	 */
	private HtmlTagStack tagStack;
	/**
	 * Goes up when an Inline-kind start tag that takes a closing tag is written and down when such
	 * a tag is closed.
	 */
	private int inlineDepth;
	/**
	 * Attributes waiting for the next start tag; writeStartTag empties it even when the tag is
	 * rejected.
	 */
	protected HtmlTagProperties attributes;
	/**
	 * Styles waiting for the next start tag, merged into its style attribute.
	 */
	protected HtmlTagStyles styles;
	/**
	 * Name written in the start tag; setTag replaces it with the registered spelling, while
	 * setTagName keeps the caller's string.
	 */
	private String tagName;
	private HtmlPrintWriterTag tag;
	/**
	 * Guards the acceptTag, getTagPrefix, getLeadingMarkup and getTrailingMarkup hooks in
	 * writeStartTag.
	 */
	private boolean isSubclass;

	/**
	 * Fills the lookup tables. A tag's kind decides its output: Inline tags get no line break
	 * after the start tag, NonClosing tags end with " />" and have no closing text, and Other tags
	 * are followed by CRLF. A true property flag means values queued through writeProperty or
	 * writeNamedProperty are HTML-encoded.
	 */
	static
	{
		// The unknown tag gets an empty name and no closing text; writeStartTag builds one from
		// the caller's tag name instead.
		registerTagEntry("", HtmlPrintWriterTag.unknown, TagType.Other);
		registerTagEntry("a", HtmlPrintWriterTag.a, TagType.Inline);
		registerTagEntry("acronym", HtmlPrintWriterTag.acronym, TagType.Inline);
		registerTagEntry("address", HtmlPrintWriterTag.address, TagType.Other);
		registerTagEntry("area", HtmlPrintWriterTag.area, TagType.Other);
		registerTagEntry("b", HtmlPrintWriterTag.b, TagType.Inline);
		registerTagEntry("base", HtmlPrintWriterTag.base, TagType.NonClosing);
		registerTagEntry("basefont", HtmlPrintWriterTag.basefont, TagType.NonClosing);
		registerTagEntry("bdo", HtmlPrintWriterTag.bdo, TagType.Inline);
		registerTagEntry("bgsound", HtmlPrintWriterTag.bgsound, TagType.NonClosing);
		registerTagEntry("big", HtmlPrintWriterTag.big, TagType.Inline);
		registerTagEntry("blockquote", HtmlPrintWriterTag.blockquote, TagType.Other);
		registerTagEntry("body", HtmlPrintWriterTag.body, TagType.Other);
		registerTagEntry("br", HtmlPrintWriterTag.br, TagType.Other);
		registerTagEntry("button", HtmlPrintWriterTag.button, TagType.Inline);
		registerTagEntry("caption", HtmlPrintWriterTag.caption, TagType.Other);
		registerTagEntry("center", HtmlPrintWriterTag.center, TagType.Other);
		registerTagEntry("cite", HtmlPrintWriterTag.cite, TagType.Inline);
		registerTagEntry("code", HtmlPrintWriterTag.code, TagType.Inline);
		registerTagEntry("col", HtmlPrintWriterTag.col, TagType.NonClosing);
		registerTagEntry("colgroup", HtmlPrintWriterTag.colgroup, TagType.Other);
		registerTagEntry("del", HtmlPrintWriterTag.del, TagType.Inline);
		registerTagEntry("dd", HtmlPrintWriterTag.dd, TagType.Inline);
		registerTagEntry("dfn", HtmlPrintWriterTag.dfn, TagType.Inline);
		registerTagEntry("dir", HtmlPrintWriterTag.dir, TagType.Other);
		registerTagEntry("div", HtmlPrintWriterTag.div, TagType.Other);
		registerTagEntry("dl", HtmlPrintWriterTag.dl, TagType.Other);
		registerTagEntry("dt", HtmlPrintWriterTag.dt, TagType.Inline);
		registerTagEntry("em", HtmlPrintWriterTag.em, TagType.Inline);
		registerTagEntry("embed", HtmlPrintWriterTag.embed, TagType.NonClosing);
		registerTagEntry("fieldset", HtmlPrintWriterTag.fieldset, TagType.Other);
		registerTagEntry("font", HtmlPrintWriterTag.font, TagType.Inline);
		registerTagEntry("form", HtmlPrintWriterTag.form, TagType.Other);
		registerTagEntry("frame", HtmlPrintWriterTag.frame, TagType.NonClosing);
		registerTagEntry("frameset", HtmlPrintWriterTag.frameset, TagType.Other);
		registerTagEntry("h1", HtmlPrintWriterTag.h1, TagType.Other);
		registerTagEntry("h2", HtmlPrintWriterTag.h2, TagType.Other);
		registerTagEntry("h3", HtmlPrintWriterTag.h3, TagType.Other);
		registerTagEntry("h4", HtmlPrintWriterTag.h4, TagType.Other);
		registerTagEntry("h5", HtmlPrintWriterTag.h5, TagType.Other);
		registerTagEntry("h6", HtmlPrintWriterTag.h6, TagType.Other);
		registerTagEntry("head", HtmlPrintWriterTag.head, TagType.Other);
		registerTagEntry("hr", HtmlPrintWriterTag.hr, TagType.NonClosing);
		registerTagEntry("html", HtmlPrintWriterTag.html, TagType.Other);
		registerTagEntry("i", HtmlPrintWriterTag.i, TagType.Inline);
		registerTagEntry("iframe", HtmlPrintWriterTag.iframe, TagType.Other);
		registerTagEntry("img", HtmlPrintWriterTag.img, TagType.NonClosing);
		registerTagEntry("input", HtmlPrintWriterTag.input, TagType.NonClosing);
		registerTagEntry("ins", HtmlPrintWriterTag.ins, TagType.Inline);
		registerTagEntry("isindex", HtmlPrintWriterTag.isindex, TagType.NonClosing);
		registerTagEntry("kbd", HtmlPrintWriterTag.kbd, TagType.Inline);
		registerTagEntry("label", HtmlPrintWriterTag.label, TagType.Inline);
		registerTagEntry("legend", HtmlPrintWriterTag.legend, TagType.Other);
		registerTagEntry("li", HtmlPrintWriterTag.li, TagType.Inline);
		registerTagEntry("link", HtmlPrintWriterTag.link, TagType.NonClosing);
		registerTagEntry("map", HtmlPrintWriterTag.map, TagType.Other);
		registerTagEntry("marquee", HtmlPrintWriterTag.marquee, TagType.Other);
		registerTagEntry("menu", HtmlPrintWriterTag.menu, TagType.Other);
		registerTagEntry("meta", HtmlPrintWriterTag.meta, TagType.NonClosing);
		registerTagEntry("nobr", HtmlPrintWriterTag.nobr, TagType.Inline);
		registerTagEntry("noframes", HtmlPrintWriterTag.noframes, TagType.Other);
		registerTagEntry("noscript", HtmlPrintWriterTag.noscript, TagType.Other);
		registerTagEntry("object", HtmlPrintWriterTag.object, TagType.Other);
		registerTagEntry("ol", HtmlPrintWriterTag.ol, TagType.Other);
		registerTagEntry("option", HtmlPrintWriterTag.option, TagType.Other);
		registerTagEntry("p", HtmlPrintWriterTag.p, TagType.Inline);
		registerTagEntry("param", HtmlPrintWriterTag.param, TagType.Other);
		registerTagEntry("pre", HtmlPrintWriterTag.pre, TagType.Other);
		registerTagEntry("ruby", HtmlPrintWriterTag.ruby, TagType.Other);
		registerTagEntry("rt", HtmlPrintWriterTag.rt, TagType.Other);
		registerTagEntry("q", HtmlPrintWriterTag.q, TagType.Inline);
		registerTagEntry("s", HtmlPrintWriterTag.s, TagType.Inline);
		registerTagEntry("samp", HtmlPrintWriterTag.samp, TagType.Inline);
		registerTagEntry("script", HtmlPrintWriterTag.script, TagType.Other);
		registerTagEntry("select", HtmlPrintWriterTag.select, TagType.Other);
		registerTagEntry("small", HtmlPrintWriterTag.small, TagType.Other);
		registerTagEntry("span", HtmlPrintWriterTag.span, TagType.Inline);
		registerTagEntry("strike", HtmlPrintWriterTag.strike, TagType.Inline);
		registerTagEntry("strong", HtmlPrintWriterTag.strong, TagType.Inline);
		registerTagEntry("style", HtmlPrintWriterTag.style, TagType.Other);
		registerTagEntry("sub", HtmlPrintWriterTag.sub, TagType.Inline);
		registerTagEntry("sup", HtmlPrintWriterTag.sup, TagType.Inline);
		registerTagEntry("table", HtmlPrintWriterTag.table, TagType.Other);
		registerTagEntry("tbody", HtmlPrintWriterTag.tbody, TagType.Other);
		registerTagEntry("td", HtmlPrintWriterTag.td, TagType.Other);
		registerTagEntry("textarea", HtmlPrintWriterTag.textarea, TagType.Inline);
		registerTagEntry("tfoot", HtmlPrintWriterTag.tfoot, TagType.Other);
		registerTagEntry("th", HtmlPrintWriterTag.th, TagType.Other);
		registerTagEntry("thead", HtmlPrintWriterTag.thead, TagType.Other);
		registerTagEntry("title", HtmlPrintWriterTag.title, TagType.Other);
		registerTagEntry("tr", HtmlPrintWriterTag.tr, TagType.Other);
		registerTagEntry("tt", HtmlPrintWriterTag.tt, TagType.Inline);
		registerTagEntry("u", HtmlPrintWriterTag.u, TagType.Inline);
		registerTagEntry("ul", HtmlPrintWriterTag.ul, TagType.Other);
		registerTagEntry("var", HtmlPrintWriterTag.var, TagType.Inline);
		registerTagEntry("wbr", HtmlPrintWriterTag.wbr, TagType.NonClosing);
		registerTagEntry("xml", HtmlPrintWriterTag.xml, TagType.Other);
		registerTagEntry("wmlbr", HtmlPrintWriterTag.wmlbr, TagType.Other);
		registerTagEntry("wmlobj", HtmlPrintWriterTag.wmlobj, TagType.Other);
		// The third argument is the encode flag that writeProperty and encodePropertyValue read
		// for this attribute.
		registerPropertyEntry("accesskey", HtmlPrintWriterProperty.accesskey, true);
		registerPropertyEntry("align", HtmlPrintWriterProperty.align, false);
		registerPropertyEntry("alt", HtmlPrintWriterProperty.alt, true);
		registerPropertyEntry("background", HtmlPrintWriterProperty.background, true);
		registerPropertyEntry("bgcolor", HtmlPrintWriterProperty.bgcolor, false);
		registerPropertyEntry("border", HtmlPrintWriterProperty.border, false);
		registerPropertyEntry("bordercolor", HtmlPrintWriterProperty.bordercolor, false);
		registerPropertyEntry("cellpadding", HtmlPrintWriterProperty.cellpadding, false);
		registerPropertyEntry("cellspacing", HtmlPrintWriterProperty.cellspacing, false);
		registerPropertyEntry("checked", HtmlPrintWriterProperty.checked, false);
		registerPropertyEntry("class", HtmlPrintWriterProperty.classAttr, true);
		registerPropertyEntry("cols", HtmlPrintWriterProperty.cols, false);
		registerPropertyEntry("colspan", HtmlPrintWriterProperty.colspan, false);
		registerPropertyEntry("disabled", HtmlPrintWriterProperty.disabled, false);
		registerPropertyEntry("for", HtmlPrintWriterProperty.forAttr, false);
		registerPropertyEntry("height", HtmlPrintWriterProperty.height, false);
		registerPropertyEntry("href", HtmlPrintWriterProperty.href, true);
		registerPropertyEntry("id", HtmlPrintWriterProperty.id, false);
		registerPropertyEntry("maxlength", HtmlPrintWriterProperty.maxlength, false);
		registerPropertyEntry("multiple", HtmlPrintWriterProperty.multiple, false);
		registerPropertyEntry("name", HtmlPrintWriterProperty.name, false);
		registerPropertyEntry("nowrap", HtmlPrintWriterProperty.nowrap, false);
		registerPropertyEntry("onclick", HtmlPrintWriterProperty.onclick, true);
		registerPropertyEntry("onchange", HtmlPrintWriterProperty.onchange, true);
		registerPropertyEntry("readonly", HtmlPrintWriterProperty.readOnly, false);
		registerPropertyEntry("rows", HtmlPrintWriterProperty.rows, false);
		registerPropertyEntry("rowspan", HtmlPrintWriterProperty.rowspan, false);
		registerPropertyEntry("rules", HtmlPrintWriterProperty.rules, false);
		registerPropertyEntry("selected", HtmlPrintWriterProperty.selected, false);
		registerPropertyEntry("size", HtmlPrintWriterProperty.size, false);
		registerPropertyEntry("src", HtmlPrintWriterProperty.src, true);
		// Values queued under this property are not written as a normal attribute; writeStartTag
		// merges them into the single style attribute.
		registerPropertyEntry("style", HtmlPrintWriterProperty.style, false);
		registerPropertyEntry("tabindex", HtmlPrintWriterProperty.tabindex, false);
		registerPropertyEntry("target", HtmlPrintWriterProperty.target, false);
		registerPropertyEntry("title", HtmlPrintWriterProperty.title, true);
		registerPropertyEntry("type", HtmlPrintWriterProperty.type, false);
		registerPropertyEntry("valign", HtmlPrintWriterProperty.valign, false);
		registerPropertyEntry("value", HtmlPrintWriterProperty.value, true);
		registerPropertyEntry("width", HtmlPrintWriterProperty.width, false);
		registerPropertyEntry("wrap", HtmlPrintWriterProperty.wrap, false);
		registerPropertyEntry("classid", HtmlPrintWriterProperty.classID, false);
		registerPropertyEntry("codebase", HtmlPrintWriterProperty.codeBase, false);
		registerPropertyEntry("flashvars", HtmlPrintWriterProperty.flashVar, true);
		registerPropertyEntry("dir", HtmlPrintWriterProperty.dir, false);
		registerPropertyEntry("wmode", HtmlPrintWriterProperty.wmode, false);
		registerPropertyEntry("scope", HtmlPrintWriterProperty.scope, false);
		registerPropertyEntry("datatable", HtmlPrintWriterProperty.dataTable, true);
		registerPropertyEntry("ismap", HtmlPrintWriterProperty.isMap, false);
		registerPropertyEntry("url", HtmlPrintWriterProperty.url, true);
		registerPropertyEntry("fieldtype", HtmlPrintWriterProperty.fieldtype, true);
		registerPropertyEntry("fielduniquevalue", HtmlPrintWriterProperty.fieldUniqueValue, true);
		// Only names are registered for styles; style values are never encoded when queued.
		registerStyle("background-color", HtmlPrintWriterStyle.backgroundColor);
		registerStyle("background-image", HtmlPrintWriterStyle.backgroundImage);
		registerStyle("border-collapse", HtmlPrintWriterStyle.borderCollapse);
		registerStyle("border-color", HtmlPrintWriterStyle.borderColor);
		registerStyle("border-style", HtmlPrintWriterStyle.borderStyle);
		registerStyle("border-width", HtmlPrintWriterStyle.borderWidth);
		registerStyle("color", HtmlPrintWriterStyle.color);
		registerStyle("font-family", HtmlPrintWriterStyle.fontFamily);
		registerStyle("font-size", HtmlPrintWriterStyle.fontSize);
		registerStyle("font-style", HtmlPrintWriterStyle.fontStyle);
		registerStyle("font-weight", HtmlPrintWriterStyle.fontWeight);
		registerStyle("height", HtmlPrintWriterStyle.height);
		registerStyle("line-height", HtmlPrintWriterStyle.lineHeight);
		registerStyle("padding-bottom", HtmlPrintWriterStyle.paddingBottom);
		registerStyle("padding-left", HtmlPrintWriterStyle.paddingLeft);
		registerStyle("padding-right", HtmlPrintWriterStyle.paddingRight);
		registerStyle("padding-top", HtmlPrintWriterStyle.paddingTop);
		registerStyle("position", HtmlPrintWriterStyle.position);
		registerStyle("text-decoration", HtmlPrintWriterStyle.textDecoration);
		registerStyle("width", HtmlPrintWriterStyle.width);
		registerStyle("border-top-width", HtmlPrintWriterStyle.borderTopWidth);
		registerStyle("border-bottom-width", HtmlPrintWriterStyle.borderBottomWidth);
		registerStyle("border-left-width", HtmlPrintWriterStyle.borderLeftWidth);
		registerStyle("border-right-width", HtmlPrintWriterStyle.borderRightWidth);
		registerStyle("cursor", HtmlPrintWriterStyle.cursor);
		registerStyle("margin", HtmlPrintWriterStyle.margin);
		registerStyle("display", HtmlPrintWriterStyle.display);
		registerStyle("overflow", HtmlPrintWriterStyle.overflow);
		registerStyle("left", HtmlPrintWriterStyle.left);
		registerStyle("right", HtmlPrintWriterStyle.right);
		registerStyle("letter-spacing", HtmlPrintWriterStyle.letterSpacing);
		registerStyle("visibility", HtmlPrintWriterStyle.visibility);
		registerStyle("white-space", HtmlPrintWriterStyle.whiteSpace);
		registerStyle("float", HtmlPrintWriterStyle.Float);
		registerStyle("top", HtmlPrintWriterStyle.top);
	}

	/**
	 * Uses the tab default from DefaultTabString.
	 */
	public HtmlPrintWriter(Writer out)
	{
		this(out, "\t");
	}

	/**
	 * Starts with empty attribute and style queues, an empty tag stack and no open inline tags.
	 */
	HtmlPrintWriter(Writer out, String tabString)
	{
		super(out);
		// subclasses get the tag filtering and extra markup hooks
		this.isSubclass = this.getClass() != HtmlPrintWriter.class;
		this.attributes = new HtmlTagProperties();
		this.styles = new HtmlTagStyles();
		this.tagStack = new HtmlTagStack();
		this.inlineDepth = 0;
	}

	/**
	 * Queues the attribute under its registered name, encoding the value when the registration
	 * flag is true; property values outside the table are ignored without error.
	 */
	void writeProperty(HtmlPrintWriterProperty property, String value)
		throws IllegalArgumentException
	{
		int propIndex = property.value();
		if (propIndex >= 0 && propIndex < propertyInfos.length)
		{
			PropertyInfo propInfo = propertyInfos[propIndex];
			this.addPropertyEntry(propInfo.name, value, property, propInfo.encode);
		}
	}

	/**
	 * Same as writeProperty, but the caller's encode flag replaces the registered one.
	 */
	void writePropertyValue(HtmlPrintWriterProperty property, String value, boolean
		encode)
	{
		int propIndex = property.value();
		if (propIndex >= 0 && propIndex < propertyInfos.length)
		{
			PropertyInfo propInfo = propertyInfos[propIndex];
			this.addPropertyEntry(propInfo.name, value, property, encode);
		}
	}

	/**
	 * Encodes by the registered flag of the matching property, or always when the name is
	 * unregistered. The result goes to addProperty, which does not encode again, and the attribute
	 * keeps the caller's spelling; for example "HREF" still finds href for the flag but is written
	 * as HREF.
	 */
	void writeNamedProperty(String name, String value)
	{
		HtmlPrintWriterProperty property = this.findProperty(name);
		value = this.encodePropertyValue(property, value);
		this.addProperty(name, value, property);
	}

	/**
	 * Queues the value exactly as given, with the encode flag recorded as false.
	 */
	void addProperty(String name, String value, HtmlPrintWriterProperty property)
	{
		boolean encode = false;
		this.addPropertyEntry(name, value, property, encode);
	}

	/**
	 * The value is stored already encoded, so writeStartTag writes it unchanged; the key may be
	 * null for names outside the table.
	 */
	private void addPropertyEntry(String name, String value, HtmlPrintWriterProperty
		property, boolean encode)
		throws IllegalArgumentException
	{
		HtmlTagProperty attribute = new HtmlTagProperty();
		attribute.setName(name);
		attribute.setValue(this.encodeString(value, encode));
		attribute.setKey(property);
		attribute.setEncode(encode);
		this.attributes.add(attribute);
	}

	/**
	 * Encodes by the caller's choice first; the lookup only supplies the key, which is null for
	 * unregistered names.
	 */
	void writeAttributeEncoded(String name, String value, boolean encode)
	{
		value = this.encodeString(value, encode);
		HtmlPrintWriterProperty property = this.findProperty(name);
		this.addProperty(name, value, property);
	}

	/**
	 * A style value outside the name table gets an empty name.
	 */
	void writeStyle(HtmlPrintWriterStyle style, String value)
	{
		String name = this.getStyleName(style);
		this.addStyle(name, value, style);
	}

	/**
	 * Unregistered style names are still written under the caller's spelling, with a null key.
	 */
	void writeNamedStyle(String name, String value)
	{
		HtmlPrintWriterStyle style = this.findStyle(name);
		this.addStyle(name, value, style);
	}

	/**
	 * Style values are queued and later written without encoding.
	 */
	void addStyle(String name, String value, HtmlPrintWriterStyle style)
	{
		HtmlTagStyle styleAttribute = new HtmlTagStyle();
		styleAttribute.setName(name);
		styleAttribute.setValue(value);
		styleAttribute.setKey(style);
		this.styles.add(styleAttribute);
	}

	/**
	 * Drops queued attributes and styles without writing them; open tags on the stack are not
	 * affected.
	 */
	void clearAll()
	{
		this.attributes.clear();
		this.styles.clear();
	}

	/**
	 * Encodes by default, so a null property or a value outside the table gets encoded; only a
	 * registered false flag skips encoding.
	 */
	String encodePropertyValue(HtmlPrintWriterProperty property, String value)
	{
		boolean encode = true;
		if (property != null)
		{
			int propIndex = property.value();
			if (0 <= propIndex && propIndex < propertyInfos.length)
			{
				PropertyInfo propInfo = propertyInfos[propIndex];
				encode = propInfo.encode;
			}
		}
		return this.encodeString(value, encode);
	}

	/**
	 * A null value stays null at either setting, so a null attribute value later renders as a bare
	 * attribute name.
	 */
	String encodeString(String value, boolean encode)
	{
		if (value == null)
		{
			return null;
		}
		else if (!encode)
		{
			return value;
		}
		else
		{
			return HttpUtility.htmlEncode(value);
		}
	}

	/**
	 * Requires a non-null value. If it has no space, the same string comes back; otherwise each
	 * space becomes %20, so "a b c" gives "a%20b%20c".
	 */
	String encodeSpaces(String value)
	{
		if (value.indexOf(' ') < 0)
		{
			return value;
		}
		StringBuffer sb = new StringBuffer();
		int length = value.length();
		for (int i = 0; i < length; i++)
		{
			char ch = value.charAt(i);
			if (ch != ' ')
			{
				sb.append(ch);
			}
			else
			{
				sb.append("%20");
			}
		}
		return sb.toString();
	}

	/**
	 * Gives the target that PrintWriter holds in its protected out field.
	 */
	Writer getWriter()
	{
		return this.out;
	}

	/**
	 * Returns null for null, empty or unregistered names; matching ignores case.
	 */
	HtmlPrintWriterProperty findProperty(String namestr)
	{
		HtmlPrintWriterProperty property = null;
		if (namestr != null && namestr.length() > 0)
		{
			String name = namestr.toLowerCase();
			property = (HtmlPrintWriterProperty)propertiesByName.get(name);
		}
		return property;
	}

	/**
	 * Returns an empty string for values outside the table.
	 */
	String getPropertyName(HtmlPrintWriterProperty property)
	{
		int propIndex = property.value();
		if (propIndex >= 0 && propIndex < propertyInfos.length)
		{
			PropertyInfo propInfo = propertyInfos[propIndex];
			return propInfo.name;
		}
		return new String();
	}

	/**
	 * Case-insensitive; null for null, empty or unregistered names.
	 */
	HtmlPrintWriterStyle findStyle(String namestr)
	{
		if (namestr != null && namestr.length() > 0)
		{
			String name = namestr.toLowerCase();
			HtmlPrintWriterStyle style = (HtmlPrintWriterStyle)stylesByName.get(name);
			if (style != null)
			{
				return style;
			}
		}
		return null;
	}

	String getStyleName(HtmlPrintWriterStyle style)
	{
		int styleIndex = style.value();
		if (styleIndex >= 0 && styleIndex < styleNames.length)
		{
			return styleNames[styleIndex];
		}
		return new String();
	}

	HtmlPrintWriterTag getTag()
	{
		return this.tag;
	}

	/**
	 * Unlike findProperty and findStyle, returns unknown rather than null when nothing matches.
	 */
	HtmlPrintWriterTag findTag(String tagStr)
	{
		if (tagStr != null && tagStr.length() > 0)
		{
			String name = tagStr.toLowerCase();
			HtmlPrintWriterTag tag = (HtmlPrintWriterTag)tagsByName.get(name);
			if (tag != null)
			{
				return tag;
			}
		}
		return HtmlPrintWriterTag.unknown;
	}

	String getTagName()
	{
		return this.tagName;
	}

	/**
	 * Returns an empty string for values outside the table.
	 */
	String lookupTagName(HtmlPrintWriterTag tag)
	{
		int tagIndex = tag.value();
		if (tagIndex >= 0 && tagIndex < tagInfos.length)
		{
			TagInfo tagInfo = tagInfos[tagIndex];
			return tagInfo.name;
		}
		return new String();
	}

	/**
	 * Hook applied to every closing text in writeClosingTag; returning null suppresses the write,
	 * but the stack entry is still removed.
	 */
	String filterText(String text)
	{
		return text;
	}

	/**
	 * Called for each queued attribute whether or not this is a subclass; false leaves the
	 * attribute out of the tag.
	 */
	boolean acceptProperty(String name, String value, HtmlPrintWriterProperty property)
	{
		return true;
	}

	/**
	 * Called for each queued style; false leaves it out of the merged style attribute.
	 */
	boolean acceptStyle(String name, String value, HtmlPrintWriterStyle style) throws 
		ReportSDKExceptionBase
	{
		return true;
	}

	/**
	 * Consulted only when the runtime class is a subclass; false writes no start tag and no
	 * closing tag.
	 */
	boolean acceptTag(String tagName, HtmlPrintWriterTag tag)
	{
		return true;
	}

	/**
	 * Sets the current tag from the top entry before popping it, so writeClosingTag looks up the
	 * kind of the tag being closed rather than the last one opened.
	 */
	String nextTagName()
	{
		this.setTag(this.tagStack.peekTag().getTagKey());
		return this.tagStack.popTag().getEndTagText();
	}

	public void print(char[] s)
	{
		super.write(s);
	}

	public void print(char[] buf, int offset, int length)
	{
		super.write(buf, offset, length);
	}

	public void print(char c)
	{
		super.print(c);
	}

	public void print(double d)
	{
		super.print(d);
	}

	public void print(float f)
	{
		super.print(f);
	}

	public void print(int i)
	{
		super.print(i);
	}

	public void print(long l)
	{
		super.print(l);
	}

	public void print(Object obj)
	{
		super.print(obj);
	}

	/**
	 * A null string writes nothing, where PrintWriter would write "null".
	 */
	public void print(String s)
	{
		if (s != null)
		{
			super.write(s);
		}
	}

	/**
	 * Formats with MessageFormat, so print("{0} of {1}", new Object[]{3, 7}) writes "3 of 7";
	 * single quotes in the pattern act as MessageFormat quoting.
	 */
	public void print(String pattern, Object[] args) throws IOException
	{
		if (pattern != null)
		{
			this.write(MessageFormat.format(pattern, args));
		}
	}

	/**
	 * Writes length characters starting at offset; a null buffer writes nothing.
	 */
	public void print(String buf, int offset, int length)
	{
		if (buf != null)
		{
			super.write(buf, offset, length);
		}
	}

	public void print(String pattern, Object obj) throws IOException
	{
		if (pattern != null)
		{
			this.write(MessageFormat.format(pattern, obj));
		}
	}

	public void print(String pattern, Object obj1, Object obj2) throws IOException
	{
		if (pattern != null)
		{
			this.write(MessageFormat.format(pattern, obj1, obj2));
		}
	}

	public void print(boolean b)
	{
		super.print(b);
	}

	public void println()
	{
		super.println();
	}

	public void println(char[] buf)
	{
		super.println(buf);
	}

	/**
	 * Writes the slice, then the platform line separator.
	 */
	void writeCharsLine(char[] buf, int offset, int length)
	{
		super.write(buf, offset, length);
		super.println();
	}

	public void println(char c)
	{
		super.println(c);
	}

	public void println(double d)
	{
		super.println(d);
	}

	public void println(float f)
	{
		super.println(f);
	}

	public void println(int i)
	{
		super.println(i);
	}

	public void println(long l)
	{
		super.println(l);
	}

	/**
	 * A null object writes nothing, not even the line separator.
	 */
	public void println(Object obj)
	{
		if (obj != null)
		{
			super.println(obj);
		}
	}

	/**
	 * A null string writes nothing, not even the line separator.
	 */
	public void println(String s)
	{
		if (s != null)
		{
			super.println(s);
		}
	}

	/**
	 * Writes nothing, including the line separator, when the pattern or the argument array is
	 * null.
	 */
	void printlnFormattedArray(String pattern, Object[] args)
	{
		if (pattern != null && args != null)
		{
			super.println(MessageFormat.format(pattern, args));
		}
	}

	void printlnFormattedObject(String pattern, Object arg)
	{
		if (pattern != null && arg != null)
		{
			super.println(MessageFormat.format(pattern, arg));
		}
	}

	/**
	 * Any null among the pattern and both arguments suppresses the whole line.
	 */
	void printlnFormattedPair(String pattern, Object arg1, Object arg2)
	{
		if (pattern != null && arg1 != null && arg2 != null)
		{
			super.println(MessageFormat.format(pattern, arg1, arg2));
		}
	}

	public void println(boolean x)
	{
		super.println(x);
	}

	void writeLineIfNotNull(String s)
	{
		if (s != null)
		{
			super.println(s);
		}
	}

	/**
	 * Uses the current tag as the entry's key, so setTag or setTagName must run before this for
	 * writeClosingTag to find the right kind. A null closing text is pushed too, and popping it
	 * later writes nothing.
	 */
	void pushTag(String closingTag)
	{
		HtmlTagStackEntry tagEntry = new HtmlTagStackEntry();
		tagEntry.setTagKey(this.tag);
		tagEntry.setEndTagText(closingTag);
		this.tagStack.pushTag(tagEntry);
	}

	/**
	 * Registers with encoding off.
	 */
	static void registerProperty(String nameStr, HtmlPrintWriterProperty property)
	{
		boolean encode = false;
		HtmlPrintWriter.registerPropertyEntry(nameStr, property, encode);
	}

	private static void registerPropertyEntry(String nameStr, HtmlPrintWriterProperty
		property, boolean encode)
		throws IllegalArgumentException
	{
		// The map key is lowercased, but the info and string tables keep the spelling given here.
		String name = nameStr.toLowerCase();
		propertiesByName.put(name, property);
		// Values beyond the table length are registered for name lookup only.
		if (property.value() < propertyInfos.length)
		{
			propertyInfos[property.value()] = new PropertyInfo(nameStr, encode);
			htmlPropertyStrings[property.value()] = nameStr;
		}
	}

	static void registerStyle(String nameStr, HtmlPrintWriterStyle style)
	{
		// Lowercased for lookup; the written name keeps the registration spelling.
		String name = nameStr.toLowerCase();
		stylesByName.put(name, style);
		if (style.value() < styleNames.length)
		{
			styleNames[style.value()] = nameStr;
		}
	}

	/**
	 * Registers with the Other kind: CRLF after the start tag and a generated closing tag.
	 */
	static void registerTag(String nameStr, HtmlPrintWriterTag tag)
	{
		TagType tagKind = HtmlPrintWriter.TagType.Other;
		HtmlPrintWriter.registerTagEntry(nameStr, tag, tagKind);
	}

	private static void registerTagEntry(String nameStr, HtmlPrintWriterTag tag, HtmlPrintWriter.TagType
		tagKind)
		throws IllegalArgumentException
	{
		// The closing text is built from the lowercased name, so "H1" would close with "</h1>"
		// while the start tag uses "H1" as given.
		String name = nameStr.toLowerCase();
		tagsByName.put(name, tag);
		StringBuffer sb = new StringBuffer();
		String closingTag;
		if (tagKind == HtmlPrintWriter.TagType.NonClosing || tag == 
			HtmlPrintWriterTag.unknown)
		{
			closingTag = null;
		}
		else
		{
			Character tagRight = new Character('>');
			sb.append("</");
			sb.append(name);
			sb.append(tagRight.toString());
			closingTag = sb.toString();
		}
		if (tag.value() < tagInfos.length)
		{
			tagInfos[tag.value()] = new TagInfo(nameStr, tagKind, closingTag);
			htmlTagStrings[tag.value()] = nameStr;
		}
	}

	String getLeadingMarkup()
	{
		return null;
	}

	String getTrailingMarkup()
	{
		return null;
	}

	String getTagBody()
	{
		return null;
	}

	String getTagPrefix()
	{
		return null;
	}

	/**
	 * Each writeStartTag pushes one entry, self-closing and rejected tags included, so each needs
	 * exactly one call here to keep later tags matched with their own closing text.
	 */
	void writeClosingTag()
	{
		String closingTagString = this.nextTagName();
		closingTagString = this.filterText(closingTagString);
		if (closingTagString != null)
		{
			// this.tag now holds the popped entry's key, set by nextTagName.
			HtmlPrintWriter.TagType tagType = tagInfos[this
				.tag.value()].tagType;
			if (tagType == HtmlPrintWriter.TagType.Inline)
			{
				this.inlineDepth--;
				this.write(closingTagString);
			}
			else
			{
				this.write(closingTagString);
			}
		}
	}

	/**
	 * Writes only the first text; the second argument is not used here.
	 */
	void writeTextFragment(String text1, String text2) throws ReportSDKExceptionBase
	{
		this.write(text1);
	}

	/**
	 * Writes the start tag for the given tag with all queued attributes and styles, then records
	 * what its end call must write. For example, with href "x" and style color "red" queued, tag a
	 * writes <a href="x" style="color:red;"> with no line break, raises inlineDepth and pushes
	 * "</a>".
	 */
	void writeStartTag(HtmlPrintWriterTag tag) throws ReportSDKExceptionBase
	{
		StringBuffer sb = new StringBuffer();
		// Also replaces tagName with the registered name unless the tag is unknown, when the
		// caller's name from setTagName stays.
		this.setTag(tag);
		boolean acceptTag = true;
		if (this.isSubclass)
		{
			acceptTag = this.acceptTag(this.tagName, this.tag);
			String tagPrefix = this.getTagPrefix();
			if (tagPrefix != null)
			{
				sb.append(tagPrefix);
			}
		}
		// An unknown tag uses the table's unknown entry, which has kind Other and no closing text.
		TagInfo tagInfo = tagInfos[this.tag.value()];
		HtmlPrintWriter.TagType tagType = tagInfo.tagType;
		// A rejected tag still pushes an entry, holding only any leading or trailing markup, so
		// its end call writes at most that markup.
		String closingTagString = acceptTag ? tagInfo.closingTag : null;
		boolean writeClosingTag = acceptTag && tagType != HtmlPrintWriter.TagType.NonClosing;
		if (acceptTag)
		{
			sb.append('<');
			sb.append(this.tagName);
			int count = this.attributes.size();
			// style properties are merged with the queued styles into one style attribute
			StringBuffer embeddedStyles = new StringBuffer();
			for (int index = 0; index < count; index++)
			{
				HtmlTagProperty attr = this.attributes.getProperty(index);
				HtmlPrintWriterProperty property = attr.getKey();
				String name = attr.getName();
				String value = attr.getValue();
				if (this.acceptProperty(name, value, property))
				{
					// Values of the style attribute come first, each followed by ';', so a style
					// attribute "margin:0" plus a queued color red gives
					// style="margin:0;color:red;".
					if (property == HtmlPrintWriterProperty.style)
					{
						embeddedStyles.append(value);
						embeddedStyles.append(';');
					}
					else
					{
						sb.append(' ');
						sb.append(name);
						// A null value writes just the name, as in " checked".
						if (value != null)
						{
							sb.append('=');
							sb.append('"');
							sb.append(value);
							sb.append('"');
						}
					}
				}
			}
			if (this.styles.size() > 0)
			{
				count = this.styles.size();
				for (int i = 0; i < count; i++)
				{
					HtmlTagStyle attr = this.styles.getStyle(i);
					HtmlPrintWriterStyle style = attr.getKey();
					String name = attr.getName();
					String value = attr.getValue();
					if (this.acceptStyle(name, value, style))
					{
						embeddedStyles.append(name);
						embeddedStyles.append(':');
						embeddedStyles.append(value);
						embeddedStyles.append(';');
					}
				}
			}
			if (embeddedStyles.length() > 0)
			{
				sb.append(' ');
				sb.append("style");
				sb.append('=');
				sb.append('"');
				sb.append(embeddedStyles.toString());
				sb.append('"');
			}
			// Self-closing tags get " />" and no CRLF, because writeClosingTag is false for them.
			if (tagType == HtmlPrintWriter.TagType.NonClosing)
			{
				sb.append(' ');
				sb.append('/');
				sb.append('>');
			}
			else
			{
				sb.append('>');
			}
		}
		// Called on every writeStartTag, not only for subclasses, and written even when the tag is
		// rejected.
		String tagBody = this.getTagBody();
		if (tagBody != null)
		{
			sb.append(tagBody);
		}
		if (writeClosingTag)
		{
			if (tagType == HtmlPrintWriter.TagType.Inline)
			{
				this.inlineDepth++;
			}
			else
			{
				// Non-inline tags with closing tags start their content on a new line.
				sb.append("\r\n");
			}
			// Only unknown tags get here with no closing text; beginTag("Custom") writes
			// "<Custom>" plus CRLF and pushes "</Custom>".
			if (closingTagString == null)
			{
				Character tagRight = new Character('>');
				StringBuffer htmlCtt = new StringBuffer();
				htmlCtt.append("</");
				htmlCtt.append(this.tagName);
				htmlCtt.append(tagRight);
				closingTagString = htmlCtt.toString();
			}
		}
		super.write(sb.toString());
		if (this.isSubclass)
		{
			String leadingMarkup = this.getLeadingMarkup();
			if (leadingMarkup != null)
			{
				// Leading markup goes before the closing tag and trailing markup after it, so both
				// are written by the matching writeClosingTag call.
				closingTagString = (closingTagString == null) ? leadingMarkup : leadingMarkup
					+ closingTagString;
			}
			String trailingMarkup = this.getTrailingMarkup();
			if (trailingMarkup != null)
			{
				closingTagString = (closingTagString == null) ? trailingMarkup : closingTagString
					+ trailingMarkup;
			}
		}
		// Pushes even when the closing text is null, keeping one stack entry per start tag.
		this.pushTag(closingTagString);
		this.attributes.clear();
		this.styles.clear();
	}

	void beginTag(String tagName) throws ReportSDKExceptionBase
	{
		// Resolves the name case-insensitively; beginTag("DIV") finds div, and writeStartTag then
		// writes the registered name "div".
		this.setTagName(tagName);
		this.writeStartTag(this.tag);
	}

	/**
	 * Writes the text as given, with no encoding.
	 */
	void writeMarkup(String markup) throws ReportSDKExceptionBase
	{
		this.write(markup);
	}

	/**
	 * Replaces the target for later writes; PrintWriter's lock remains the object chosen at
	 * construction.
	 */
	void setWriter(Writer out)
	{
		this.out = out;
	}

	/**
	 * Throws IllegalArgumentException for values outside the tag table. For unknown, the previous
	 * tagName is kept, which is how beginTag passes the caller's name through.
	 */
	void setTag(HtmlPrintWriterTag tag) throws IllegalArgumentException
	{
		int tagIndex = tag.value();
		if (tagIndex >= 0 && tagIndex < tagInfos.length)
		{
			this.tag = tag;
			if (this.tag != HtmlPrintWriterTag.unknown)
			{
				TagInfo tagInfo = tagInfos[tagIndex];
				this.tagName = tagInfo.name;
			}
		}
		else
		{
			String msg = MessageFormat.format(
				"The HtmlPrintWriterTag value {0} is out of range.",
				new Integer(tagIndex));
			throw new IllegalArgumentException(msg);
		}
	}

	/**
	 * An unregistered name sets the tag to unknown and keeps the name as given.
	 */
	void setTagName(String tagName)
	{
		this.tagName = tagName;
		this.tag = this.findTag(this.tagName);
	}

	/**
	 * Returns the text written so far only when the target is a StringWriter; any other target
	 * gives null.
	 */
	public String toString()
	{
		if (this.out instanceof StringWriter)
		{
			return ((StringWriter)this.out).toString();
		}
		return null;
	}

	/**
	 * Writes "</name>" at once without touching the tag stack or inlineDepth; null writes nothing.
	 */
	void writeEndTagOf(String tagStr)
	{
		if (tagStr != null)
		{
			super.write('<');
			super.write('/');
			super.write(tagStr);
			super.write('>');
		}
	}

	/**
	 * Writes a complete "<name>" at once; the queues and stack are not used.
	 */
	void writeOpenTag(String tagStr)
	{
		if (tagStr != null)
		{
			super.write('<');
			super.write(tagStr);
			super.write('>');
		}
	}

	/**
	 * Writes at once rather than queuing, so it belongs between writeOpenTagStart and the closing
	 * '>'; the value is not encoded.
	 */
	void writeAttribute(String name, String value)
	{
		if (name != null)
		{
			this.writeAttributeRaw(name, value, false);
		}
	}

	/**
	 * With encode set, htmlEncode writes the value straight into this writer; a null value writes
	 * only the name.
	 */
	void writeAttributeRaw(String name, String value, boolean encode)
	{
		if (name != null)
		{
			super.write(' ');
			super.write(name);
			if (value != null)
			{
				super.write('=');
				super.write('"');
				if (encode)
				{
					HttpUtility.htmlEncode(value, this);
				}
				else
				{
					super.write(value);
				}
				super.write('"');
			}
		}
	}

	/**
	 * Leaves the tag open; the caller writes attributes and the '>' afterwards.
	 */
	void writeOpenTagStart(String tagStr)
	{
		if (tagStr != null)
		{
			super.write('<');
			super.write(tagStr);
		}
	}

	/**
	 * Needs both name and value; writes an unencoded "name:value;" entry.
	 */
	void writeStyleProperty(String name, String value)
	{
		if (name != null && value != null)
		{
			this.writeStyleEntry(name, value, false);
		}
	}

	/**
	 * Writes one "name:value;" entry directly; the caller writes the surrounding style="..." text.
	 */
	void writeStyleEntry(String name, String value, boolean encode)
	{
		if (name != null && value != null)
		{
			super.write(name);
			super.write(':');
			if (encode)
			{
				HttpUtility.htmlEncode(value, this);
			}
			else
			{
				super.write(value);
			}
			super.write(';');
		}
	}

	/**
	 * Queues the attribute for the next start tag.
	 */
	void addProperty(HtmlPrintWriterProperty property, String value)
	{
		this.writeProperty(property, value);
	}

	void addProperty(HtmlPrintWriterProperty property, String value, boolean encode)
	{
		this.writePropertyValue(property, value, encode);
	}

	void addProperty(String name, String value, boolean encode)
	{
		this.writeAttributeEncoded(name, value, encode);
	}

	void addStyleProperty(HtmlPrintWriterStyle style, String value)
	{
		this.writeStyle(style, value);
	}

	/**
	 * Queues the style for the next start tag.
	 */
	void addStyleProperty(String name, String value)
	{
		this.writeNamedStyle(name, value);
	}

	void renderStartTag(HtmlPrintWriterTag tag) throws ReportSDKExceptionBase
	{
		this.writeStartTag(tag);
	}

	void renderStartTag(String tagName) throws ReportSDKExceptionBase
	{
		this.beginTag(tagName);
	}

	/**
	 * Closes the most recent start tag from the stack.
	 */
	void renderEndTag()
	{
		this.writeClosingTag();
	}

	// removes the closing markup pushed by the last start tag and returns it
	String popCloseTag()
	{
		// Does not write the text or change the current tag or inlineDepth.
		return this.tagStack.popTag().getEndTagText();
	}

	/**
	 * The entry takes the current tag as its key, which sets the kind used when it is closed.
	 */
	void pushEndTag(String closingTag)
	{
		this.pushTag(closingTag);
	}

	/**
	 * Always encodes, whatever the flags; null text writes nothing.
	 */
	void renderText(String text) throws ReportSDKExceptionBase
	{
		if (text != null)
		{
			this.writeMarkup(this.encodeString(text, true));
		}
	}

	/**
	 * Queues href with its registered encoding, then writes a complete link; any attributes or
	 * styles already queued also land on this a tag.
	 */
	void renderLinkText(String text, String url) throws ReportSDKExceptionBase
	{
		this.writeProperty(HtmlPrintWriterProperty.href, url);
		this.writeStartTag(HtmlPrintWriterTag.a);
		this.renderText(text);
		this.writeClosingTag();
	}

	/**
	 * Unlike the enum overload, writes the attribute at once rather than queuing it.
	 */
	void writeProperty(String name, String value)
	{
		this.writeAttribute(name, value);
	}

	/**
	 * Unlike the enum overload, writes only "<name" and uses neither queues nor stack.
	 */
	void writeStartTag(String tagStr)
	{
		this.writeOpenTagStart(tagStr);
	}

	void writeFullStartTag(String tagStr)
	{
		this.writeOpenTag(tagStr);
	}

	void writeEndTag(String tagStr)
	{
		this.writeEndTagOf(tagStr);
	}

	/**
	 * Table entry pairing a property's registered name with its encode flag.
	 */
	private static class PropertyInfo
	{
		public String name;
		public boolean encode;

		public PropertyInfo(String tagName, boolean urlEncoded)
		{
			this.name = tagName;
			this.encode = urlEncoded;
		}
	}

	/**
	 * Three fixed kinds compared by identity; the kind decides closing behavior, line breaks and
	 * inlineDepth counting.
	 */
	private static final class TagType
	{
		public static final TagType Inline = new TagType(0);
		public static final TagType NonClosing = new TagType(1);
		public static final TagType Other = new TagType(2);
		private static final int inlineKind = 0;
		private static final int nonClosingKind = 1;
		private static final int otherKind = 2;
		private int value;

		private TagType(int value)
		{
			this.value = value;
		}

		public int value()
		{
			return this.value;
		}
	}

	/**
	 * Table entry for one tag: registered name, kind and prebuilt closing text, null when the tag
	 * takes none.
	 */
	private static class TagInfo
	{
		public String name;
		public HtmlPrintWriter.TagType tagType;
		public String closingTag;

		public TagInfo(String tagName, HtmlPrintWriter.TagType tagType, String closingTag)
		{
			this.name = tagName;
			this.tagType = tagType;
			this.closingTag = closingTag;
		}
	}
}
