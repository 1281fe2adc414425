/*
 * Lays out one report page as an HTML table built from the edges of its sections and visible
 * objects. createTable gathers every left and right edge as a column boundary and every top and
 * bottom edge as a row boundary, then sorts both lists. createCells then places each visible
 * object as a cell in the row at its top edge, spanning the boundaries it covers. It must run
 * second because it looks up positions among those sorted boundaries, and preRender keeps that
 * order. renderTable walks the rows and writes spacer cells for the gaps between objects, handing
 * each object to its own renderer.
 */
package com.torvevia.report.htmlrender;

import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObjects;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Section;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Sections;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.text.DecimalFormat;

class PageRenderer32
{
	/**
	 * Holds the column and row boundaries and the cells that render writes out.
	 */
	private PageLayoutTable32 m_Table;

	// Constants

	private static final String ZERO = "0";
	private static final String PERCENT = "%";
	/**
	 * Empty row gaps shorter than this are left out of the output.
	 */
	private static final int MINIMAL_HEIGHT = 120;

	PageRenderer32()
	{
	    m_Table = new PageLayoutTable32();
	}

    private static final WebReportLogger logger
            = new WebReportLogger(PageRenderer32.class);


	/**
	 * Uses the boundary indices returned by getPositionIndex for each object's edges to turn the
	 * object into a cell spanning from its top-left to its bottom-right boundary.
	 */
	void createCells(Page page, ReportContentRenderer topRender)
	{

		Sections sections = page.getSections();

		PageTableColumns32 cols = m_Table.getColumns();
		PageTableRows32 rows = m_Table.getRows();

		int offsetAdjustY = 0;
		int n = sections.getCount();
		for(int i = 0; i < n; ++i)
		{
			Section section = sections.getSection(i);
			// The skip test must match createTable's exactly, or objects would be looked up at
			// shifted positions.
			if (!((ReportPageRenderer) topRender).getNeedRenderPageSection())
			{
				if (page.getPageNumber() != 1 && section.getSectionType() == AreaSectionKind.pageHeader  //skip the page header that is not the first page
						|| !page.isLastPage() && section.getSectionType() == AreaSectionKind.pageFooter)   //skip the page footer that is not the last page
				{
					// The heights of skipped sections add up in offsetAdjustY, which is added to
					// the y position of every later section and object.
					offsetAdjustY += section.getHeight();
					continue;
				}
			}

			ReportObjects reportObjects = section.getReportObjects();
			for(int h = 0; h < reportObjects.getCount(); ++h)
			{
				ReportObject instance = reportObjects.getReportObject(h);
				boolean isVisible = instance.isVisible();
				if (isVisible)
				{
					int startRowN
					  		= rows.getPositionIndex(instance.getY()
							+ section.getY() + offsetAdjustY);
					int endRowN
						= rows.getPositionIndex(instance.getY()
							+ instance.getHeight()
							+ section.getY()
							+ offsetAdjustY);
					int startColN
						= cols.getPositionIndex(instance.getX()
							+ section.getX());
					int endColN
						= cols.getPositionIndex(instance.getX()
							+ instance.getWidth()
							+ section.getX());
					// Offset is the starting column index, and the spans are index differences;
					// the cell keeps the section origin for the object renderer.
					PageTableCell32 cell = new PageTableCell32();
					cell.setOffset(startColN);
					cell.setColSpan(endColN - startColN);
					cell.setRowSpan(endRowN - startRowN);
					cell.setReportObject(instance);
   				cell.setX(section.getX());
   				cell.setY(section.getY());
					PageTableCells32 cells
							= rows.getRow(startRowN).getCells();
					cells.add(cell);
					// Placeholder cells fill the other rows the object covers: with start row 1
					// and end row 4, they go into rows 2 and 3. They carry no report object, so
					// renderTable only steps past their columns.
					for(int j = startRowN; j < endRowN-1; ++j)
					{
						PageTableCells32 followingcells
							= rows.getRow(j + 1).getCells();
						PageTableCell32 dummycell = new PageTableCell32();
						dummycell.setOffset(startColN);
						dummycell.setColSpan(cell.getColSpan());
						followingcells.add(dummycell);
					}
				}
			}
		}

		// renderTable walks each row's cells in list order against a running column index, so the
		// cells are sorted only after every cell has been added.
		for(int i = 0; i < rows.getCount(); ++i)
		{
			rows.getRow(i).getCells().sort();
		}
	}

