package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.Box;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Boxes;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Field;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Grid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.OlapGrid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.OlapGridSectionHead;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Paragraph;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ParagraphElements;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Paragraphs;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObjects;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Section;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Sections;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Subreport;
import com.dranetor.sdk.occa.report.formatteddefinition.model.SubreportBase;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TabUnit;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TabUnits;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Text;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextLine;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextLines;

import java.io.IOException;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

/**
 * Server-side class for managing css stylesheet used in Html-rendering.
 */
public class StyleSheetManager
{
   /**
   * Create style sheet manager object which will extract both fontcolor
   * and adornment information from the report.
   */
   public StyleSheetManager()
      {
      // Create FontColor manager object (used to render report object font colors)
      if (this.m_fontColorManager == null) {
          this.m_fontColorManager = new FontColorManager();
      }

      // Create adornment manager object (used to render report object borders)
      if (this.m_adornmentManager == null) {
         this.m_adornmentManager = new AdornmentManager();
      }
   }

   /**
   * Create style sheet manager object according to specified style kind.
   */
   public StyleSheetManager(int styleKind)
      {
      if ((styleKind & StyleSheetManager.StyleKind.FONTCOLOR) != 0) {
         m_fontColorManager = new FontColorManager();
      }

      // Create adornment manager object (if specified)
      if ((styleKind & StyleSheetManager.StyleKind.ADORNMENT) != 0) {

         m_adornmentManager = new AdornmentManager();
      }
   }

   /**
   * Build style sheet from root report content.
   */
    public final void buildStyleSheet(java.lang.Object reportContent)
    {
      // Reset previously recorded info
      if (m_fontColorManager != null)
         m_fontColorManager.reset();
      if (m_adornmentManager != null)
         m_adornmentManager.reset();

      if (reportContent instanceof Page) {   // If it's page object

         Page page = (Page)reportContent;

         // Record page number
         if (m_fontColorManager != null)
            m_fontColorManager.setPageNumber(page.getPageNumber());
         if (m_adornmentManager != null)
            m_adornmentManager.setPageNumber(page.getPageNumber());

         // Build style sheet from all the sections
         buildStyleSheetFromPageObject(page);
      }
      else if (reportContent instanceof Section) {    // It's a section

         Section section = (Section)reportContent;

         // Build style sheet for the section only
         buildStyleSheetFromSection(section);
      }
      else if (reportContent instanceof ReportObject) {   // It's an report object

         ReportObject reportObject = (ReportObject)reportContent;

         // Build style sheet for the report object only
         buildStyleSheetFromReportObject(reportObject);
      }
   }

   /**
   * Build style sheet from report objects contained in the page object.
   */
   protected final void buildStyleSheetFromPageObject(Page page)
      {
      // Process collection of Sections
      Sections sections = page.getSections();
      if (sections != null) {

         for (int nSection = 0; nSection < sections.getCount(); nSection++) {

            // Add info from current section object
            Section section = sections.getSection(nSection);

            buildStyleSheetFromSection(section);
         }
      }

      // Process collection of Boxes
      Boxes boxes = page.getBoxes();

      int n = boxes.getCount();
      for (int i = 0; i < n; i++)
         {

         // Add info from current box object
         Box box = boxes.getBox(i);

         buildStyleSheetFromBox(box);
      }
   }

   /**
   * Build style sheet from Box object.
   */
   protected final void buildStyleSheetFromBox(Box box)
   {
      // Process adornment of report object
      if (m_adornmentManager != null) {
         if(box.getAdornment()!=null){
             m_adornmentManager.addAdornment(box.getAdornment());
         }
      }
   }
   
