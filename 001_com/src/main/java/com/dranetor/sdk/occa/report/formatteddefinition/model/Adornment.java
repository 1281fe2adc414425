package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.definition.LineStyle;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.AdornmentDrawingType;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.FillStyle;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.OverriddenProperty;

import java.awt.Rectangle;

/**
 * Adornment holds properties of the borders, background and foreground of an object.
 */
public class Adornment implements IPropertyOverriddenInfo {
    /**
     * Left edge style.
     */
    private LineStyle leftEdgeStyle;

    /**
     * Right edge style.
     */
    private LineStyle rightEdgeStyle;

    /**
     * Top edge style.
     */
    private LineStyle topEdgeStyle;

    /**
     * Bottom edge style.
     */
    private LineStyle bottomEdgeStyle;

    /**
     * True is this has a drop shadow.
     */
    private boolean hasDropShadow;

    /**
     * Fill style.
     */
    private FillStyle fillStyle;

    /**
     * Drawing type.
     */
    private AdornmentDrawingType drawingType;

    /**
     * Line gap.
     */
    private int lineGap;

    /**
     * Thin pen width.
     */
    private int thinPenWidth;

    /**
     * Single line breadth.
     */
    private int singleLineBreadth;

    /**
     * Double line breadth.
     */
    private int doubleLineBreadth;

    /**
     * Double line spacing.
     */
    private int doubleLineSpacing;

    /**
     * Corner ellipse width.
     */
    private int cornerEllipseWidth;

    /**
     * Corner ellipse height.
     */
    private int cornerEllipseHeight;

    /**
     * Background color.
     */
    private CrColor backColor;

    /**
     * Border color.
     */
    private CrColor borderColor;

    /**
     * If true then apply horizontal tight.
     */
    private boolean isTightHorizontal;

    /**
     * If true then apply vertical tight.
     */
    private boolean isTightVertical;

    /**
     * If true then apply pad content rect.
     */
    private boolean needPadContentRect;

    /**
     * Line width.
     */
    private int lineWidth;
    /**
     * Default vector.
     */
    private int defaultVector = 0;
    /**
     * Twips per point.
     */
    public static int TwipsPerPoint = 20;
    /**
     * Dash line breadth.
     */
    public static int DashLineBreadth = 1;

    /**
     * Dot line breadth.
     */
    public static int DotLineBreadth = 1;

    /**
     * Drop shadow breadth.
     */
    public static int DropShadowBreadth = 3 * TwipsPerPoint;

    /**
     * Index describing how the background picture is mapped onto the object's rectangle.
     */
    private int backgroundPictureIndex;
    /**
     * Background picture.
     */
    private DrawingImage backgroundPicture;

    /**
     * Constructor.
     */
    public Adornment() {
        //initialization of other members
        leftEdgeStyle = LineStyle.noLine;
        rightEdgeStyle = LineStyle.noLine;
        topEdgeStyle = LineStyle.noLine;
        bottomEdgeStyle = LineStyle.noLine;
        fillStyle = FillStyle.nullFill;
        drawingType = AdornmentDrawingType.drawingObject;
        lineGap = 0;
        thinPenWidth = 0;
        singleLineBreadth = 0;
        doubleLineBreadth = 0;
        doubleLineSpacing = 0;
        isTightHorizontal = false;
        isTightVertical = false;
        needPadContentRect = false;
        backgroundPictureIndex = -1;
        backgroundPicture = null;
    }

    /**
     * The "person calling the Adornment class" knows the value to paint his content into. This
     * function calculates the rectangle for drawing the entire box. i.e The content plus around,
     * drop shadow etc.
     * @param contentRect
     * @return the corresponding rectangle
     */
    public Rectangle calcFullRect(Rectangle contentRect) {
        // calculate the full rectangle(in private coordinate space)

        Rectangle rect = new Rectangle(contentRect); // initialize rect in case of dropShadow

        if (getDrawingType() == AdornmentDrawingType.drawingObject) {
            rect = calcPaddedRect(contentRect);

            // take out edge styles ( some are negative values)
            rect.x -= widthOfSide(leftEdgeStyle);
            rect.y -= widthOfSide(topEdgeStyle);
            rect.width += widthOfSide(rightEdgeStyle);
            rect.height += widthOfSide(bottomEdgeStyle);
        } else if (getDrawingType() == AdornmentDrawingType.drawingBox) {
            rect = new Rectangle(contentRect);
        } else if (getDrawingType() == AdornmentDrawingType.drawingLine) {
            rect = calcPaddedRect(contentRect);
            // take out edge styles ( some are negative values)
            rect.x -= widthOfSide(rightEdgeStyle);
            rect.y -= widthOfSide(bottomEdgeStyle);
            rect.width += widthOfSide(leftEdgeStyle);
            rect.height += widthOfSide(topEdgeStyle);
        }
        if (hasDropShadow) {
            rect.width += DropShadowBreadth;
            rect.height += DropShadowBreadth;
        }

        return rect;
    }