	/**
	 * Every section adds its outer edges, and every visible object adds its own four edges. Each
	 * row boundary takes the section's background colour.
	 */
	void createTable(Page page, ReportContentRenderer topRender)
	{
		Sections sections = page.getSections();

		PageTableColumns32 cols = m_Table.getColumns();
		PageTableRows32 rows = m_Table.getRows();

		int offsetAdjustY = 0;
		int n = sections.getCount();
		for(int i = 0; i < n; ++i)
		{
			Section section = sections.getSection(i);
			if (!((ReportPageRenderer) topRender).getNeedRenderPageSection())
			{
				if (page.getPageNumber() != 1 && section.getSectionType() == AreaSectionKind.pageHeader //skip the page header that is not the first page
						|| !page.isLastPage() && section.getSectionType() == AreaSectionKind.pageFooter)  //skip the page footer that is not the last page
				{
					offsetAdjustY += section.getHeight();
					continue;
				}
			}

			ReportObjects reportObjects = section.getReportObjects();

			PageTableColumn32 sectionBegin = new PageTableColumn32();
			sectionBegin.setOffset(section.getX());
			cols.add(sectionBegin);

			PageTableRow32 sectionTop = new PageTableRow32();
			sectionTop.setOffset(section.getY() + offsetAdjustY);
			sectionTop.setBGColor(section.getBackColor());
			rows.add(sectionTop);

			for(int j = 0; j < reportObjects.getCount(); ++j)
			{
				ReportObject instance = reportObjects.getReportObject(j);
				boolean isVisible = instance.isVisible();
				if (isVisible)
				{
					PageTableColumn32 colBegin = new PageTableColumn32();
					colBegin.setOffset(instance.getX() + section.getX());
					cols.add(colBegin);

					PageTableColumn32 colEnd = new PageTableColumn32();
					colEnd.setOffset(instance.getX() + instance.getWidth() + section.getX());
					cols.add(colEnd);

					PageTableRow32 rowBegin = new PageTableRow32();
					rowBegin.setOffset(instance.getY() + section.getY() + offsetAdjustY);
					rowBegin.setBGColor(section.getBackColor());
					rows.add(rowBegin);

					PageTableRow32 rowEnd = new PageTableRow32();
					rowEnd.setOffset(instance.getY() + instance.getHeight() + section.getY() + offsetAdjustY);
					rowEnd.setBGColor(section.getBackColor());
					rows.add(rowEnd);
				}
			}


			PageTableColumn32 sectionEnd = new PageTableColumn32();
			sectionEnd.setOffset(section.getWidth() + section.getX());
			cols.add(sectionEnd);

			PageTableRow32 sectionBottom = new PageTableRow32();
			sectionBottom.setOffset(section.getHeight() + section.getY() + offsetAdjustY);
			sectionBottom.setBGColor(section.getBackColor());
			rows.add(sectionBottom);
		}

		// Sorting also sets each column's width percentage; see PageTableColumns32.
		cols.sort();
		rows.sort();
	}

	/**
	 * Builds the boundaries first and the cells second, because cell placement looks up positions
	 * in the finished boundary lists.
	 */
	void preRender(Page page, ReportContentRenderer topRender)
	{
		createTable(page, topRender);
		createCells(page, topRender);
	}

	void render(Page page, ReportContentRenderer topRender, CrystalHtmlTextWriter writer)
		throws IOException, ReportSDKExceptionBase
	{
		preRender(page, topRender);
		renderTable(m_Table, topRender, writer);
	}