   /**
   * Build style sheet from report object contained in a section of the page object.
   */
   protected final void buildStyleSheetFromReportObject(ReportObject reportObject)
      {
      // Process adornment of report object
      if (m_adornmentManager != null) {
         m_adornmentManager.addAdornment(reportObject.getAdornment());
      }

      // Now, process the specific report object type
      switch (reportObject.getObjectType().value())
      {
         case ReportObjectInstanceKind._field:
         case ReportObjectInstanceKind._fieldInGrid:
         case ReportObjectInstanceKind._numberField:
         case ReportObjectInstanceKind._numberFieldInGrid:  {      // Field objects
            Field fieldObject = (Field)reportObject;

            // Process font color of report object
            if (m_fontColorManager != null) {
               m_fontColorManager.addFontColor(fieldObject.getFontColor());
            }
            break;
         }
         case ReportObjectInstanceKind._text:
         case ReportObjectInstanceKind._textInGrid:
         case ReportObjectInstanceKind._textfield:
         case ReportObjectInstanceKind._textfieldInGrid:   {                             // Text objects
            Text textObject = (Text)reportObject;
            // Get collection of paragraphs
            Paragraphs paragraphs = textObject.getParagraphs();

            // Iterate over paragraphs
            for (int nParagraph = 0; nParagraph < paragraphs.getCount(); nParagraph++) {

               // Get paragraph object
               Paragraph paragraph = paragraphs.getParagraph(nParagraph);

               // Get collection of text lines
               TextLines textLines = paragraph.getTextLines();

               // Iterate over text lines
               for (int nLine = 0; nLine < textLines.getCount(); nLine++) {
                  int nElement = 0;

                  // Get text line object
                  TextLine textLine = textLines.getTextLine(nLine);

                  // Get collection of paragraph elements in the text line
                  ParagraphElements paragraphElements = textLine.getParagraphElements();

                  // Get collection of tabunit
                  TabUnits tabUnits = textLine.getTabUnits();

                  // Iterate over paragraph elements
                  for (nElement = 0; nElement < paragraphElements.getCount(); nElement++) {

                     // Process font color of paragraph element
                     if (m_fontColorManager != null) {
                        m_fontColorManager.addFontColor(paragraphElements.getParagraphElement(nElement).getFontColor());
                     }
                  }

                  // Iterate over tabunits
                  for (int nTabUnit = 0; nTabUnit < tabUnits.getCount(); nTabUnit++) {

                     // Get tab unit object
                     TabUnit tabUnit = tabUnits.getTabUnit(nTabUnit);

                     // Get collection of paragraph elements in the tab unit
                     ParagraphElements tabUnitParagraphElements = tabUnit.getParagraphElements();

                     // Iterate over paragraph elements
                     for (nElement = 0; nElement < tabUnitParagraphElements.getCount(); nElement++) {

                        // Process font color of paragraph element
                        if (m_fontColorManager != null) {
                           m_fontColorManager.addFontColor(tabUnitParagraphElements.getParagraphElement(nElement).getFontColor());
                        }
                     }
                  }
               }
            }
            break;
         }
         case ReportObjectInstanceKind._subreport:   // Subreport object
         {
            SubreportBase subreportObject = (SubreportBase)reportObject;

            // Process font color of report object
            if (m_fontColorManager != null) {
               m_fontColorManager.addFontColor(subreportObject.getFontColor());
            }

            if (subreportObject instanceof Subreport) {

               // Build style sheet from subreport page object
               Page subreportPage = ((Subreport)subreportObject).getSubreportPage();
               if (subreportPage != null) {
                  buildStyleSheetFromPageObject(subreportPage);
               }
            }
            break;
         }
         case ReportObjectInstanceKind._grid: {   // Grid object

            Grid gridObject = (Grid)reportObject;

            // Get collection of report objects in grid
            ReportObjects inGridReportObjects = gridObject.getInGridReportObjects();
            for (int nObj = 0; nObj < inGridReportObjects.getCount(); nObj++) {

               // Get current report object from the collection
               ReportObject reportObjectInGrid = inGridReportObjects.getReportObject(nObj);

               // Build style sheet from inner Grid objects
               buildStyleSheetFromReportObject(reportObjectInGrid);
            }

            break;
         }
         case ReportObjectInstanceKind._olapGrid:   {   // OlapGrid object

            OlapGrid olapGridObject = (OlapGrid)reportObject;

            // Get sectionhead object
            OlapGridSectionHead olapGridSectHead = olapGridObject.getOlapGridSectionHead();

            // Process the section head object itself
            buildStyleSheetFromReportObject(olapGridSectHead);

            // Process objects in section head
            ReportObjects inSecHeadObjects = olapGridSectHead.getInSectHeadObjects();
            for (int nObjInSectHead = 0; nObjInSectHead < inSecHeadObjects.getCount(); nObjInSectHead++) {

               // Get current report object from the collection
               ReportObject reportObjectInSectHead = inSecHeadObjects.getReportObject(nObjInSectHead);

               // Process objects in section head
               buildStyleSheetFromReportObject(reportObjectInSectHead);
            }

            // Process grid object
            buildStyleSheetFromReportObject(olapGridObject.getGrid());

            break;
         }
      }
   }

   /**
   * Build style sheet from report objects contained in the section.
   */
   protected final void buildStyleSheetFromSection(Section section)
      {
      // Process collection of ReportObjects
      ReportObjects reportObjects = section.getReportObjects();
      if (reportObjects != null) {

         for (int nRptObject = 0; nRptObject < reportObjects.getCount(); nRptObject++) {

            // Add info from current report object
            ReportObject reportObject = reportObjects.getReportObject(nRptObject);

            buildStyleSheetFromReportObject(reportObject);
         }
      }
   }

   /**
   * Get adornment manager object.
   */
   public final AdornmentManager getAdornmentManager()
      {
      return m_adornmentManager;
   }

   /**
   * Get first style sheet flag.
   */
   public final boolean getFirstStyleSheet()
      {
      return m_FirstStyleSheet;
   }

   /**
   * Get font color manager object.
   */
   public final FontColorManager getFontColorManager()
      {
      return m_fontColorManager;
   }

   /**
   * Render style sheet into output.
   */
public void renderStyleSheet(CrystalHtmlTextWriter writer) throws IOException
      {
      // Render stylesheet
      if (m_fontColorManager != null)
         m_fontColorManager.renderStyleSheet(writer);
      if (m_adornmentManager != null)
         m_adornmentManager.renderStyleSheet(writer);
   }

   /**
   * Set first style sheet flag.
   */
   public final void setFirstStyleSheet(boolean value)
      {
      m_FirstStyleSheet = value;
   }

   public static final class StyleKind
   {

      private StyleKind(int styleKind)
      {
         this._value = styleKind;
      }
      private int _value;

      /**
       * Flag selecting the font color manager
       */
      public static final int FONTCOLOR = 1;
      /**
       * Flag selecting the adornment manager
       */
      public static final int ADORNMENT = 2;
      public static final StyleKind fontColor = new StyleKind(FONTCOLOR);
      public static final StyleKind adornment = new StyleKind(ADORNMENT);

      /**
       * Returns the integer style kind.
       */
      public int value()
      {
         return _value;
      }
   }

protected FontColorManager m_fontColorManager = null;   // Font color manager object
protected AdornmentManager m_adornmentManager = null;   // border manager object
protected boolean m_FirstStyleSheet = true;             // first write style sheet flag
}