    /**
     * Pads the given rect by the line gap on each side that has an edge line, according to the
     * drawing type.
     * @param contentRect the rect in which the object is to be drawn
     * @return the padded rectangle
     */
    private Rectangle calcPaddedRect(Rectangle contentRect) {
        Rectangle rect = new Rectangle(contentRect);

        if (needPadContentRect) {
            if (getDrawingType() == AdornmentDrawingType.drawingObject) {
                // full size = content + private margin
                if (!isBlankLine(leftEdgeStyle)) {
                    rect.x -= lineGap;
                }
                if (!isBlankLine(topEdgeStyle)) {
                    rect.y -= lineGap;
                }
                if (!isBlankLine(rightEdgeStyle)) {
                    rect.width += lineGap;
                }
                if (!isBlankLine(bottomEdgeStyle)) {
                    rect.height += lineGap;
                }
            } else if (getDrawingType() == AdornmentDrawingType.drawingBox) {
                // content size = full - private margin
                if (!isBlankLine(leftEdgeStyle)) {
                    rect.x += lineGap;
                }
                if (!isBlankLine(topEdgeStyle)) {
                    rect.y += lineGap;
                }
                if (!isBlankLine(rightEdgeStyle) || hasDropShadow) {
                    rect.width -= lineGap;
                }
                if (!isBlankLine(bottomEdgeStyle) || hasDropShadow) {
                    rect.height -= lineGap;
                }
            } else if (getDrawingType() == AdornmentDrawingType.drawingLine) {
            }
        }

        return rect;
    }

    /**
     * Calculates the rectangle for the content. Not implemented; always returns null.
     * @param contentRect
     * @return null
     */
    public Rectangle calcViewRect(Rectangle contentRect) {
        return null;
    }

    /**
     * Determines if this adornment object has the same value as the passed-in object. The two
     * objects have the same value if all property values are the same.
     * @param obj
     * @return true if the two objects have the same value.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Adornment))
            return false;
        Adornment ad = (Adornment) obj;
        return (
        (ad.backColor == null ? this.backColor == null : ad.backColor.equals(this.backColor))
            && 
            (ad.borderColor == null ? this.borderColor == null : ad.borderColor.equals(this.borderColor))
                && 
                (ad.bottomEdgeStyle == null ? this.bottomEdgeStyle == null : ad.bottomEdgeStyle.value() == this.bottomEdgeStyle.value())
                    && ad.cornerEllipseHeight == this.cornerEllipseHeight
                    && ad.cornerEllipseWidth == this.cornerEllipseWidth
                    && ad.defaultVector == this.defaultVector
                    && ad.doubleLineBreadth == this.doubleLineBreadth && ad.doubleLineSpacing == this.doubleLineSpacing
                    && (ad.drawingType == null ? this.drawingType == null : ad.drawingType.value() == this.drawingType.value())
                        && (ad.fillStyle == null ? this.fillStyle == null : ad.fillStyle.value() == this.fillStyle.value())
                        && ad.hasDropShadow == this.hasDropShadow
                        && ad.isTightHorizontal == this.isTightHorizontal && ad.isTightVertical == this.isTightVertical
                        && 
                        (ad.leftEdgeStyle == null ? this.leftEdgeStyle == null : ad.leftEdgeStyle.value() == this.leftEdgeStyle
                            .value()) && ad.lineGap == this.lineGap && ad.lineWidth == this.lineWidth
                            && ad.needPadContentRect == this.needPadContentRect
                            && (ad.rightEdgeStyle == null ? this.rightEdgeStyle == null : ad.rightEdgeStyle.value() == 
                                this.rightEdgeStyle.value()) && ad.singleLineBreadth == this.singleLineBreadth
                                && ad.thinPenWidth == this.thinPenWidth
                                && (ad.topEdgeStyle == null ? this.topEdgeStyle == null : ad.topEdgeStyle.value() == this.topEdgeStyle
                                    .value()) && ad.backgroundPictureIndex == this.backgroundPictureIndex
        );
    }

    /**
     * Returns the color of the area within the border.
     * @return back color.
     */
    public CrColor getBackColor() {
        return this.backColor;
    }

    /**
     * Returns the color of the border.
     * @return border color.
     */
    public CrColor getBorderColor() {
        return borderColor;
    }