	/**
	 * Writes a borderless full-width table. N column boundaries give N-1 columns, and each pair of
	 * neighbouring row boundaries gives one table row.
	 */
	static void renderTable(PageLayoutTable32 table, ReportContentRenderer topRender, CrystalHtmlTextWriter writer)
		throws IOException, ReportSDKExceptionBase
	{
		writer.addAttribute(HtmlPrintWriterProperty.border, ZERO);
		writer.addAttribute(HtmlPrintWriterProperty.cellpadding, ZERO);
		writer.addAttribute(HtmlPrintWriterProperty.cellspacing, ZERO);
		writer.addAttribute(HtmlPrintWriterProperty.width, "100%");
		writer.renderBeginTag(HtmlPrintWriterTag.table);

		// A first row of empty cells fixes the column widths. For example, a percent of 25 is
		// written as "25.000%".
		if (table.getColumns().getCount() > 1)
		{
			writer.renderBeginTag(HtmlPrintWriterTag.tr);

			for (int i = 0; i < table.getColumns().getCount() - 1; ++i)
			{
				DecimalFormat formattedNumber = new DecimalFormat("0.000");
				writer.addAttribute(HtmlPrintWriterProperty.width, formattedNumber
					.format(table.getColumns().getColumn(i).getPercent()) + PERCENT);
				writer.renderBeginTag(HtmlPrintWriterTag.td);
				writer.renderEndTag();
			}

			writer.renderEndTag();
		}

		// Row i covers the gap up to row i+1, so the last boundary starts no row.
		for (int i = 0; i <= table.getRows().getCount() - 2; ++i)
		{
			PageTableCells32 cells = table.getRows().getRow(i).getCells();
			// A row with no cells becomes one blank cell spanning all columns, but only if the gap
			// is at least MINIMAL_HEIGHT.
			if (cells.getCount() == 0)
			{
				int height = table.getRows().getRow(i+1).getOffset()
					- table.getRows().getRow(i).getOffset();
				if (height >= MINIMAL_HEIGHT)
				{
					if (ReportObjectRenderer.hasColor(table.getRows().getRow(i).getBGColor()))
					{
						writer.addAttribute(HtmlPrintWriterProperty.bgcolor, table.getRows().getRow(i).getBGColor().toHtml());
					}
					writer.renderBeginTag(HtmlPrintWriterTag.tr);

                    // An empty row spans all columns
                    int colSpan = table.getColumns().getCount() - 1;

					writer.writeAttributeInPixels(HtmlPrintWriterProperty.height, height);
					if (colSpan > 1)
					{
						writer.addAttribute(HtmlPrintWriterProperty.colspan, Integer.toString(colSpan));
					}
					writer.renderBeginTag(HtmlPrintWriterTag.td);
					writer.write("&nbsp;");
					writer.renderEndTag();
					writer.renderEndTag();
				}
			}
			else
			{

				if (ReportObjectRenderer.hasColor(table.getRows().getRow(i).getBGColor()))
				{
					writer.addAttribute(HtmlPrintWriterProperty.bgcolor, table.getRows().getRow(i).getBGColor().toHtml());
				}

				writer.renderBeginTag(HtmlPrintWriterTag.tr);

				// currentColN is the first column not yet covered in this row.
				int currentColN = 0;

				for (int k = 0; k < cells.getCount(); ++k)
				{
					PageTableCell32 cell = (PageTableCell32) cells.getCell(k);
					// Fills any gap before the cell with one spacer; with currentColN 1 and a cell
					// offset of 4, the spacer gets colspan 3.
					if (cell.getOffset() > currentColN)
					{
						int spanN = cell.getOffset() - currentColN;
						if (spanN > 1)
						{
							writer.addAttribute(HtmlPrintWriterProperty.colspan, Integer.toString(spanN));
						}
						writer.renderBeginTag(HtmlPrintWriterTag.td);
						writer.write("&nbsp;");
						writer.renderEndTag();
					}

					// Placeholder cells advance the column too, since the cell above spans down
					// over them with its rowspan.
					currentColN = cell.getOffset() + cell.getColSpan();

					if (cell.getReportObject() != null)
					{
						ReportObjectRenderer objectRender = topRender.createObjectRenderer(cell.getReportObject(), topRender);

						if (objectRender != null)
						{
    						// The cell's listeners add nowrap, colspan, rowspan and adornment
    						// attributes to the object's tags. A TooManyListenersException is
    						// logged and passed to throwWebReportingException with its own error
    						// code and a localized message.
    						try
                            {
                                objectRender.addBeforeRenderObjectTagEventListener(
                                        cell.getBeforeRenderObjectTagEventClass());
                            }
                            catch(java.util.TooManyListenersException ex)
                            {
                                logger.error("Unable to add BeforeRenderObjectTagEventListener", ex);
                                WebReportingException.throwWebReportingException(
                                        "CRSDK00000938", 0,
                                        CrystalReportViewerResourceManager.getString(
                                            "Error_BeforeRenderObjectTagEvent",
                                            topRender.getProductLocale()),
                                        ex);
                            }

            				try
                            {
                                 objectRender.addBeforeRenderDetailTagEventListener(
                                        cell.getBeforeRenderDetailTagEventClass());
                            }
                            catch(java.util.TooManyListenersException ex)
                            {
                                logger.error("Unable to add BeforeRenderDetailTagEventListener", ex);
                                WebReportingException.throwWebReportingException(
                                        "CRSDK00000939", 0,
                                        CrystalReportViewerResourceManager.getString(
                                            "Error_BeforeRenderDetailTagEvent",
                                            topRender.getProductLocale()),
                                    ex);
                            }

				            try
                            {
                                objectRender.addAfterRenderDetailTagEventListener(
                                        cell.getAfterRenderDetailTagEventClass());
                            }
                            catch(java.util.TooManyListenersException ex)
                            {
                                logger.error("Unable to add AfterRenderDetailTagEventListener", ex);
                                WebReportingException.throwWebReportingException(
                                        "CRSDK00000940", 0,
                                        CrystalReportViewerResourceManager.getString(
                                            "Error_AfterRenderDetailTagEvent",
                                            topRender.getProductLocale()),
                                        ex);
                            }
			                // The cell holds its section's origin, so the object renderer can work
			                // out the object's position on the page.
			                objectRender.setSectionOffsetXInPage(cell.getX());
			                objectRender.setSectionOffsetYInPage(cell.getY());

							objectRender.render(cell.getReportObject(), topRender, writer);
						}
					}
				}

				// Pads the row to the last column; with 6 columns and currentColN 3, the spacer
				// gets colspan 3.
				if (currentColN < table.getColumns().getCount() - 1)
				{
					int colSpan = table.getColumns().getCount() - 1 - currentColN;
					if (colSpan > 1)
					{
						writer.addAttribute(HtmlPrintWriterProperty.colspan, Integer.toString(colSpan));
					}
					writer.renderBeginTag(HtmlPrintWriterTag.td);
					writer.write("&nbsp;");
					writer.renderEndTag();
				}

				writer.renderEndTag();
			}
		}
		writer.renderEndTag();
	}
}
