/*
 * Renders a report Page as report-part HTML by handing it to PartsRenderer together with this
 * renderer's border flag, with the writer's zoom factor replaced by this renderer's for the
 * duration and restored afterwards. The title and previous/next button flags are only stored and
 * read back through their getters, and getDefaultStyle supplies a fixed CSS block for the part
 * markup.
 */
package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

public class ReportPartsRenderer extends ReportContentRenderer {

    private boolean m_bHasBorder = false;

    /**
     * Removes link underlines and image borders on linked images inside div elements with the
     * class crystalpartstyle.
     */
    private static final String PARTS_DEFAULT_STYLE = "\r\n"
            + "    div.crystalpartstyle a {text-decoration:none}\r\n"
            + "    div.crystalpartstyle a img {border-style:none; border-width:0}\r\n";

    private boolean displayTitle = false;

    private boolean m_bHasPrevButton = false;

    private boolean m_bHasNextButton = false;

    String getDefaultStyle() {
        return PARTS_DEFAULT_STYLE;
    }

    public boolean getHasBorder() {
        return m_bHasBorder;
    }

    public boolean hasNextButton() {
        return m_bHasNextButton;
    }

    public boolean hasPrevButton() {
        return m_bHasPrevButton;
    }

    public boolean isDisplayTitle() {
        return displayTitle;
    }

    protected void renderContent(Object reportContent, CrystalHtmlTextWriter writer)
            throws IOException, ReportSDKExceptionBase {
        if (reportContent instanceof Page) {
            double ori_zoom_factor = writer.getZoomFactor();
            writer.setZoomFactor(getZoomFactor());
            Page page = (Page) reportContent;
            PartsRenderer partsRenderer = new PartsRenderer();
            // The border flag must reach PartsRenderer before render, because that call writes the
            // markup.
            partsRenderer.setHasBorder(m_bHasBorder);
            partsRenderer.render(page, this, writer);
            writer.setZoomFactor(ori_zoom_factor);
        }
    }

    public void setDisplayTitle(boolean newDisplayTitle) {
        displayTitle = newDisplayTitle;
    }

    public void setHasBorder(boolean value) {
        m_bHasBorder = value;
    }

    /**
     * Record if has the next report part can display
     */
    public void setHasNextButton(boolean bLastPage) {
        // The argument is stored unchanged and read back through hasNextButton.
        m_bHasNextButton = bLastPage;
    }

    /**
     * Record if has the previous report part can display
     */
    public void setHasPrevButton(boolean bFirstPage) {
        // The argument is stored unchanged and read back through hasPrevButton.
        m_bHasPrevButton = bFirstPage;
    }
}
