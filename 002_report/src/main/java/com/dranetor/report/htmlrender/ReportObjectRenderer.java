/*
 * Writes the HTML attributes, inline styles and cell markup for one report object through an
 * HtmlRenderWriter, with overridable hooks for the object's content, wrapping, font weight and
 * default alignment. renderObject drives the sequence. It fires the renderer's before-object event
 * and calls the render hook. A registered tag listener may then switch attributes off. The method
 * writes the id, tooltip, position, background and alignment, opens the cell, writes the content,
 * closes tags, may add a drop-shadow cell, and fires the after-object event. Placement reads
 * per-instance offsets, clip bounds and a z-index that callers set beforehand and resetState
 * returns to defaults. Listeners live in a lazily created table, and the set methods keep at most
 * one listener per key.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.report.web.shared.URLUtility;
import com.dranetor.sdk.occa.report.definition.Alignment;
import com.dranetor.sdk.occa.report.definition.LineStyle;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.OverriddenProperty;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Adornment;
import com.dranetor.sdk.occa.report.formatteddefinition.model.FieldInGrid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.FontColor;
import com.dranetor.sdk.occa.report.formatteddefinition.model.NumericFieldInGrid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportPartBookmark;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextFieldInGrid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextInGrid;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.awt.Color;
import java.io.IOException;
import java.util.Hashtable;
import java.util.TooManyListenersException;

/**
 * Positioning writes read instance state (offsets, clip box, z-index, fallback back colour), so a
 * caller sets it before renderObject and calls resetState before reusing the instance for
 * unrelated output.
 */
class ReportObjectRenderer {
    /**
     * Same value that getFontWeight returns by default; writeFontStyle writes bold only for
     * weights above it.
     */
    public static final int FW_MEDIUM = 500;
    public static final int NS_BORDER_LENGTH = 75;
    /**
     * writeDropShadow shifts the shadow right and down by the literal 55, which matches this
     * value.
     */
    public static final int DROP_SHADOW_OFFSET = 55;
    public static final int CLICP_MARGIN = 40;
    public static final int MAX_TWIPS = Integer.MAX_VALUE;
    public static final String DEFAULT_TARGET = "_self";
    /**
     * zIndex starts at this value, and writePositionAndSize writes an explicit z-order style only
     * when zIndex differs from 25.
     */
    public static final int DEFAULT_Z_INDEX = 25;
    /**
     * Assigned orange in the static initializer; writeBackground paints highlighted objects with
     * it.
     */
    private static final Color highLightColor;
    /**
     * writeIdAttribute uses this same literal as the id of every highlighted object.
     */
    private static final String highLightClassName = "CrystalHighLighted";
    /**
     * Added to an object's x before positioning or clipping it, in writeClipPosition and
     * writeDropShadow.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * Exposed only through getBorderOffset.
     */
    private int textOffset = 0;
    private int lineWidth = 0;
    /**
     * Together with clipHeight, bounds the visible area that writeClipArea clips against; both
     * start at 0 until set.
     */
    private int clipWidth = 0;
    private int clipHeight = 0;
    /**
     * Base z-order for this renderer; the drop shadow is placed 20 below it.
     */
    private int zIndex = 25;
    /**
     * Fallback background for an object that has a drop shadow but no back colour of its own;
     * white is used when this is null.
     */
    private Color backColor = null;
    /**
     * Created on first use by getListeners and set back to null by resetState, so resetting drops
     * every registered listener.
     */
    private Hashtable listeners = null;
    /**
     * Plain Object keys compare by identity in the Hashtable, so only these exact instances find
     * the detail-tag listeners.
     */
    protected static final Object beforeDetailTagKey = new Object();
    protected static final Object afterDetailTagKey = new Object();

    /**
     * Chooses one of three paths. With a stylesheet class, it writes that class and then only the
     * adornment properties marked overridden. Without a class but with a styler, the styler's
     * class alone is written. Otherwise every adornment property is written inline. A null
     * adornment writes nothing.
     */
    protected void writeAdornmentStyle(Adornment adornment, String styleSheetClass, AdornmentStyler adornmentStyler, HtmlRenderWriter writer) {
        if (adornment != null) {
            if (isNotEmpty(styleSheetClass)) {
                writer.addAttribute(HtmlPrintWriterProperty.classAttr, styleSheetClass);
                this.writeAdornment(adornment, true, writer);
            } else if (adornmentStyler != null) {
                writer.addAttribute(HtmlPrintWriterProperty.classAttr, adornmentStyler.getStyleClass(adornment));
            } else {
                this.writeAdornment(adornment, false, writer);
            }

        }
    }

    /**
     * A second registration throws instead of replacing the first; call
     * removeAfterRenderDetailTagListener first to swap listeners.
     */
    void setAfterRenderDetailTagListener(RenderDetailTagEventListener listener) throws TooManyListenersException {
        if (this.getListeners().get(afterDetailTagKey) == null) {
            this.getListeners().put(afterDetailTagKey, listener);
        } else {
            throw new TooManyListenersException("Cannot have more than 1 AfterRenderDetailTagEvent listener");
        }
    }

    /**
     * In overridden-only mode nothing is written unless the back colour is marked overridden. A
     * null back colour writes nothing in either mode.
     */
    protected void writeBackgroundColor(Adornment adornment, boolean overriddenOnly, HtmlRenderWriter writer) {
        if (!overriddenOnly || adornment.isOverridden(OverriddenProperty.adornment_BackgroundColor)) {
            if (hasColor(adornment.getBackColor())) {
                // The same colour goes out twice, as the named background style and as raw
                // property 519.
                writer.addStyle(HtmlPrintWriterStyle.backgroundColor, ColorFormatter.format(adornment.getBackColor()));
                writer.addRawStyle(519, ColorFormatter.format(adornment.getBackColor()));
            }
        }

    }