    /**
     * Returns the LineStyle of the bottom edge.
     * @return bottom edge's line style..
     */
    public LineStyle getBottomEdgeStyle() {
        return bottomEdgeStyle;
    }

    /**
     * The height of the ellipses used in drawing rounded corners.
     * @return corner ellipse height.
     */
    public int getCornerEllipseHeight() {
        return cornerEllipseHeight;
    }

    /**
     * The width of the ellipses used in drawing rounded corners
     * @return corner ellipse width.
     */
    public int getCornerEllipseWidth() {
        return (cornerEllipseWidth);
    }

    /**
     * Returns the width of a drawn double line.
     * @return double line breadth.
     */
    public int getDoubleLineBreadth() {
        return doubleLineBreadth;
    }

    /**
     * Returns the spacing between the two lines of a drawn double line.
     * @return double line spacing.
     */
    public int getDoubleLineSpacing() {
        return doubleLineSpacing;
    }

    /**
     * Returns the AdornmentDrawingType specifying what kind of object has adornment. The
     * "drawingObject" value indicates the adornment is around the object (such as a box around a
     * field). The "drawingBox" value indicates the adornment is inside the object (such as in a text
     * object). The "drawingLine" value indicates the adornment is along the line inside the object
     * (such as drawLine objects).
     * @return AdornmentDrawingType an enumeration.
     */
    public AdornmentDrawingType getDrawingType() {
        return drawingType;
    }

    /**
     * Returns the fill style of the background and foreground colors.
     * @return FillStyle an enumeration.
     */
    public FillStyle getFillStyle() {
        return fillStyle;
    }

    /**
     * Returns the LineStyle of the left edge.
     * @return LineStyle an enumeration.
     */
    public LineStyle getLeftEdgeStyle() {
        return leftEdgeStyle;
    }

    /**
     * Returns the number of horizontal spaces between the borders and the contents of the object.
     * @return line gap.
     */
    public int getLineGap() {
        return lineGap;
    }

    /**
     * Returns the width of a drawn line.
     * @return line width.
     */
    public int getLineWidth() {
        return lineWidth;
    }

    /**
     * Returns the LineStyle of the right edge.
     * @return LineStyle an enumeration.
     */
    public LineStyle getRightEdgeStyle() {
        return rightEdgeStyle;
    }

    /**
     * Returns the width of a drawn single line.
     * @return single line breadth.
     */
    public int getSingleLineBreadth() {
        return singleLineBreadth;
    }

    /**
     * Returns the width of a thin pen.
     * @return thin pen width.
     */
    public int getThinPenWidth() {
        return thinPenWidth;
    }

    /**
     * Returns the tight vertical.
     * @return true if tight vertical.
     */
    public boolean getTightVertical() {
        return isTightVertical;
    }

    /**
     * Returns the LineStyle of the top edge.
     * @return top edge line style.
     */
    public LineStyle getTopEdgeStyle() {
        return topEdgeStyle;
    }

    /**
     * Indicates whether the object has a drop shadow.
     * @return true if has drop shadow.
     */
    public boolean hasDropShadow() {
        return hasDropShadow;
    }

    /**
     * Describes how the background picture is mapped onto a given (object's) rectangle when
     * drawing.
     * @return the background picture index.
     */
    public int getBackgroundPictureIndex() {
        return backgroundPictureIndex;
    }

    /**
     * Returns the background picture.
     * @return DrawingImage background picture.
     */
    public DrawingImage getBackgroundPicture() {
        return backgroundPicture;
    }

    /**
     * Returns the hashCode for this Adornment.
     * @return the hash code 
     */
    public int hashCode() {
        int hash = 19;
        hash = 37 * hash + (backColor == null ? 0 : backColor.hashCode());
        hash = 37 * hash + (borderColor == null ? 0 : borderColor.hashCode());
        hash = 37 * hash + (bottomEdgeStyle == null ? 0 : bottomEdgeStyle.value());
        hash = 37 * hash + cornerEllipseHeight;
        hash = 37 * hash + cornerEllipseWidth;
        hash = 37 * hash + defaultVector;
        hash = 37 * hash + doubleLineBreadth;
        hash = 37 * hash + doubleLineSpacing;
        hash = 37 * hash + (drawingType == null ? 0 : drawingType.value());
        hash = 37 * hash + (fillStyle == null ? 0 : fillStyle.value());
        hash = 37 * hash + (hasDropShadow ? 1 : 0);
        hash = 37 * hash + (isTightHorizontal ? 1 : 0);
        hash = 37 * hash + (isTightVertical ? 1 : 0);
        hash = 37 * hash + (leftEdgeStyle == null ? 0 : leftEdgeStyle.value());
        hash = 37 * hash + lineGap;
        hash = 37 * hash + lineWidth;
        hash = 37 * hash + (needPadContentRect ? 1 : 0);
        hash = 37 * hash + (rightEdgeStyle == null ? 0 : rightEdgeStyle.value());
        hash = 37 * hash + singleLineBreadth;
        hash = 37 * hash + thinPenWidth;
        hash = 37 * hash + (topEdgeStyle == null ? 0 : topEdgeStyle.value());
        hash = 37 * hash + backgroundPictureIndex;
        return hash;
    }

