/*
 * Holds the border, fill and background settings of one adornment as read from a TSLV record, and
 * copies them into a model Adornment on request. load reads the fields in a fixed order and stops
 * at the first read that flags end of input, so later fields keep their defaults. getAdornment
 * must come after load, because it resolves the background picture through the image collection
 * that load stores. The getters and printInfo only expose the loaded values.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.definition.LineStyle;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.AdornmentDrawingType;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.FillStyle;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Adornment;
import com.dranetor.sdk.occa.report.formatteddefinition.model.DrawingImage;

class EPFAdornment {
    /**
     * These defaults apply to any field the record ends before reaching.
     */
    private LineStyle leftEdgeStyle= LineStyle.noLine;
    private LineStyle rightEdgeStyle= LineStyle.noLine;
    private LineStyle topEdgeStyle= LineStyle.noLine;
    private LineStyle bottomEdgeStyle= LineStyle.noLine;
    private boolean hasTightHorizontal= false;
    private boolean hasTightVertical= false;
    private boolean hasDropShadow= false;
    private boolean hasPadContentRect= false;
    private CrColor foreColor;
    private CrColor backColor;
    private int lineWidth= 0;
    private FillStyle fillStyle= FillStyle.nullFill;
    private AdornmentDrawingType drawingType= AdornmentDrawingType.drawingObject;
    private int lineGap= 0;
    private int thinPenWidth= 0;
    private int singleLineBreadth= 0;
    private int doubleLineSpacing= 0;
    private int doubleLineBreadth= 0;
    private int cornerEllipseWidth= 0;
    private int cornerEllipseHeight= 0;
    /**
     * Bit mask passed unchanged to Adornment.setOverriddenInfo. It stays 0 when the record is too
     * short to hold it.
     */
    private int defaultsVector;
    private EPFImageCollection backgroundImages;
    /**
     * Index into backgroundImages, where -1 means no background picture. It stays -1 unless the
     * record carries this trailing field.
     */
    private int backgroundPictureIndex= -1;

    EPFAdornment() {
    }

    /**
     * Builds a fresh Adornment on each call and copies every loaded field into it. The background
     * picture is resolved here rather than during load.
     */
    Adornment getAdornment() throws Exception {
        Adornment adornment= new Adornment();

        if (adornment == null) {
            throw new Exception("Error in EPFAdornment.getAdornment: null adornment ---- [CRWEB00000018]");
        }

        adornment.setLeftEdgeStyle(leftEdgeStyle);
        adornment.setRightEdgeStyle(rightEdgeStyle);
        adornment.setTopEdgeStyle(topEdgeStyle);
        adornment.setBottomEdgeStyle(bottomEdgeStyle);
        adornment.setTightHorizontal(hasTightHorizontal);
        adornment.setTightVertical(hasTightVertical);
        adornment.setHasDropShadow(hasDropShadow);
        adornment.setPadContentRect(hasPadContentRect);
        // The fore color read from the record becomes the model's border color.
        adornment.setBorderColor(foreColor);
        adornment.setBackColor(backColor);
        adornment.setLineWidth(lineWidth);
        adornment.setFillStyle(fillStyle);
        adornment.setDrawingType(drawingType);
        adornment.setLineGap(lineGap);
        adornment.setThinPenWidth(thinPenWidth);
        adornment.setSingleLineBreadth(singleLineBreadth);
        adornment.setDoubleLineSpacing(doubleLineSpacing);
        adornment.setDoubleLineBreadth(doubleLineBreadth);
        adornment.setCornerEllipseWidth(cornerEllipseWidth);
        adornment.setCornerEllipseHeight(cornerEllipseHeight);
        adornment.setBackgroundPictureIndex(backgroundPictureIndex);

        // A negative index, including the default -1, yields no picture. Any other index is looked
        // up in the collection saved by load.
        DrawingImage backgroundImage = (backgroundPictureIndex < 0) ? null: backgroundImages.getNthImage(backgroundPictureIndex).getDrawingImage();
        adornment.setBackgroundPicture(backgroundImage);
        // The mask goes across as is, and its bits are not interpreted here.
        adornment.setOverriddenInfo(defaultsVector);
        return adornment;
    }

    CrColor getBackColor() {
        return backColor;
    }

    LineStyle getBottomEdgeStyle() {
        return bottomEdgeStyle;
    }

    int getCornerEllipseHeight() {
        return cornerEllipseHeight;
    }

    int getCornerEllipseWidth() {
        return cornerEllipseWidth;
    }

    int getDoubleLineBreadth() {
        return doubleLineBreadth;
    }

    int getDoubleLineSpacing() {
        return doubleLineSpacing;
    }

    AdornmentDrawingType getDrawingType() {
        return drawingType;
    }

    FillStyle getFillStyle() {
        return fillStyle;
    }

    CrColor getForeColor() {
        return foreColor;
    }

    LineStyle getLeftEdgeStyle() {
        return leftEdgeStyle;
    }

    int getLineGap() {
        return lineGap;
    }

    int getLineWidth() {
        return lineWidth;
    }

    LineStyle getRightEdgeStyle() {
        return rightEdgeStyle;
    }

    int getSingleLineBreadth() {
        return singleLineBreadth;
    }

    int getThinPenWidth() {
        return thinPenWidth;
    }

    LineStyle getTopEdgeStyle() {
        return topEdgeStyle;
    }

    boolean hasDropShadow() {
        return hasDropShadow;
    }

    boolean hasPadContentRect() {
        return hasPadContentRect;
    }

    boolean hasTightHorizontal() {
        return hasTightHorizontal;
    }

    boolean hasTightVertical() {
        return hasTightVertical;
    }

    int getBackgroundPictureIndex() {
        return backgroundPictureIndex;
    }

    boolean load(TSLVReader tslvReader, EPFImageCollection backgroundImages) {
        // Kept for getAdornment, which needs it later to resolve backgroundPictureIndex.
        this.backgroundImages= backgroundImages;

        // This single-element array is an out-parameter that the reader sets when it reaches end
        // of input. A check follows every read, so a truncated record returns true at once and
        // leaves the remaining fields at their previous values.
        boolean[] isEnd= new boolean[1];
        isEnd[0]= false;

        // Fields are read strictly in stream order: four edge styles, the flag byte, two colors,
        // line width, fill style, drawing type, then five spacing widths. Reordering these reads
        // would misread every later field.
        leftEdgeStyle= LineStyle.from_int(tslvReader.read8_16(isEnd));

        if (isEnd[0]) {
            return isEnd[0];
        }

        rightEdgeStyle= LineStyle.from_int(tslvReader.read8_16(isEnd));

        if (isEnd[0]) {
            return isEnd[0];
        }

        topEdgeStyle= LineStyle.from_int(tslvReader.read8_16(isEnd));

        if (isEnd[0]) {
            return isEnd[0];
        }

        bottomEdgeStyle= LineStyle.from_int(tslvReader.read8_16(isEnd));

        if (isEnd[0]) {
            return isEnd[0];
        }

        // This is a packed flag byte, and the cast keeps only the low eight bits of the reader's
        // result.
        byte flags= (byte) tslvReader.readByte(isEnd);

        if (isEnd[0]) {
            return isEnd[0];
        }

        // Bits 0 to 3 map to tight horizontal, tight vertical, drop shadow and pad content rect,
        // and higher bits are ignored. For example, flags 0x05 sets only tight horizontal and drop
        // shadow.
        hasTightHorizontal=(flags &1) != 0;
        hasTightVertical=(flags &2) != 0;
        hasDropShadow=(flags &4) != 0;
        hasPadContentRect=(flags &8) != 0;

        foreColor= new CrColor(tslvReader.readColor(isEnd));

        if (isEnd[0]) {
            return isEnd[0];
        }

        backColor= new CrColor(tslvReader.readColor(isEnd));

        if (isEnd[0]) {
            return isEnd[0];
        }

        // Widths and spacings are read with read16_32 and passed to the model setters unchanged.
        lineWidth= tslvReader.read16_32(isEnd);

        if (isEnd[0]) {
            return isEnd[0];
        }

        fillStyle= FillStyle.from_int(tslvReader.read8_16(isEnd));

        if (isEnd[0]) {
            return isEnd[0];
        }

        drawingType= AdornmentDrawingType.from_int(tslvReader.read8_16(isEnd));

        if (isEnd[0]) {
            return isEnd[0];
        }

        lineGap= tslvReader.read16_32(isEnd);

        if (isEnd[0]) {
            return isEnd[0];
        }

        thinPenWidth= tslvReader.read16_32(isEnd);

        if (isEnd[0]) {
            return isEnd[0];
        }

        singleLineBreadth= tslvReader.read16_32(isEnd);

        if (isEnd[0]) {
            return isEnd[0];
        }

        doubleLineSpacing= tslvReader.read16_32(isEnd);

        if (isEnd[0]) {
            return isEnd[0];
        }

        doubleLineBreadth= tslvReader.read16_32(isEnd);

        if (isEnd[0]) {
            return isEnd[0];
        }

        // The last four fields are optional, and each is read only while the current record still
        // has unread bytes. Shorter records therefore load fine with corner width, corner height
        // and defaultsVector at 0 and backgroundPictureIndex at -1.
        if (tslvReader.unreadBytesForCurRec() > 0) {
            cornerEllipseWidth= tslvReader.read16_32(isEnd);

            if (isEnd[0]) {
                return isEnd[0];
            }
        }

        if (tslvReader.unreadBytesForCurRec() > 0) {
            cornerEllipseHeight= tslvReader.read16_32(isEnd);

            if (isEnd[0]) {
                return isEnd[0];
            }
        }

        if (tslvReader.unreadBytesForCurRec() > 0) {
            defaultsVector= tslvReader.readInt32(isEnd);

            if (isEnd[0]) {
                return isEnd[0];
            }
        }

        if (tslvReader.unreadBytesForCurRec() > 0) {
            backgroundPictureIndex= tslvReader.readInt32(isEnd);

            if (isEnd[0]) {
                return isEnd[0];
            }
        }

        // Returns false when the whole record was read, and true when the reader flagged end of
        // input.
        return isEnd[0];
    }

    /**
     * Writes the loaded fields to standard output, one line each, for debugging.
     */
    void printInfo() {
        System.out.println("EPFAdornment.leftEdgeStyle: " + leftEdgeStyle.toString());
        System.out.println("EPFAdornment.rightEdgeStyle: " + rightEdgeStyle.toString());
        System.out.println("EPFAdornment.topEdgeStyle: " + topEdgeStyle.toString());
        System.out.println("EPFAdornment.bottomEdgeStyle: " + bottomEdgeStyle.toString());
        System.out.println("EPFAdornment.hasTightHorizontal: " + hasTightHorizontal);
        System.out.println("EPFAdornment.hasTightVertical: " + hasTightVertical);
        System.out.println("EPFAdornment.hasDropShadow: " + hasDropShadow);
        System.out.println("EPFAdornment.hasPadContentRect: " + hasPadContentRect);
        System.out.println("EPFAdornment.foreColor: " + foreColor);
        System.out.println("EPFAdornment.backColor: " + backColor);
        System.out.println("EPFAdornment.lineWidth: " + lineWidth);
        System.out.println("EPFAdornment.fillStyle: " + fillStyle.toString());
        System.out.println("EPFAdornment.drawingType: " + drawingType.toString());
        System.out.println("EPFAdornment.lineGap: " + lineGap);
        System.out.println("EPFAdornment.singleLineBreadth: " + singleLineBreadth);
        System.out.println("EPFAdornment.doubleLineSpacing: " + doubleLineSpacing);
        System.out.println("EPFAdornment.doubleLineBreadth: " + doubleLineBreadth);
        System.out.println("EPFAdornment.cornerEllipseWidth " + cornerEllipseWidth);
        System.out.println("EPFAdornment.cornerEllipseHeight: " + cornerEllipseHeight);
        System.out.println("EPFAdornment.defaultsVector: " + defaultsVector);
        System.out.println("EPFAdornment.backgroundPictureIndex: " + backgroundPictureIndex);
    }
}