    /**
     * Like the after-detail setter, this rejects a second listener with TooManyListenersException
     * rather than overwriting it.
     */
    void setBeforeRenderDetailTagListener(RenderDetailTagEventListener listener) throws TooManyListenersException {
        if (this.getListeners().get(beforeDetailTagKey) == null) {
            this.getListeners().put(beforeDetailTagKey, listener);
        } else {
            throw new TooManyListenersException("Cannot have more than 1 BeforeRenderDetailTagEvent listener");
        }
    }

    /**
     * Keyed by the listener interface's Class object, which fireBeforeRenderObjectTag and
     * containsListenerKey look up.
     */
    void setBeforeRenderObjectTagListener(BeforeRenderObjectTagEventListener listener) throws TooManyListenersException {
        if (this.getListeners().get(BeforeRenderObjectTagEventListener.class) == null) {
            this.getListeners().put(BeforeRenderObjectTagEventListener.class, listener);
        } else {
            throw new TooManyListenersException("Cannot have more than 1 BeforeRenderObjectTagEvent listener");
        }
    }

    /**
     * In full mode this writes border colour, a base solid style and each edge's style and width.
     * In overridden-only mode it writes only the colour or edges whose properties are marked
     * overridden. Edges go left, right, top, bottom, using raw ids 504/512, 506/514, 505/513 and
     * 507/515 for style and width.
     */
    protected void writeBorders(Adornment adornment, boolean overriddenOnly, HtmlRenderWriter writer) {
        if (!overriddenOnly || adornment.isOverridden(OverriddenProperty.adornment_BorderColor)) {
            writer.addStyle(HtmlPrintWriterStyle.borderColor, ColorFormatter.format(adornment.getBorderColor()));
        }

        // The solid style and 0px width are written only in full mode and only when at least one
        // edge is visible; per-edge raw values follow.
        if (hasVisibleBorder(adornment) && !overriddenOnly) {
            writer.addStyle(HtmlPrintWriterStyle.borderStyle, "solid");
            writer.addStyle(HtmlPrintWriterStyle.borderWidth, "0px");
        }

        // When true, edges whose line style is not one of the four mapped values get "outset". In
        // overridden-only mode the drop-shadow flag must itself be overridden to count.
        boolean useDefaultStyle = adornment.hasDropShadow() && (!overriddenOnly || adornment.isOverridden(OverriddenProperty.adornment_HasDropShadow));
        if (!overriddenOnly || adornment.isOverridden(OverriddenProperty.adornment_LeftLineStyle)) {
            this.writeLineStyle(adornment.getLeftEdgeStyle(), 504, useDefaultStyle, writer);
            this.writeLineWidth(adornment.getLeftEdgeStyle(), adornment.getLineWidth(), adornment.getDoubleLineBreadth(), 512, writer);
        }

        if (!overriddenOnly || adornment.isOverridden(OverriddenProperty.adornment_RightLineStyle)) {
            this.writeLineStyle(adornment.getRightEdgeStyle(), 506, useDefaultStyle, writer);
            this.writeLineWidth(adornment.getRightEdgeStyle(), adornment.getLineWidth(), adornment.getDoubleLineBreadth(), 514, writer);
        }

        if (!overriddenOnly || adornment.isOverridden(OverriddenProperty.adornment_TopLineStyle)) {
            this.writeLineStyle(adornment.getTopEdgeStyle(), 505, useDefaultStyle, writer);
            this.writeLineWidth(adornment.getTopEdgeStyle(), adornment.getLineWidth(), adornment.getDoubleLineBreadth(), 513, writer);
        }

        if (!overriddenOnly || adornment.isOverridden(OverriddenProperty.adornment_BottomLineStyle)) {
            this.writeLineStyle(adornment.getBottomEdgeStyle(), 507, useDefaultStyle, writer);
            this.writeLineWidth(adornment.getBottomEdgeStyle(), adornment.getLineWidth(), adornment.getDoubleLineBreadth(), 515, writer);
        }

    }

    /**
     * Maps line-style values 1 to 4 onto CSS border styles under the given raw property id. Any
     * other value writes nothing unless useDefaultStyle is set, in which case it writes "outset".
     * For example, value 0 on a shadowed adornment yields outset.
     */
    protected void writeLineStyle(LineStyle lineStyle, int propId, boolean useDefaultStyle, HtmlRenderWriter writer) {
        switch (lineStyle.value()) {
            case 1:
                writer.addRawStyle(propId, "solid");
                break;
            case 2:
                writer.addRawStyle(propId, "double");
                break;
            case 3:
                writer.addRawStyle(propId, "dashed");
                break;
            case 4:
                writer.addRawStyle(propId, "dotted");
                break;
            default:
                if (useDefaultStyle) {
                    writer.addRawStyle(propId, "outset");
                }
        }

    }

    /**
     * Same mapping as writeLineStyle, but the four mapped values go through addStyle with a named
     * style property instead of a raw id.
     */
    protected void writeLineStyleProperty(LineStyle lineStyle, HtmlPrintWriterStyle propId, boolean useDefaultStyle, HtmlRenderWriter writer) {
        switch (lineStyle.value()) {
            case 1:
                writer.addStyle(propId, "solid");
                break;
            case 2:
                writer.addStyle(propId, "double");
                break;
            case 3:
                writer.addStyle(propId, "dashed");
                break;
            case 4:
                writer.addStyle(propId, "dotted");
                break;
            default:
                if (useDefaultStyle) {
                    writer.addRawStyle(507, "outset");
                }
        }

    }

    /**
     * Derives the border width written under propId. noLine always gives 0. Any other style with
     * width 0 is raised to 5, and doubleLine then adds the double-line breadth. For example, width
     * 0 with doubleLine and breadth 20 gives 25, while width 10 with a single line stays 10.
     */
    protected void writeLineWidth(LineStyle lineStyle, int lineWidth, int doubleLineBreadth, int propId, HtmlRenderWriter writer) {
        int width = lineWidth;
        if (lineStyle != LineStyle.noLine && lineWidth == 0) {
            width = 5;
        }

        if (lineStyle == LineStyle.noLine) {
            width = 0;
        } else if (lineStyle == LineStyle.doubleLine) {
            width += doubleLineBreadth;
        }

        writer.addRawIntStyle(propId, width);
    }