    /**
     * Returns true if lineStyle is blank or noLine.
     * @param lineStyle
     * @return true if lineStyle is blank or noLine.
     */
    private boolean isBlankLine(LineStyle lineStyle) {
        return (lineStyle == LineStyle.blank || lineStyle == LineStyle.noLine);
    }

    /**
     * Determines if any particular property is overridden.
     * @param propertyId
     * @return true if overridden.
     */
    public boolean isOverridden(OverriddenProperty propertyId) {
        if (propertyId == OverriddenProperty.adornment_LeftLineStyle) {
            return (defaultVector & 1) != 0;
        } else if (propertyId == OverriddenProperty.adornment_RightLineStyle) {
            return (defaultVector & 2) != 0;
        } else if (propertyId == OverriddenProperty.adornment_TopLineStyle) {
            return (defaultVector & 4) != 0;
        } else if (propertyId == OverriddenProperty.adornment_BottomLineStyle) {
            return (defaultVector & 8) != 0;
        } else if (propertyId == OverriddenProperty.adornment_EnableTightHorizontal) {
            return (defaultVector & 16) != 0;
        } else if (propertyId == OverriddenProperty.adornment_EnableTightVertical) {
            return (defaultVector & 32) != 0;
        } else if (propertyId == OverriddenProperty.adornment_HasDropShadow) {
            return (defaultVector & 64) != 0;
        } else if (propertyId == OverriddenProperty.adornment_BorderColor) {
            return (defaultVector & 128) != 0;
        } else if (propertyId == OverriddenProperty.adornment_BackgroundColor) {
            return (defaultVector & 256) != 0;
        } else if (propertyId == OverriddenProperty.adornment_LineWidth) {
            return (defaultVector & 512) != 0;
        } else if (propertyId == OverriddenProperty.adornment_FillStyle) {
            return (defaultVector & 1024) != 0;
        }
        return false;
    }

    /**
     * Returns true if tight horizontal.
     * @return true if tight horizontal
     */
    public boolean isTightHorizontal() {
        return isTightHorizontal;
    }

    /**
     * Returns true if need to pad content rect.
     * @return true if need to pad content rect
     */
    public boolean needPadContentRect() {
        return needPadContentRect;
    }

    /**
     * Sets the color of the area within the border.
     * @param newBackColor
     */
    public void setBackColor(CrColor newBackColor) {
        backColor = newBackColor;
    }

    /**
     * Sets the color of the border.
     * @param newBorderColor
     */
    public void setBorderColor(CrColor newBorderColor) {
        borderColor = newBorderColor;
    }

    /**
     * Sets the LineStyle to be applied to the bottom edge.
     * @param newBottomEdgeStyle
     */
    public void setBottomEdgeStyle(LineStyle newBottomEdgeStyle) {
        bottomEdgeStyle = newBottomEdgeStyle;
    }

    /**
     * Sets the height of the ellipses used in drawing rounded corners.
     * @param newCornerEllipseHeight
     */
    public void setCornerEllipseHeight(int newCornerEllipseHeight) {
        cornerEllipseHeight = newCornerEllipseHeight;
    }

    /**
     * Sets the width of the ellipses used in drawing rounded corners.
     * @param newCornerEllipseWidth
     */
    public void setCornerEllipseWidth(int newCornerEllipseWidth) {
        cornerEllipseWidth = newCornerEllipseWidth;
    }

    /**
     * Sets the width of a drawn double line.
     * @param newDoubleLineBreadth
     */
    public void setDoubleLineBreadth(int newDoubleLineBreadth) {
        doubleLineBreadth = newDoubleLineBreadth;
    }

    /**
     * Sets the spacing between the two lines of a drawn double line.
     * @param newDoubleLineSpacing
     */
    public void setDoubleLineSpacing(int newDoubleLineSpacing) {
        doubleLineSpacing = newDoubleLineSpacing;
    }

