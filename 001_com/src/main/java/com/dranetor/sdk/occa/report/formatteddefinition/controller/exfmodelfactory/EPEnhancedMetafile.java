/*
 * Reads an enhanced-metafile image from a TSLV record and turns it into an EMFDrawingImage for the
 * formatted report model. The flag set by setCreateImageOnLoad must be set before loadImage runs.
 * It decides whether loading parses the stream into a Metafile or keeps the record's remaining
 * bytes raw. getDrawingImage then builds the image from whichever of the two was filled.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.torvevia.report.web.shared.WebReportLogger;
import com.dranetor.MetafileRenderer.Metafile;
import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ImageFormat;
import com.dranetor.sdk.occa.report.formatteddefinition.model.DrawingImage;
import com.dranetor.sdk.occa.report.formatteddefinition.model.EMFDrawingImage;

class EPEnhancedMetafile extends EP_MetafileImage {
    protected Metafile metafile;
    /**
     * Defaults to true. It must keep the same value between loadImage and getDrawingImage, because
     * both branch on it and only one of metafile or m_imageData is ever filled.
     */
    private boolean m_createImageOnLoad = true;
    private byte[] m_imageData = null;
    private static final WebReportLogger logger = new WebReportLogger(EPEnhancedMetafile.class);

    void setCreateImageOnLoad(boolean createImageOnLoad) {
        m_createImageOnLoad = createImageOnLoad;
    }

    ImageFormat getImageFormat() {
        return ImageFormat.enhancedMetafile;
    }


    DrawingImage getDrawingImage() {
        EMFDrawingImage emfImage = null;
        if( m_createImageOnLoad )
            emfImage = new EMFDrawingImage( metafile );
        else
            emfImage = new EMFDrawingImage( m_imageData );

        return emfImage;
    }


    boolean loadImage(TSLVReader tslvReader) {
        boolean[] isEnd = new boolean[1];

        isEnd[0] = false;
        try {
            if( m_createImageOnLoad ) {
                metafile = tslvReader.readMetafile(isEnd);
                if( metafile != null )
                    setCanBeRendered( metafile.canBeRendered() );
                else
                    setCanBeRendered( false );
            }
            else {
                m_imageData = tslvReader.readRemainingBytes( isEnd );
                setCanBeRendered( true );
            }
        }
        catch(Exception e) {
            logger.error("Unable to load image from TSLVReader",e);
            return false;
        }
        // Any exception is logged and reported as false. Otherwise the result is whether the
        // reader flagged end of input while reading.
        return isEnd[0];
    }

}