    /**
     * Computes a clip box relative to the clip origin, capping its far edges at the report size.
     * For example, clipX 100, clipRight 600 and reportWidth 500 give right 400. clipY 50,
     * clipBottom 300 and reportHeight 1000 give bottom 250. If the report does not extend past the
     * origin on either axis, both stay 0.
     */
    protected void writeClipRect(int clipX, int clipRight, int clipY, int clipBottom, int reportWidth, int reportHeight, HtmlRenderWriter writer) {
        int right = 0;
        int bottom = 0;
        if (reportWidth > clipX && reportHeight > clipY) {
            if (clipRight > reportWidth) {
                right = reportWidth - clipX;
            } else {
                right = clipRight - clipX;
            }

            if (clipBottom > reportHeight) {
                bottom = reportHeight - clipY;
            } else {
                bottom = clipBottom - clipY;
            }
        }

        writer.addClip(0, 0, bottom, right);
    }

    /**
     * A stylesheet class is used only when neither colour nor font is overridden, unlike
     * adornments, where the class is combined with overrides. Otherwise the styler's class is
     * used, or, without a styler, the full inline font style.
     */
    protected void writeFontColorStyle(FontColor fontColor, String styleSheetClass, FontColorStyler stringStyler, HtmlRenderWriter writer) {
        if (fontColor != null) {
            if (!fontColor.isOverridden(OverriddenProperty.fontColor_Color) && !fontColor.isOverridden(OverriddenProperty.fontColor_Font) && isNotEmpty(styleSheetClass)) {
                writer.addAttribute(HtmlPrintWriterProperty.classAttr, styleSheetClass);
            } else if (stringStyler != null) {
                writer.addAttribute(HtmlPrintWriterProperty.classAttr, stringStyler.getStyleClass(fontColor));
            } else {
                this.writeFontStyle(fontColor, writer);
            }

        }
    }

    /**
     * Writes the HTML align attribute for values 2, 3 and 4; value 1 and any unlisted value add
     * nothing.
     */
    protected void writeHorizontalAlignment(Alignment horizontalAlignment, HtmlRenderWriter writer) {
        switch (horizontalAlignment.value()) {
            case 1:
            default:
                break;
            case 2:
                writer.addAttribute(HtmlPrintWriterProperty.align, "center");
                break;
            case 3:
                writer.addAttribute(HtmlPrintWriterProperty.align, "right");
                break;
            case 4:
                writer.addAttribute(HtmlPrintWriterProperty.align, "justify");
        }

    }

    /**
     * useDefault is resolved through getDefaultAlignment, which subclasses may override. In
     * overridden-only mode nothing is written unless horizontal alignment is marked overridden.
     */
    protected void writeObjectAlignment(ReportObject object, boolean overriddenOnly, HtmlRenderWriter writer) {
        if (!overriddenOnly || object.isOverridden(OverriddenProperty.reportObject_HorizontalAlignment)) {
            Alignment alignment = object.getHorizontalAlignment();
            if (alignment == Alignment.useDefault) {
                alignment = this.getDefaultAlignment();
            }

            this.writeHorizontalAlignment(alignment, writer);
        }

    }

    /**
     * Same mapping as writeHorizontalAlignment, but emitted as raw style property 516 instead of
     * the align attribute.
     */
    protected void writeAlignmentAttribute(Alignment horizontalAlignment, HtmlRenderWriter writer) {
        switch (horizontalAlignment.value()) {
            case 1:
            default:
                break;
            case 2:
                writer.addRawStyle(516, "center");
                break;
            case 3:
                writer.addRawStyle(516, "right");
                break;
            case 4:
                writer.addRawStyle(516, "justify");
        }

    }

    /**
     * Style-property counterpart of writeObjectAlignment, with the same useDefault resolution and
     * override gate.
     */
    protected void writeObjectAlignmentStyle(ReportObject object, boolean overriddenOnly, HtmlRenderWriter writer) {
        if (!overriddenOnly || object.isOverridden(OverriddenProperty.reportObject_HorizontalAlignment)) {
            Alignment alignment = object.getHorizontalAlignment();
            if (alignment == Alignment.useDefault) {
                alignment = this.getDefaultAlignment();
            }

            this.writeAlignmentAttribute(alignment, writer);
        }

    }

    /**
     * The one-element arrays act as in-out parameters. A double left or top edge moves the origin
     * out by the breadth and enlarges the size by it, while right and bottom only enlarge. For
     * example, x 1000, width 2000, breadth 30 and double left and right edges give x 970, width
     * 2060.
     */
    private void adjustForDoubleLines(ReportObject object, int[] objectX, int[] objectY, int[] objectWidth, int[] objectHeight) {
        int adjust = object.getAdornment().getDoubleLineBreadth();
        if (object.getAdornment().getLeftEdgeStyle() == LineStyle.doubleLine) {
            objectX[0] -= adjust;
            objectWidth[0] += adjust;
        }

        if (object.getAdornment().getTopEdgeStyle() == LineStyle.doubleLine) {
            objectY[0] -= adjust;
            objectHeight[0] += adjust;
        }

        if (object.getAdornment().getRightEdgeStyle() == LineStyle.doubleLine) {
            objectWidth[0] += adjust;
        }

        if (object.getAdornment().getBottomEdgeStyle() == LineStyle.doubleLine) {
            objectHeight[0] += adjust;
        }

    }

