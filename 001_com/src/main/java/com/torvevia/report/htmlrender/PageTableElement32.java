/*
 * Base type for row and column boundaries: an offset position plus an optional background colour,
 * which is null until set. Rows take the colour from their section, and renderTable writes it only
 * when hasColor accepts it.
 */
package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;

class PageTableElement32
{

        private int m_lOffset = 0;
        private CrColor m_BGColor = null;


        // Accessors or mutators

        CrColor getBGColor()
        {
                return m_BGColor;
        }

        int getOffset()
        {
                return m_lOffset;
        }

        void setBGColor(CrColor newM_BGColor)
        {
                m_BGColor = newM_BGColor;
        }

        void setOffset(int newM_lOffset)
        {
                m_lOffset = newM_lOffset;
        }
}