    /**
     * Sets the AdornmentDrawingType specifying what kind of object has adornment. The
     * "drawingObject" value indicates the adornment is around the object (such as a box around a
     * field). The "drawingBox" value indicates the adornment is inside the object (such as in a
     * text object). The "drawingLine" value indicates the adornment is along the line inside the
     * object (such as drawLine objects).
     * @param newDrawingType
     */
    public void setDrawingType(AdornmentDrawingType newDrawingType) {
        drawingType = newDrawingType;
    }

    /**
     * Sets the fill style of the background and foreground colors.
     * @param newFillStyle
     */
    public void setFillStyle(FillStyle newFillStyle) {
        fillStyle = newFillStyle;
    }

    /**
     * Determines whether the object has a drop shadow.
     * @param newHasDropShadow
     */
    public void setHasDropShadow(boolean newHasDropShadow) {
        hasDropShadow = newHasDropShadow;
    }

    /**
     * Sets the LineStyle to apply to the left edge.
     * @param newLeftEdgeStyle
     */
    public void setLeftEdgeStyle(LineStyle newLeftEdgeStyle) {
        leftEdgeStyle = newLeftEdgeStyle;
    }

    /**
     * Sets the number of horizontal spaces between the borders and the contents of the object.
     * @param newLineGap
     */
    public void setLineGap(int newLineGap) {
        lineGap = newLineGap;
    }

    /**
     * Sets the width of a drawn line.
     * @param newLineWidth
     */
    public void setLineWidth(int newLineWidth) {
        lineWidth = newLineWidth;
    }

    /**
     * Sets overridden information.
     * @param _defaultVector
     */
    public void setOverriddenInfo(int _defaultVector) {
        defaultVector = _defaultVector;
    }

    /**
     * Determines whether to pad the (object's) content rectangle by the line gap.
     * @param newNeedPadContentRect the boolean value.
     */
    public void setPadContentRect(boolean newNeedPadContentRect) {
        needPadContentRect = newNeedPadContentRect;
    }

    /**
     * Sets the LineStyle to apply to the right edge.
     * @param newRightEdgeStyle
     */
    public void setRightEdgeStyle(LineStyle newRightEdgeStyle) {
        rightEdgeStyle = newRightEdgeStyle;
    }

    /**
     * Sets the width of a drawn single line.
     * @param newSingleLineBreadth
     */
    public void setSingleLineBreadth(int newSingleLineBreadth) {
        singleLineBreadth = newSingleLineBreadth;
    }

    /**
     * Sets the width of a thin pen.
     * @param newThinPenWidth
     */
    public void setThinPenWidth(int newThinPenWidth) {
        thinPenWidth = newThinPenWidth;
    }

    /**
     * Sets the tight horizontal.
     * @param newTightHorizontal
     */
    public void setTightHorizontal(boolean newTightHorizontal) {
        isTightHorizontal = newTightHorizontal;
    }

    /**
     * Sets the tight vertical.
     * @param newTightVertical
     */
    public void setTightVertical(boolean newTightVertical) {
        isTightVertical = newTightVertical;
    }

    /**
     * Sets the LineStyle to apply to the top edge.
     * @param newTopEdgeStyle
     */
    public void setTopEdgeStyle(LineStyle newTopEdgeStyle) {
        topEdgeStyle = newTopEdgeStyle;
    }

    /**
     * Sets the index describing how the background picture is mapped onto a rectangle.
     * @param newBackgroundPictureIndex the picture index.
     */
    public void setBackgroundPictureIndex(int newBackgroundPictureIndex) {
        backgroundPictureIndex = newBackgroundPictureIndex;
    }

    /**
     * Sets the background picture.
     * @param newBackgroundPicture
     */
    public void setBackgroundPicture(DrawingImage newBackgroundPicture) {
        backgroundPicture = newBackgroundPicture;
    }

    /**
     Provides a string representation of the adornment
     @return the string representation
     */
    public String toString() {
        return super.toString();
    }

    /**
     * Calculates the width of a side of an object's edges.
     * @param edgeStyle
     * @return the edge width
     */
    private int widthOfSide(LineStyle edgeStyle) {
        if (edgeStyle == LineStyle.noLine || edgeStyle == LineStyle.blank) {
            return 0;
        } else if (edgeStyle == LineStyle.dashedLine) {
            return singleLineBreadth;
        } else if (edgeStyle == LineStyle.dottedLine) {
            return singleLineBreadth;
        } else if (edgeStyle == LineStyle.singleLine) {
            return singleLineBreadth;
        } else if (edgeStyle == LineStyle.doubleLine) {
            return doubleLineBreadth;
        } else {
            return 0;
        }
    }

};