    /**
     * Builds a query string without a leading "?". brch, name and drillname are always present,
     * with name left empty when the object has no name. nextpart is added only for a non-empty
     * bookmark object name, and gnpath only when a group-name path exists. drillname is cut at the
     * first CRLF first.
     */
    protected String buildDetailUrlQuery(ReportObject object, int browserType) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("brch=");
        buffer.append(URLUtility.urlEncode(object.getDataContext(), browserType));
        buffer.append("&");
        buffer.append("name=");
        if (object.getName() != null) {
            buffer.append(URLUtility.urlEncode(object.getName(), browserType));
        }

        buffer.append("&");
        buffer.append("drillname=");
        buffer.append(URLUtility.urlEncode(this.truncateAtNewline(object.getGroupName()), browserType));
        ReportPartBookmark rpb = object.getReportPartBookmark();
        if (rpb != null) {
            String nextpart = rpb.getObjectName();
            if (nextpart != null && nextpart.length() > 0) {
                buffer.append("&");
                buffer.append("nextpart=");
                buffer.append(URLUtility.urlEncode(nextpart, browserType));
            }
        }

        if (object.getGroupNamePath() != null) {
            buffer.append("&");
            buffer.append("gnpath=");
            buffer.append(URLUtility.urlEncode(object.getGroupNamePath(), browserType));
        }

        return buffer.toString();
    }

    /**
     * Closes the two most recently opened tags, so the caller must have opened exactly that pair.
     */
    protected final void writeBlankCells(HtmlRenderWriter writer) {
        writer.endTag();
        writer.endTag();
    }

    /**
     * Joins values with hyphens, so {3, 1, 4} gives "3-1-4". A null or empty array gives an empty
     * string.
     */
    protected String joinIntArray(int[] list) {
        String buffer = new String();
        if (list != null && list.length > 0) {
            for(int i = 0; i < list.length - 1; ++i) {
                buffer = buffer + Integer.toString(list[i]);
                buffer = buffer + "-";
            }

            buffer = buffer + Integer.toString(list[list.length - 1]);
        }

        return buffer;
    }

    int getClipHeight() {
        return this.clipHeight;
    }

    protected Alignment getDefaultAlignment() {
        return Alignment.left;
    }

    /**
     * Only a CRLF pair is searched for, and only one after position 0 triggers the cut. For
     * example, "North\r\nRegion" becomes "North...", but a leading CRLF leaves the name unchanged.
     * Null and empty input come back as given.
     */
    private String truncateAtNewline(String groupName) {
        if (groupName != null && groupName.length() > 0) {
            int newLinePos = groupName.indexOf("\r\n");
            if (newLinePos > 0) {
                groupName = groupName.substring(0, newLinePos).trim();
                groupName = groupName.concat("...");
            }
        }

        return groupName;
    }

    /**
     * Creates the table on demand, so callers never see null here even after resetState.
     */
    protected Hashtable getListeners() {
        if (this.listeners == null) {
            this.listeners = new Hashtable();
        }

        return this.listeners;
    }

    /**
     * A hyperlink takes precedence over a report-part bookmark, and null means the object has
     * neither.
     */
    protected String getHyperLinkOrBookmarkUrl(ReportContentRenderer renderer, ReportObject object) {
        if (object.hasHyperLink()) {
            return object.getHyperLink();
        } else if (object.hasReportPartBookmark()) {
            return this.getReportPartBookmarkUrl(renderer, object);
        } else {
            return null;
        }
    }

    int getOffsetX() {
        return this.offsetX;
    }

    int getOffsetY() {
        return this.offsetY;
    }

    /**
     * The value is passed to startCell for both the object cell and the drop-shadow cell;
     * subclasses override it per object.
     */
    protected int getFontWeight(ReportObject object) {
        return 500;
    }

    /**
     * Fires the bookmark event before building the URL and then reads URI, data context and name
     * back from the event, so a listener's changes replace the bookmark's values. The browser type
     * defaults to 0 when the renderer has no device. The result is the command prefix,
     * navbookmark, name and uri parameters, then the command suffix.
     */
    protected String getReportPartBookmarkUrl(ReportContentRenderer renderer, ReportObject object) {
        ReportPartBookmark rpb = object.getReportPartBookmark();
        if (rpb == null) {
            return null;
        } else {
            BeforeRenderReportPartBookmarkEvent lEvent = new BeforeRenderReportPartBookmarkEvent(this);
            lEvent.setReportURI(rpb.getReportURI());
            lEvent.setDataContext(rpb.getDataContext());
            lEvent.setObjectName(rpb.getObjectName());
            renderer.onBeforeRenderReportPartBookmark(lEvent);
            int browserType = 0;
            if (renderer.getDevice() != null) {
                browserType = renderer.getDevice().getBrowserType();
            }

            StringBuffer fullUriString = new StringBuffer();
            fullUriString.append(renderer.getCommandPrefix());
            fullUriString.append("navbookmark=");
            fullUriString.append(URLUtility.urlEncode(lEvent.getDataContext(), browserType));
            fullUriString.append("&");
            fullUriString.append("name=");
            fullUriString.append(URLUtility.urlEncode(lEvent.getObjectName(), browserType));
            fullUriString.append("&");
            fullUriString.append("uri=");
            fullUriString.append(URLUtility.urlEncode(lEvent.getReportURI(), browserType));
            fullUriString.append(renderer.getCommandSuffix());
            return fullUriString.toString();
        }
    }

    int getClipWidth() {
        return this.clipWidth;
    }

    Color getDefaultBackColor() {
        return this.backColor;
    }

    /**
     * Returns the textOffset field set by setTextOffset.
     */
    int getBorderOffset() {
        return this.textOffset;
    }

    int getLineWidthValue() {
        return this.lineWidth;
    }

    int getZIndex() {
        return this.zIndex;
    }

    static boolean hasColor(Color color) {
        return color != null;
    }

    boolean hasLinkOrBookmark(ReportObject object) {
        return object.hasHyperLink() || object.hasReportPartBookmark();
    }

    /**
     * Both noLine and blank count as invisible; every other line style counts as visible.
     */
    static boolean isVisibleLine(LineStyle lineStyle) {
        return lineStyle != LineStyle.noLine && lineStyle != LineStyle.blank;
    }

    /**
     * A null key returns false before the table is touched, because Hashtable rejects null keys.
     */
    protected boolean containsListenerKey(Object key) {
        return key == null ? false : this.getListeners().containsKey(key);
    }

    /**
     * True when any one of the four edges is visible; writeAdornment and writeBorders use it to
     * decide whether border styles are needed.
     */
    static boolean hasVisibleBorder(Adornment adornment) {
        return isVisibleLine(adornment.getLeftEdgeStyle()) || isVisibleLine(adornment.getTopEdgeStyle()) || isVisibleLine(adornment.getRightEdgeStyle()) || isVisibleLine(adornment.getBottomEdgeStyle());
    }

    /**
     * Only page renderers have a data context to compare. A null object context gives false even
     * when the renderer's context is also null.
     */
    protected static boolean isSameDataContext(ReportObject object, ReportContentRenderer renderer) {
        if (renderer instanceof ReportPageRenderer) {
            String objectDC = object.getDataContext();
            String rendererDC = ((ReportPageRenderer)renderer).getDataContext();
            return objectDC != null ? objectDC.equals(rendererDC) : false;
        } else {
            return false;
        }
    }

    static boolean isGridField(ReportObject object) {
        return object instanceof FieldInGrid || object instanceof NumericFieldInGrid || object instanceof TextFieldInGrid || object instanceof TextInGrid;
    }

    /**
     * Compares face name, size, colour, weight, italic, strikeout and underline; font1's face name
     * and colour must be non-null because equals is called on them.
     */
    static boolean isSameFont(FontColor font1, FontColor font2) {
        return font1.getFaceName().equals(font2.getFaceName()) && font1.getFontSize() == font2.getFontSize() && font1.getColor().equals(font2.getColor()) && font1.getWeight() == font2.getWeight() && font1.isItalic() == font2.isItalic() && font1.isStrikeOut() == font2.isStrikeOut() && font1.isUnderlined() == font2.isUnderlined();
    }

    static boolean isNotEmpty(String string) {
        return string != null && string.length() > 0;
    }

    /**
     * When true, renderObject and writeDropShadow close one extra tag after the cell content;
     * subclasses return false to keep it open.
     */
    protected boolean isWrapped(ReportObject object) {
        return true;
    }

    /**
     * A missing listener makes this a no-op, and any exception the listener throws propagates to
     * the caller.
     */
    protected void fireAfterRenderDetailTag(RenderDetailTagEvent event) throws ReportSDKExceptionBase {
        RenderDetailTagEventListener listener = (RenderDetailTagEventListener)this.getListeners().get(afterDetailTagKey);
        if (listener != null) {
            listener.renderDetailTag(event);
        }

    }

    protected void fireBeforeRenderDetailTag(RenderDetailTagEvent event) throws ReportSDKExceptionBase {
        RenderDetailTagEventListener listener = (RenderDetailTagEventListener)this.getListeners().get(beforeDetailTagKey);
        if (listener != null) {
            listener.renderDetailTag(event);
        }

    }

    /**
     * Called only from renderObject, after containsListenerKey has confirmed a listener is
     * registered.
     */
    private void fireBeforeRenderObjectTag(BeforeRenderObjectTagEvent event) {
        BeforeRenderObjectTagEventListener listener = (BeforeRenderObjectTagEventListener)this.getListeners().get(BeforeRenderObjectTagEventListener.class);
        if (listener != null) {
            listener.beforeRenderObjectTag(event);
        }

    }

    /**
     * Runs after the before-object event and before any attribute is written, so subclasses can
     * adjust state that the attribute writes then read.
     */
    protected void onRenderObjectHook(ReportObject object, ReportContentRenderer renderer, HtmlRenderWriter writer) {
    }

    /**
     * Required before setAfterRenderDetailTagListener will accept a different listener.
     */
    void removeAfterRenderDetailTagListener() {
        this.getListeners().remove(afterDetailTagKey);
    }

    void removeBeforeRenderDetailTagListener() {
        this.getListeners().remove(beforeDetailTagKey);
    }

    void removeBeforeRenderObjectTagListener() {
        this.getListeners().remove(BeforeRenderObjectTagEventListener.class);
    }

    /**
     * Attributes are queued before startCell or startTag opens the element, so every attribute
     * write must happen before that call.
     */
    void renderObject(ReportObject object, ReportContentRenderer renderer, HtmlRenderWriter writer) throws IOException, ReportSDKExceptionBase {
        BeforeRenderObjectEvent event = null;
        // The event is built only when the renderer has a listener; a non-null event later also
        // gates writing its event handlers.
        if (renderer.hasListener(BeforeRenderObjectEventListener.class)) {
            event = new BeforeRenderObjectEvent(this);
            event.setObject(object);
            renderer.onBeforeRenderObject(event);
        }

        this.onRenderObjectHook(object, renderer, writer);
        boolean alwaysNeedAlignAttribute = true;
        boolean needAlignAttributeWhenNoBorders = true;
        boolean needPosSizeAttribute = true;
        boolean needStyleAttribute = true;
        boolean needIdAttribute = false;
        boolean needEventAttribute = true;
        // With no tag listener, every attribute is written except the id. A registered listener
        // can switch each group off or on through the event.
        if (this.containsListenerKey(BeforeRenderObjectTagEventListener.class)) {
            BeforeRenderObjectTagEvent tagEvent = new BeforeRenderObjectTagEvent(this, writer);
            this.fireBeforeRenderObjectTag(tagEvent);
            needIdAttribute = tagEvent.getNeedIdAttribute();
            needStyleAttribute = tagEvent.getNeedStyleAttribute();
            alwaysNeedAlignAttribute = tagEvent.getAlwaysNeedAlignAttribute();
            needAlignAttributeWhenNoBorders = tagEvent.getNeedAlignAttributeWhenNoBorders();
            needEventAttribute = tagEvent.getNeedEventAttribute();
            needPosSizeAttribute = tagEvent.getNeedPosSizeAttribute();
        }

        boolean isShowAllPageIds = false;
        if (renderer instanceof ReportPageRenderer) {
            isShowAllPageIds = ((ReportPageRenderer)renderer).isShowAllPageIds();
        }

        // An id is written when the listener asks for one, when a page renderer shows all page
        // ids, or when the object is highlighted.
        if (needIdAttribute || isShowAllPageIds || object.isHighLight()) {
            this.writeIdAttribute(object, renderer, writer);
        }

        if (isNotEmpty(object.getToolTip())) {
            this.writeTooltip(object, renderer, writer);
        }

        // needStyleAttribute gates position, z-order and background together, while
        // needPosSizeAttribute can drop only the position, size and clip inside it.
        if (needStyleAttribute) {
            this.writePositionAndSize(object, renderer, needPosSizeAttribute, writer);
        }

        if (alwaysNeedAlignAttribute || needAlignAttributeWhenNoBorders) {
            this.writeStyleSheetAttributes(object, renderer, writer, alwaysNeedAlignAttribute);
        }

        if (event != null && needEventAttribute) {
            writeEventHandlers(event, writer);
        }

        // A plain td is used only for ReportPartsRenderer instances that are neither mobile nor
        // smart-tag renderers; all others open a cell with the font weight.
        if (!(renderer instanceof ReportPartsRenderer) || renderer instanceof ReportMobileRenderer || renderer instanceof ReportSmartTagRenderer) {
            writer.startCell(this.getFontWeight(object));
        } else {
            writer.startTag(HtmlPrintWriterTag.td);
        }

        this.writeObjectContent(object, renderer, writer);
        if (this.isWrapped(object)) {
            writer.endTag();
        }

        // Content is written, the extra tag is closed when wrapped, and finishTag then completes
        // the element.
        writer.finishTag();
        if (needStyleAttribute) {
            Adornment adornment = object.getAdornment();
            // The shadow is drawn only on page renderers and only when positions are written,
            // because it is placed relative to the object's coordinates.
            if (adornment != null && adornment.hasDropShadow() && needPosSizeAttribute && renderer instanceof ReportPageRenderer) {
                this.writeDropShadow(object, writer);
            }
        }

        if (renderer.hasListener(AfterRenderObjectEventListener.class)) {
            AfterRenderObjectEvent afterEvent = new AfterRenderObjectEvent(this);
            afterEvent.setObject(object);
            renderer.onAfterRenderObject(afterEvent);
        }

    }

    /**
     * A stylesheet on the object limits alignment to overridden values. Alignment is written when
     * no edge is visible, or when the always flag is set and a device reports a non-zero browser
     * type. With no device, browser type stays 0.
     */
    protected void writeStyleSheetAttributes(ReportObject object, ReportContentRenderer renderer, HtmlRenderWriter writer, boolean alwaysNeedAlignAttribute) {
        boolean isOverridden = isNotEmpty(object.getStyleSheet());
        int browserType = 0;
        if (renderer != null && renderer.getDevice() != null) {
            browserType = renderer.getDevice().getBrowserType();
        }

        boolean hasVisibleBorder = hasVisibleBorder(object.getAdornment());
        if ((alwaysNeedAlignAttribute && !(browserType == 0)) || !hasVisibleBorder) {
            this.writeObjectAlignmentStyle(object, isOverridden, writer);
        }

    }

    protected void writeObjectContent(ReportObject object, ReportContentRenderer renderer, HtmlRenderWriter writer) throws IOException, ReportSDKExceptionBase {
    }

    /**
     * Writes a separate shadow cell one step below the object: z-order 20 under this renderer's (5
     * with the default 25) and offset 55 right and down. It is sized with the same double-line
     * growth and clip as the object and filled with the adornment's border colour.
     */
    private void writeDropShadow(ReportObject object, HtmlRenderWriter writer) throws ReportSDKExceptionBase {
        writer.addRawStyle(500, Integer.toString(this.getZIndex() - 20));
        int[] objectX = new int[1];
        int[] objectY = new int[1];
        objectX[0] = object.getX() + this.getOffsetX() + 55;
        objectY[0] = object.getY() + this.getOffsetY() + 55;
        int[] objectWidth = new int[1];
        int[] objectHeight = new int[1];
        objectWidth[0] = object.getWidth();
        objectHeight[0] = object.getHeight();
        this.adjustForDoubleLines(object, objectX, objectY, objectWidth, objectHeight);
        writer.addPosition(objectY[0], objectX[0]);
        writer.setSize(objectWidth[0], objectHeight[0]);
        this.writeClipArea(objectX[0], objectY[0], objectWidth[0], objectHeight[0], writer);
        writer.addStyle(HtmlPrintWriterStyle.backgroundColor, ColorFormatter.format(object.getAdornment().getBorderColor()));
        writer.addRawStyle(519, ColorFormatter.format(object.getAdornment().getBorderColor()));
        writer.startCell(this.getFontWeight(object));
        if (this.isWrapped(object)) {
            writer.endTag();
        }

    }

    /**
     * Every highlighted object gets the same fixed id. Other objects use their name, joined to a
     * non-empty data context by a hyphen, for example name Total and context X give "Total-X". A
     * null or empty name writes no id.
     */
    protected void writeIdAttribute(ReportObject object, ReportContentRenderer renderer, HtmlRenderWriter writer) {
        String id;
        if (object.isHighLight()) {
            id = "CrystalHighLighted";
        } else {
            id = object.getName();
            if (id != null && isNotEmpty(object.getDataContext())) {
                id = id + "-" + object.getDataContext();
            }
        }

        if (id != null && id.length() > 0) {
            writer.addAttribute(HtmlPrintWriterProperty.id, id);
        }

    }

    /**
     * Same placement as the drop shadow but without the 55 offset, so the object and its shadow
     * share the double-line and clip adjustments.
     */
    private void writeClipPosition(ReportObject object, ReportContentRenderer renderer, HtmlRenderWriter writer) {
        int[] objectX = new int[1];
        int[] objectY = new int[1];
        objectX[0] = object.getX() + this.getOffsetX();
        objectY[0] = object.getY() + this.getOffsetY();
        int[] objectWidth = new int[1];
        int[] objectHeight = new int[1];
        objectWidth[0] = object.getWidth();
        objectHeight[0] = object.getHeight();
        this.adjustForDoubleLines(object, objectX, objectY, objectWidth, objectHeight);
        writer.addPosition(objectY[0], objectX[0]);
        writer.setSize(objectWidth[0], objectHeight[0]);
        this.writeClipArea(objectX[0], objectY[0], objectWidth[0], objectHeight[0], writer);
    }

    /**
     * A z-order style is written only when zIndex differs from the default 25. Position and clip
     * follow only when requested, and the background is always written.
     */
    protected void writePositionAndSize(ReportObject object, ReportContentRenderer renderer, boolean needPosSizeAttribute, HtmlRenderWriter writer) throws ReportSDKExceptionBase {
        isNotEmpty(object.getStyleSheet());
        if (this.zIndex != 25) {
            writer.addRawStyle(500, Integer.toString(this.zIndex));
        }

        if (needPosSizeAttribute) {
            this.writeClipPosition(object, renderer, writer);
        }

        this.writeBackground(object, renderer, writer);
    }

    /**
     * Writes in order the fallback background for shadowed objects with no back colour, then the
     * highlight colour, then the adornment styles through the renderer's adornment manager.
     */
    private void writeBackground(ReportObject object, ReportContentRenderer renderer, HtmlRenderWriter writer) {
        String styleSheetClass = object.getStyleSheet();
        isNotEmpty(styleSheetClass);
        if (!hasColor(object.getAdornment().getBackColor()) && object.getAdornment().hasDropShadow()) {
            if (hasColor(this.getDefaultBackColor())) {
                writer.addStyle(HtmlPrintWriterStyle.backgroundColor, ColorFormatter.format(this.getDefaultBackColor()));
                writer.addRawStyle(519, ColorFormatter.format(this.getDefaultBackColor()));
            } else {
                writer.addStyle(HtmlPrintWriterStyle.backgroundColor, ColorFormatter.format(Color.white));
                writer.addRawStyle(519, ColorFormatter.format(Color.white));
            }
        }

        if (object.isHighLight()) {
            writer.addStyle(HtmlPrintWriterStyle.backgroundColor, ColorFormatter.format(highLightColor));
            writer.addRawStyle(519, ColorFormatter.format(highLightColor));
        }

        this.writeAdornmentStyle(object.getAdornment(), styleSheetClass, renderer.getAdornmentManager(), writer);
    }

    protected void writeTooltip(ReportObject object, ReportContentRenderer renderer, HtmlRenderWriter writer) {
        writer.addAttribute(HtmlPrintWriterProperty.title, object.getToolTip());
    }

    /**
     * Returns every field to its initial value, including discarding the listener table and all
     * listeners registered in it.
     */
    protected void resetState() {
        this.offsetX = 0;
        this.offsetY = 0;
        this.textOffset = 0;
        this.lineWidth = 0;
        this.clipWidth = 0;
        this.clipHeight = 0;
        this.zIndex = 25;
        this.backColor = null;
        this.listeners = null;
    }

    void setClipHeight(int clipHeight) {
        this.clipHeight = clipHeight;
    }

    void setListeners(Hashtable listeners) {
        this.listeners = listeners;
    }

    void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    void setClipWidth(int clipWidth) {
        this.clipWidth = clipWidth;
    }

    void setBackColor(Color backColor) {
        this.backColor = backColor;
    }

    void setTextOffset(int textOffset) {
        this.textOffset = textOffset;
    }

    void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    /**
     * Border styles are skipped entirely when no edge is visible, so a border colour alone is
     * never written.
     */
    void writeAdornment(Adornment adornment, boolean overriddenOnly, HtmlRenderWriter writer) {
        this.writeBackgroundColor(adornment, overriddenOnly, writer);
        if (hasVisibleBorder(adornment)) {
            this.writeBorders(adornment, overriddenOnly, writer);
        }

    }

    /**
     * Writes nothing when the box fits inside the clip bounds. A box starting beyond either bound
     * gets an all-zero clip. Otherwise the overflowing dimension is trimmed, so with clipWidth
     * 5000, x 4000 and width 2000 the right value is 1000 and a fitting height passes through
     * unchanged.
     */
    private void writeClipArea(int x, int y, int width, int height, HtmlRenderWriter writer) {
        if (x + width > this.getClipWidth() || y + height > this.getClipHeight()) {
            if (x > this.getClipWidth() || y > this.getClipHeight()) {
                writer.addClip(0, 0, 0, 0);
                return;
            }

            int top = this.getClipHeight() > y + height ? height : this.getClipHeight() - y;
            int right = this.getClipWidth() > x + width ? width : this.getClipWidth() - x;
            writer.addClip(0, 0, top, right);
        }

    }

    /**
     * Weights above 500 become bold, so 500 stays normal and 700 is bold. Underline and strikeout
     * both write the text-decoration property.
     */
    void writeFontStyle(FontColor font, HtmlRenderWriter writer) {
        writer.addIntStyle(HtmlPrintWriterStyle.fontSize, font.getFontSize());
        writer.addStyle(HtmlPrintWriterStyle.color, ColorFormatter.format(font.getColor()));
        if (font.getFaceName() != null && font.getFaceName().length() > 0) {
            writer.addStyle(HtmlPrintWriterStyle.fontFamily, font.getFaceName());
        }

        if (font.getWeight() > 500) {
            writer.addStyle(HtmlPrintWriterStyle.fontWeight, "bold");
        } else {
            writer.addStyle(HtmlPrintWriterStyle.fontWeight, "normal");
        }

        if (font.isItalic()) {
            writer.addStyle(HtmlPrintWriterStyle.fontStyle, "italic");
        }

        if (font.isUnderlined()) {
            writer.addStyle(HtmlPrintWriterStyle.textDecoration, "underline");
        }

        if (font.isStrikeOut()) {
            writer.addStyle(HtmlPrintWriterStyle.textDecoration, "line-through");
        }

    }

    /**
     * Writes nothing unless overriddenOnly is set, then only the overridden colour and font
     * values. The font size is converted with toPointSize, and the return value tells the caller
     * whether anything was written.
     */
    protected boolean writeFontOverrides(FontColor fontColor, boolean overriddenOnly, HtmlRenderWriter writer) {
        boolean hasOverride = false;
        if (overriddenOnly) {
            if (fontColor.isOverridden(OverriddenProperty.fontColor_Color)) {
                writer.addAttribute(513, ColorFormatter.format(fontColor.getColor()));
                hasOverride = true;
            }

            if (fontColor.isOverridden(OverriddenProperty.fontColor_Font)) {
                writer.addAttribute(HtmlPrintWriterProperty.size, Integer.toString(HtmlRenderWriter.toPointSize(fontColor.getFontSize())));
                writer.addAttribute(514, fontColor.getFaceName());
                hasOverride = true;
            }
        }

        return hasOverride;
    }

    /**
     * Opens a table with zero cell padding and spacing plus its first row; the caller must close
     * both tags.
     */
    protected final void writeTableStart(int width, HtmlRenderWriter writer) throws ReportSDKExceptionBase {
        writer.addAttribute(HtmlPrintWriterProperty.cellpadding, "0");
        writer.addAttribute(HtmlPrintWriterProperty.cellspacing, "0");
        writer.startTag(HtmlPrintWriterTag.table);
        writer.startTag(HtmlPrintWriterTag.tr);
    }

    /**
     * Copies each non-null handler from the event into its own attribute id and skips null
     * handlers, so only handlers a listener set appear in the tag.
     */
    static void writeEventHandlers(BeforeRenderObjectEvent event, HtmlRenderWriter writer) {
        if (event.getOnClickHandler() != null) {
            writer.addAttribute(HtmlPrintWriterProperty.onclick, event.getOnClickHandler());
        }

        if (event.getOnContextMenuHandler() != null) {
            writer.addAttribute(501, event.getOnContextMenuHandler());
        }

        if (event.getOnDBClickHandler() != null) {
            writer.addAttribute(500, event.getOnDBClickHandler());
        }

        if (event.getOnMouseDownHandler() != null) {
            writer.addAttribute(502, event.getOnMouseDownHandler());
        }

        if (event.getOnMouseEnterHandler() != null) {
            writer.addAttribute(503, event.getOnMouseEnterHandler());
        }

        if (event.getOnMouseLeaveHandler() != null) {
            writer.addAttribute(504, event.getOnMouseLeaveHandler());
        }

        if (event.getOnMouseMoveHandler() != null) {
            writer.addAttribute(505, event.getOnMouseMoveHandler());
        }

        if (event.getOnMouseOutHandler() != null) {
            writer.addAttribute(506, event.getOnMouseOutHandler());
        }

        if (event.getOnMouseOverHandler() != null) {
            writer.addAttribute(507, event.getOnMouseOverHandler());
        }

        if (event.getOnMouseUpHandler() != null) {
            writer.addAttribute(508, event.getOnMouseUpHandler());
        }

        if (event.getOnSelectHandler() != null) {
            writer.addAttribute(509, event.getOnSelectHandler());
        }

        if (event.getOnSelectionChangeHandler() != null) {
            writer.addAttribute(510, event.getOnSelectionChangeHandler());
        }

        if (event.getOnSelectStartHandler() != null) {
            writer.addAttribute(511, event.getOnSelectStartHandler());
        }

        if (event.getOnDragHandler() != null) {
            writer.addAttribute(520, event.getOnDragHandler());
        }

        if (event.getOnDragStartHandler() != null) {
            writer.addAttribute(521, event.getOnDragStartHandler());
        }

        if (event.getOnDragEndHandler() != null) {
            writer.addAttribute(522, event.getOnDragEndHandler());
        }

        if (event.getOnDragEnterHandler() != null) {
            writer.addAttribute(523, event.getOnDragEnterHandler());
        }

        if (event.getOnDragLeaveHandler() != null) {
            writer.addAttribute(524, event.getOnDragLeaveHandler());
        }

        if (event.getOnDragOverHandler() != null) {
            writer.addAttribute(525, event.getOnDragOverHandler());
        }

        if (event.getOnKeyDownHandler() != null) {
            writer.addAttribute(530, event.getOnKeyDownHandler());
        }

        if (event.getOnKeyUpHandler() != null) {
            writer.addAttribute(531, event.getOnKeyUpHandler());
        }

        if (event.getOnKeyPressHandler() != null) {
            writer.addAttribute(532, event.getOnKeyPressHandler());
        }

        if (event.getOnFocusHandler() != null) {
            writer.addAttribute(527, event.getOnFocusHandler());
        }

        if (event.getOnFocusInHandler() != null) {
            writer.addAttribute(528, event.getOnFocusInHandler());
        }

        if (event.getOnFocusOutHandler() != null) {
            writer.addAttribute(529, event.getOnFocusOutHandler());
        }

        if (event.getOnStopHandler() != null) {
            writer.addAttribute(533, event.getOnStopHandler());
        }

        if (event.getOnBlurHandler() != null) {
            writer.addAttribute(534, event.getOnBlurHandler());
        }

    }

    static {
        highLightColor = Color.orange;
    }
}
