/*
 * Turns a serialized page, read as a stream of typed TSLV records, into a formatted Page model.
 * getPage binds a TSLVReader to the stream. loadEPF then dispatches each record by its type number
 * to a loader object and files the result into the factory's lists and cursors: current report,
 * page, section, cross tab, OLAP head and paragraph list. buildPage copies page-level settings
 * onto the first page collected. Record order matters: instance records attach to whatever section
 * or cross tab an earlier record opened, and image records go to the report picked by a running
 * index. All of this state lives in the instance, so resetFactory must run before the factory
 * parses another stream.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.torvevia.report.web.shared.WebReportLogger;
import com.dranetor.report.tslvreader.TSLVHeaderData;
import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * Every parse writes into instance fields, so one instance cannot parse two streams at the same
 * time, and it must be reset between streams. Loaders are handed the factory itself, whose
 * package-level accessors expose the shared tables and cursors.
 */
public class EPFPageFactory
{

    /**
     * resets the factory for reuse
     *
     */
    public void resetFactory()
    {
        // Clears every per-document table and cursor so that a later loadEPF starts from empty
        // state; most lists are cleared in place rather than reallocated.
        epfReportOptions = null;
        epfPrinterInfo = null;
        epfObjectFormats.clear();
        epfFontColors.clear();
        epfFieldFormats.clear();
        epfAdornments.clear();
        epfSectionOptions.clear();
        epfGridLines.clear();
        epfStyleSheetNames.clear();
        epfReports.clear();
        epfPages.clear();
        // epfParagraphs may be null here because the end-of-text records set it to null, or it may
        // refer to a paragraph vector taken from a text loader; a fresh vector is made only in the
        // null case, otherwise the vector it currently refers to is emptied.
        if (epfParagraphs == null)
            epfParagraphs = new Vector<EPFParagraph>();
        else
            epfParagraphs.clear();
        currentSection = null;
        currentCrossTab = null;
        currentOlapSectHead = null;
        currentGridForOlap = null;
        // The grid index and the image, flash and on-demand counters restart at zero, so the first
        // report of the next stream is again index 0 for image and flash routing.
        currentGridIndexForOlap = 0;
        currentImageReportIndex = 0;
        currentFlashReportIndex = 0;
        onDemandSubreportIndex = 0;
        epfViewContext = null;

        epfDebugInfo = null;
        // The field value context list gets a new vector here instead of being cleared in place.
        epfFieldValueDataContexts = new Vector<String>();

        // Image options return to their constructor defaults, so a caller that wants other
        // settings must call setCanRenderEMF or setCreateImagesOnLoad again after each reset.
        canRenderEMF = true;
        createImagesOnLoad = true;
        inBackgroundImageBlock = false;
    }

    /**
     * reads a serialized EPF page from an input stream
     * @param fileStream file stream
     * @return serialized EPF page from an input stream
     */
    private EPFPage buildEPFPage(DataInputStream fileStream)
    {
        // Only the first page collected is returned, even when the stream held further pages or
        // subreport pages; if loadEPF succeeds without any page record, firstElement throws
        // NoSuchElementException, which getPage catches and turns into null.
        TSLVReader tslvReader = new TSLVReader();
        // initRead must come before the first readRecord call made inside loadEPF.
        tslvReader.initRead(fileStream);

        // read the document
        return loadEPF(tslvReader) ? epfPages.firstElement() : null;
    }

    /**
     * creates a formatted page model from a serialized EPF page
     * @param epfPage serialized EPF page
     * @return formatted page model
     * @throws Exception  on error
     */
    private Page buildPage(EPFPage epfPage) throws Exception
    {
        // create the actual page from the parsed page
        Page page = epfPage.getPage();

        // set the printer info
        if (epfPrinterInfo != null)
        {
            // Printer info and report options are present whenever their record appeared; since a
            // record that hit the end makes loadEPF return false, buildPage only ever sees records
            // that loaded fully.
            page.setPrinterInfo(epfPrinterInfo.getPrinterInfo());
        }

        // set the report options
        if (epfReportOptions != null)
        {
            page.setViewOptions(epfReportOptions.getReportOptions());
        }

        if (epfViewContext != null)
        {
            // View context and debug information are stored by loadEPF only when their own load
            // completed, so a null here means no such record was read.
            page.setViewContext(epfViewContext.getViewContext());
        }

        if (epfDebugInfo != null)
        {
            page.setDebugInformation(epfDebugInfo.getDebugInformation());
        }
        // The setter is skipped when no type-120 record was read, so an empty list is never passed
        // to the page.
        if (epfFieldValueDataContexts != null && epfFieldValueDataContexts.size() > 0)
        {
            page.setFieldValueDataContextList(epfFieldValueDataContexts);
        }

        return page;
    }

    /**
     * returns the current field format
     * @return field format
     */
    private EPFFieldFormat getCurFieldFormat()
    {
        // Returns the format opened by the most recent type-16 record; Vector.lastElement throws
        // NoSuchElementException when none exists yet, so a string format record must follow a
        // field format record.
        return epfFieldFormats.lastElement();
    }

    /**
     * returns the current page
     * @return page
     */
    private EPFPage getCurPage()
    {
        // The same rule holds for pages: a section, line, box or place holder record that arrives
        // before any type-9 or type-11 page record throws here.
        return epfPages.lastElement();
    }

    /**
     * returns the current paragraph
     * @return paragraph
     */
    private EPFParagraph getCurParagraph()
    {
        // Reads the paragraph list opened by the last text record; if an end-of-text record has
        // set the list to null this throws NullPointerException, and if the list is empty it
        // throws NoSuchElementException.
        return epfParagraphs.lastElement();
    }

    /**
     * returns the current report
     * @return report
     */
    EPFReport getCurReport()
    {
        // The most recently added report or subreport; object-definition records such as field,
        // text, box, chart and section objects attach to it, so at least one type-3 or type-5
        // record must precede them.
        return epfReports.lastElement();
    }

    /**
     * returns the current section
     * @return section
     */
    EPFSection getCurSection()
    {
        // Null before the first section record and after each end-section record (47); instance
        // records read in that state have no section to attach to.
        return currentSection;
    }

    /**
     * returns nth adornment from the list
     * @return adornment
     * @param index index of the adornment
     */
    EPFAdornment getNthAdornment(int index)
    {
        // Out-of-range indexes, negative ones included, give null instead of throwing; for
        // example, with 2 adornments, index 2 or -1 returns null. The other getNth accessors apply
        // the same bounds check.
        return index >= 0 && index < epfAdornments.size() ? epfAdornments.elementAt(index) : null;
    }

    /**
     * returns the nth field format
     * @return field format
     * @param index index of the field format
     */
    EPFFieldFormat getNthFieldFormat(int index)
    {
        // Field format positions count type-16 records in arrival order, starting at 0.
        return index >= 0 && index < epfFieldFormats.size() ? epfFieldFormats.elementAt(index) : null;
    }

    /**
     * returns the nth font color
     * @return font color
     * @param index index of the font color
     */
    EPFFontColor getNthFontColor(int index)
    {
        // Font color positions follow the order of type-13 records; those records are appended
        // even when their load hit the end, so positions stay in step with record order.
        return index >= 0 && index < epfFontColors.size() ? epfFontColors.elementAt(index) : null;
    }

    /**
     * returns nth grid line
     * @return grid line
     * @param index index of the grid line
     */
    EPFGridLine getNthGridLine(int index)
    {
        // Grid line positions follow the order of type-87 records.
        return index >= 0 && index < epfGridLines.size() ? epfGridLines.elementAt(index) : null;
    }

    /**
     * returns the nth object format
     * @return object format
     * @param index index of the object format
     */
    EPFObjectFormat getNthObjectFormat(int index)
    {
        // Object format positions follow the order of type-14 records.
        return index >= 0 && index < epfObjectFormats.size() ? epfObjectFormats.elementAt(index) : null;
    }

    /**
     * returns the nth page
     * @return page
     * @param index index of the page
     */
    EPFPage getNthPage(int index)
    {
        // Pages from type-9 and type-11 records share one list, so subreport pages also take up
        // positions.
        return index >= 0 && index < epfPages.size() ? epfPages.elementAt(index) : null;
    }

    /**
     * returns the nth report
     * @return report
     * @param index index of the report
     */
    private EPFReport getNthReport(int index)
    {
        // Reports and subreports share one list in arrival order, so the image and flash report
        // indexes count both kinds.
        return index >= 0 && index < epfReports.size() ? epfReports.elementAt(index) : null;
    }

    /**
     * returns the nth section options
     * @return section options
     * @param index index of the section options
     */
    EPFSectionOptions getNthSectionOptions(int index)
    {
        // Section option positions follow the order of type-92 records.
        return index >= 0 && index < epfSectionOptions.size() ? epfSectionOptions.elementAt(index) : null;
    }

    /**
     * returns the nth style sheet name
     * @return style sheet name
     * @param index index of the style sheet name
     */
    EPFStyleSheetName getNthStyleSheetName(int index)
    {
        // Style sheet name positions follow the order of type-93 records.
        return index >= 0 && index < epfStyleSheetNames.size() ? epfStyleSheetNames.elementAt(index) : null;
    }

    /**
     * returns the next on-demand subreport index
     * @return on-demand subreport index
     */
    int getOnDemandSubreportIndex()
    {
        // Post-increment: the first call returns 0, the next 1, and so on until resetFactory sets
        // the counter back to 0; each call uses up a number even if the caller discards it.
        return onDemandSubreportIndex++;
    }

    /**
     * creates a formatted page model from a serialized EPF page
     * @param epfStream file stream
     * @return formatted page model
     */
    public Page getPage(DataInputStream epfStream)
    {
        try
        {
            // Any exception from parsing or model building is logged and mapped to null, including
            // runtime ones thrown by out-of-order records inside the switch, so callers see null
            // for every kind of failure.
            EPFPage epfPage = buildEPFPage(epfStream);
            // A stream that ended without a type-0 record yields null here, and buildPage never
            // runs for it.
            return epfPage == null ? null : buildPage(epfPage);
        } catch (Exception e)
        {
            logger.error("Unable to get EPF Page from InputStream", e);
            return null;
        }
    }

    /**
     * loads the EPF page from a TSLV file
     * @param tslvReader TSLV file
     * @return true if the end record was reached
     */
    private boolean loadEPF(TSLVReader tslvReader)
    {
        TSLVHeaderData header;
        // A one-element array lets readRecord report end-of-stream back to this loop; each
        // loader's boolean result is also written into the same slot, so one check after the
        // switch covers both sources.
        boolean[] isEnd = new boolean[1];
        isEnd[0] = false;
        // These locals only hold the last target looked up and carry no meaning from one record to
        // the next.
        EPFReport curEPFReport = null;
        EPFFieldFormat curEPFFieldFormat = null;
        EPFParagraph curEPFParagraph = null;
        EPFPage curEPFPage = null;

        // The loop ends only by return: true on a type-0 record; false when the reader or a loader
        // reports the end, or when readRecord throws.
        for (; ; )
        {
            try
            {
                header = tslvReader.readRecord(isEnd);
                // Reaching the physical end before a type-0 record counts as failure, not success.
                if (isEnd[0])
                    return false;
            } catch (Exception e)
            {
                // Only exceptions from reading the header are caught here; exceptions thrown
                // inside the switch propagate up to getPage.
                logger.error("Unable to load EPF from TSLVReader", e);
                return false;
            }
            // Record types are matched as plain numbers; a type with no case does nothing, and the
            // loop moves on to the next header.
            switch (header.recordType)
            {
                // Type 0 is the only successful exit from loadEPF.
                case 0:
                    // end of stream
                    return true;


                case 3: {
                    // Report

                    EPFReport report = new EPFReport();
                    // The report is appended even if its load hit the end; the check after the
                    // switch then stops the loop.
                    isEnd[0] = report.load(tslvReader);
                    epfReports.addElement(report);
                    break;
                }


                case 5: {
                    // Subreport

                    EPFReport subReport = new EPFReport();
                    // The subreport flag is set before loading, and the subreport goes into the
                    // same list as top-level reports.
                    subReport.setIsSubreport(true);
                    isEnd[0] = subReport.load(tslvReader);
                    epfReports.addElement(subReport);
                    break;
                }


                case 9: {
                    EPFPage page = new EPFPage();
                    // The page loader receives the factory; the page is appended whatever load
                    // returns and becomes the current page for later records.
                    isEnd[0] = page.load(this, tslvReader);
                    epfPages.addElement(page);
                    break;
                }


                case 11: {
                    // A subreport page record builds an empty page marked as a subreport without
                    // calling any loader; it becomes the current page for the section, line, box
                    // and place holder records that follow.
                    EPFPage subPage = new EPFPage();
                    subPage.setIsSubreport(true);
                    epfPages.addElement(subPage);
                    break;
                }


                case 46: {
                    // Section

                    curEPFPage = getCurPage();
                    EPFSection section = new EPFSection();
                    isEnd[0] = section.load(this, tslvReader);
                    // The section becomes current only if it loaded fully; instance records then
                    // attach to it until a type-47 record or the next section record replaces it.
                    if (!isEnd[0])
                    {
                        curEPFPage.addSection(section);
                        currentSection = section;
                    }
                    break;
                }


                // After an end-section record, instance records need a new section record before
                // they can attach.
                case 47: {
                    // End Section

                    currentSection = null;
                    break;
                }


                // Group and details bracketing records (17 to 20) build nothing here; the nesting
                // they mark is not tracked.
                case 17: {
                     //Group

                    break;
                }


                case 18: {
                    // End Group

                    break;
                }


                case 19: {
                    // Details

                    break;
                }


                case 20: {
                    // End Details

                    break;
                }


                // Field instances, like most instance records below, go into currentSection, so a
                // section record must be open.
                case 48: {
                    // Field instance

                    EPFField fieldInstance = new EPFField();
                    isEnd[0] = fieldInstance.load(this, tslvReader);
                    if (!isEnd[0])
                        currentSection.addReportObjectInstance(fieldInstance);
                    break;
                }


                case 73: {
                    // JPeg image

                    EP_BitmapImage epfJPEG = new EPFJPEGImage();
                    isEnd[0] = epfJPEG.load(tslvReader);
                    if (!isEnd[0])
                    {
                        // JPEG, PNG, bitmap and metafile images all pass through addImage, which
                        // chooses between the background collection and the report at
                        // currentImageReportIndex.
                        addImage(epfJPEG);
                    }
                    break;
                }


                case 49: {
                    // Text instance

                    EPFText textInstance = new EPFText();
                    isEnd[0] = textInstance.load(this, tslvReader);
                    if (!isEnd[0])
                    {
                        currentSection.addReportObjectInstance(textInstance);
                        // The text's own paragraph vector becomes the target for the paragraph
                        // records (30) that follow, so paragraphs, lines and elements nest into
                        // this text until its end record (50) sets the target to null.
                        epfParagraphs = textInstance.getParagraphs();
                    }
                    break;
                }


                case 50: {
                    // End Text instance

                    epfParagraphs = null;
                    break;
                }


                case 51: {
                    // Static text instance

                    EPFText staticTextInstance = new EPFText();
                    // Unlike a type-49 text instance, a static text instance does not redirect the
                    // paragraph target.
                    isEnd[0] = staticTextInstance.load(this, tslvReader);
                    if (!isEnd[0])
                        currentSection.addReportObjectInstance(staticTextInstance);
                    break;
                }


                case 62: {
                    // Graphic instance

                    EPFGraphic graphicInstance = new EPFGraphic();
                    isEnd[0] = graphicInstance.load(this, tslvReader);
                    if (!isEnd[0])
                        currentSection.addReportObjectInstance(graphicInstance);
                    break;
                }


                case 79: {
                    // Map Instance

                    EPFMap mapInstance = new EPFMap();
                    isEnd[0] = mapInstance.load(this, tslvReader);
                    short imageIndex = mapInstance.getImageIndex();

                    // Map instances are kept only for an image index from 0 up to 32766; for
                    // example, -1 or Short.MAX_VALUE (32767) drops the instance even though its
                    // record was read.
                    if (!isEnd[0] && imageIndex >= 0 && imageIndex < Short.MAX_VALUE)
                        currentSection.addReportObjectInstance(mapInstance);
                    break;
                }


                case 63: {
                    // Chart instance

                    EPFChart chartInstance = new EPFChart();
                    isEnd[0] = chartInstance.load(this, tslvReader);
                    if (!isEnd[0])
                        currentSection.addReportObjectInstance(chartInstance);
                    break;
                }


                case 64: {
                    // BLOB field bitmap instance

                    EPFBlobField blobFieldBmpInstance = new EPFBlobField();
                    isEnd[0] = blobFieldBmpInstance.load(this, tslvReader);
                    if (!isEnd[0])
                        currentSection.addReportObjectInstance(blobFieldBmpInstance);
                    break;
                }


                case 65: {
                    // BLOB field OLE instance

                    EPFBlobField blobFieldOleInstance = new EPFBlobField();
                    isEnd[0] = blobFieldOleInstance.load(this, tslvReader);
                    if (!isEnd[0])
                        currentSection.addReportObjectInstance(blobFieldOleInstance);
                    break;
                }


                case 66: {
                    // Subreport instance

                    EPFSubreport subreportInstance = new EPFSubreport();
                    isEnd[0] = subreportInstance.load(this, tslvReader);
                    if (!isEnd[0])
                        currentSection.addReportObjectInstance(subreportInstance);
                    break;
                }


                case 80: {
                    // OOP subreport instance

                    EPFOOPSubreport oopSubreportInstance = new EPFOOPSubreport();
                    isEnd[0] = oopSubreportInstance.load(this, tslvReader);
                    if (!isEnd[0])
                        currentSection.addReportObjectInstance(oopSubreportInstance);
                    break;
                }


                case 70: {
                    // SAP integration kit subreport instance

                    break;
                }


                case 90: {
                    // none-SAP integration kit subreport instance

                    break;
                }


                // While the flash flag set by type 114 is on, until type 115 clears it, OLE object
                // records are skipped without calling a loader.
                case 45: {
                    // OLE object

                    if (!inFlashRecord)
                    {
                        curEPFReport = getCurReport();
                        EPFOleObject oleObject = new EPFOleObject();
                        isEnd[0] = oleObject.load(tslvReader);
                        if (!isEnd[0])
                            curEPFReport.addReportObject(oleObject);
                    }
                    break;
                }


                // OLE instances are likewise skipped while the flash instance flag is on, from
                // type 116 until type 117.
                case 69: {
                    // OLE instance
                    if (!inFlashInstanceRecord)
                    {
                        EPFOle oleInstance = new EPFOle();
                        isEnd[0] = oleInstance.load(this, tslvReader);
                        if (!isEnd[0])
                            currentSection.addReportObjectInstance(oleInstance);
                    }
                    break;
                }


                case 67: {
                    // Line

                    curEPFPage = getCurPage();
                    EPFLine lineInstance = new EPFLine();
                    isEnd[0] = lineInstance.load(this, tslvReader);
                    if (!isEnd[0])
                        curEPFPage.addLine(lineInstance);
                    break;
                }


                case 43: {
                    // Line Object

                    curEPFReport = getCurReport();
                    EPFLineObject lineObject = new EPFLineObject();
                    isEnd[0] = lineObject.load(tslvReader);
                    if (!isEnd[0])
                        curEPFReport.addReportObject(lineObject);
                    break;
                }


                case 68: {
                    // Box Instance

                    curEPFPage = getCurPage();
                    EPFBox boxInstance = new EPFBox();
                    isEnd[0] = boxInstance.load(this, tslvReader);
                    if (!isEnd[0])
                        curEPFPage.addBox(boxInstance);
                    break;
                }


                case 44: {
                    // Box Object

                    curEPFReport = getCurReport();
                    EPFBoxObject boxObject = new EPFBoxObject();
                    isEnd[0] = boxObject.load(tslvReader);
                    if (!isEnd[0])
                        curEPFReport.addReportObject(boxObject);
                    break;
                }


                case 77: {
                    // Png image

                    EP_BitmapImage epfPNG = new EPFPNGImage();
                    isEnd[0] = epfPNG.load(tslvReader);
                    if (!isEnd[0])
                    {
                        addImage(epfPNG);
                    }
                    break;
                }


                case 72: {
                    // Bitmap image

                    EPFDIBImage epfDIB = new EPFDIBImage();
                    // The bitmap is given createImagesOnLoad before loading; the JPEG and PNG
                    // branches do not pass this setting.
                    epfDIB.setCreateImageOnLoad(createImagesOnLoad);
                    isEnd[0] = epfDIB.load(tslvReader);
                    if (!isEnd[0])
                    {
                        addImage(epfDIB);
                    }
                    break;
                }


                case 106: {
                    // Enhanced metafile
                    if (!canRenderEMF && createImagesOnLoad)
                    {
                        // doesn't need to cache image metadata
                        break;
                    }

                    EPEnhancedMetafile epfEMF = new EPEnhancedMetafile();
                    epfEMF.setCanBeRendered(canRenderEMF);
                    epfEMF.setCreateImageOnLoad(createImagesOnLoad);
                    isEnd[0] = epfEMF.load(tslvReader);
                    if (!isEnd[0])
                    {
                        addImage(epfEMF);
                    }
                    break;
                }


                // Each type-71 record moves image routing one report forward; for example, images
                // after the first 71 go to position 1, which may be a subreport because both kinds
                // share the list.
                case 71: {
                    // Move on to the images of the next report.
                    currentImageReportIndex++;
                    break;
                }

                case 26: {
                    // FieldObject

                    curEPFReport = getCurReport();
                    EPFFieldObject fieldObject = new EPFFieldObject();
                    isEnd[0] = fieldObject.load(tslvReader);
                    if (!isEnd[0])
                        curEPFReport.addReportObject(fieldObject);
                    break;
                }


                case 27: {
                    // Text object

                    curEPFReport = getCurReport();
                    EPFTextObject textObject = new EPFTextObject();
                    isEnd[0] = textObject.load(tslvReader);
                    if (!isEnd[0])
                        curEPFReport.addReportObject(textObject);
                    break;
                }


                case 28: {
                    // Static text object

                    curEPFReport = getCurReport();
                    EPFTextObject staticTextObject = new EPFTextObject();
                    isEnd[0] = staticTextObject.load(tslvReader);
                    if (!isEnd[0])
                    {
                        curEPFReport.addReportObject(staticTextObject);
                        // A static text object redirects paragraph records into its own paragraph
                        // list until the end record (29) sets the target to null; a plain text
                        // object (27) does not redirect it.
                        epfParagraphs = staticTextObject.getEpfParagraphs();
                    }
                    break;
                }


                case 29: {
                    // End TextObject

                    epfParagraphs = null;
                    break;
                }


                case 30: {
                    // Paragraph

                    EPFParagraph paragraph = new EPFParagraph();
                    isEnd[0] = paragraph.load(tslvReader);
                    // The paragraph is appended to whatever list epfParagraphs currently refers
                    // to; after an end-of-text record that reference is null and this line throws.
                    if (!isEnd[0])
                        epfParagraphs.addElement(paragraph);
                    break;
                }


                case 32: {
                    // Text line

                    curEPFParagraph = getCurParagraph();
                    EPFTextLine textLine = new EPFTextLine();
                    isEnd[0] = textLine.load(tslvReader);
                    if (!isEnd[0])
                    {
                        Vector<EPFTextLine> textLines = curEPFParagraph.getTextLines();
                        textLines.addElement(textLine);
                    }
                    break;
                }


                case 95: {
                    // Tab unit

                    curEPFParagraph = getCurParagraph();
                    EPFTabUnit tabUnit = new EPFTabUnit();
                    isEnd[0] = tabUnit.load(tslvReader);
                    if (!isEnd[0])
                    {
                        // Tab units join the last line of the last paragraph, so a text line
                        // record must come before them in that paragraph.
                        EPFTextLine curTextLine = curEPFParagraph.getLastLine();
                        curTextLine.getTabUnits().addElement(tabUnit);
                    }

                    break;
                }


                case 34: {
                    // Tab stop

                    curEPFParagraph = getCurParagraph();
                    EPFTabStop tabStop = new EPFTabStop();
                    isEnd[0] = tabStop.load( tslvReader);
                    if (!isEnd[0])
                    {
                        Vector<EPFTabStop> tabStops = curEPFParagraph.getTabStops();
                        // Tab stops belong to the paragraph itself, not to a line.
                        tabStops.addElement(tabStop);
                    }
                    break;
                }


                case 33: {
                    // End Text line

                    break;
                }


                case 35: {
                    // Text Element

                    curEPFParagraph = getCurParagraph();
                    EPFTextElement textElement = new EPFTextElement();
                    isEnd[0] = textElement.load(this, tslvReader);
                    if (!isEnd[0])
                    {
                        EPFTextLine curTextLine = curEPFParagraph.getLastLine();
                        Vector<EPFTabUnit> curTabUnits = curTextLine.getTabUnits();
                        Vector<EPFParagraphElementBase> curParagraphElements;
                        // The element goes into the newest tab unit when the line has any,
                        // otherwise straight into the line; for example, a line with two tab units
                        // receives the element in the second one.
                        if (curTabUnits.size() > 0)
                        {
                            EPFTabUnit curTabUnit = curTabUnits.lastElement();
                            curParagraphElements = curTabUnit.getParagraphElements();
                        }
                        else
                            curParagraphElements = curTextLine.getParagraphElements();
                        curParagraphElements.addElement(textElement);
                    }
                    break;
                }


                case 36: {
                    // Tab Element

                    curEPFParagraph = getCurParagraph();
                    // Tab elements are placed by the same rule as text elements: into the last tab
                    // unit if the line has one, otherwise into the line.
                    EPFTabElement tabElement = new EPFTabElement();
                    isEnd[0] = tabElement.load(this, tslvReader);
                    if (!isEnd[0])
                    {
                        EPFTextLine curTextLine = curEPFParagraph.getLastLine();
                        Vector<EPFTabUnit> curTabUnits = curTextLine.getTabUnits();
                        Vector<EPFParagraphElementBase> curParagraphElements;
                        if (curTabUnits.size() > 0)
                        {
                            EPFTabUnit curTabUnit = curTabUnits.lastElement();
                            curParagraphElements = curTabUnit.getParagraphElements();
                        }
                        else
                            curParagraphElements = curTextLine.getParagraphElements();
                        curParagraphElements.addElement(tabElement);
                    }
                    break;
                }


                case 39: {
                    // Graphic Object

                    curEPFReport = getCurReport();
                    EPFGraphicObject graphicObject = new EPFGraphicObject();
                    isEnd[0] = graphicObject.load(tslvReader);
                    if (!isEnd[0])
                        curEPFReport.addReportObject(graphicObject);
                    break;
                }


                case 78: {
                    // Map Object

                    curEPFReport = getCurReport();
                    EPFMapObject mapObject = new EPFMapObject();
                    isEnd[0] = mapObject.load(tslvReader);
                    if (!isEnd[0])
                        curEPFReport.addReportObject(mapObject);
                    break;
                }


                case 76: {
                    // Totaller Node ID

                    curEPFReport = getCurReport();
                    // Totaller node IDs are stored on the current report through their own method,
                    // separately from its report objects.
                    EPFTotallerNodeID nodeID = new EPFTotallerNodeID();
                    isEnd[0] = nodeID.load(tslvReader);

                    if (!isEnd[0])
                        curEPFReport.addTotallerNodeID(nodeID);
                    break;
                }


                case 40: {
                    // Chart Object

                    curEPFReport = getCurReport();
                    EPFChartObject chartObject = new EPFChartObject();
                    isEnd[0] = chartObject.load(tslvReader);
                    if (!isEnd[0])
                        curEPFReport.addReportObject(chartObject);
                    break;
                }


                case 41: {
                    // BLOB field object

                    curEPFReport = getCurReport();
                    EPFBlobFieldObject blobFieldObject = new EPFBlobFieldObject();
                    isEnd[0] = blobFieldObject.load(tslvReader);
                    if (!isEnd[0])
                        curEPFReport.addReportObject(blobFieldObject);
                    break;
                }


                case 42: {
                    // Subreport object

                    curEPFReport = getCurReport();
                    EPFSubreportObject subreportObject = new EPFSubreportObject();
                    isEnd[0] = subreportObject.load(tslvReader);
                    if (!isEnd[0])
                        curEPFReport.addReportObject(subreportObject);
                    break;
                }


                case 75: {
                    // Text instance in Subreport

                    break;
                }


                case 74: {
                    // Text object in Subreport

                    break;
                }


                case 38: {
                    // cross tab object

                    curEPFReport = getCurReport();
                    EPFCrossTabObject crossTabObject = new EPFCrossTabObject();
                    isEnd[0] = crossTabObject.load(tslvReader);
                    if (!isEnd[0])
                        curEPFReport.addReportObject(crossTabObject);
                    break;
                }


                case 52: {
                    // Cross tab instance

                    EPFCrossTab crossTabInstance = new EPFCrossTab();
                    isEnd[0] = crossTabInstance.load(this, tslvReader);
                    if (!isEnd[0])
                    {
                        // The cross tab is remembered twice: as the target for rows, labels,
                        // columns and grid line instances until type 53, and as the grid that a
                        // later OLAP grid record may replace.
                        currentCrossTab = crossTabInstance;
                        currentGridForOlap = crossTabInstance;
                        // The index is read before the add, so it equals the cross tab's position;
                        // with 3 instances already in the section, the cross tab gets index 3.
                        currentGridIndexForOlap = currentSection.getReportObjectInstancesCount();
                        currentSection.addReportObjectInstance(crossTabInstance);
                    }
                    break;
                }


                // Ending a cross tab leaves currentGridForOlap set, so an OLAP grid record that
                // comes after the end can still replace it.
                case 53: {
                    // End Cross tab instance

                    currentCrossTab = null;
                    break;
                }


                case 54: {
                    // Cross tab row

                    EPFCrossTabRow crossTabRow = new EPFCrossTabRow();
                    isEnd[0] = crossTabRow.load(tslvReader);
                    // Rows, labels and columns all need an open cross tab and go into its single
                    // area list in arrival order.
                    if (!isEnd[0])
                        currentCrossTab.addCrossTabArea(crossTabRow);
                    break;
                }


                case 56: {
                    // Cross tab label

                    EPFCrossTabLabel crossTabLabel = new EPFCrossTabLabel();
                    isEnd[0] = crossTabLabel.load(tslvReader);
                    if (!isEnd[0])
                        currentCrossTab.addCrossTabArea(crossTabLabel);
                    break;
                }


                case 55: {
                    // Cross tab column

                    EPFCrossTabColumn crossTabColumn = new EPFCrossTabColumn();
                    isEnd[0] = crossTabColumn.load(tslvReader);
                    if (!isEnd[0])
                        currentCrossTab.addCrossTabArea(crossTabColumn);
                    break;
                }


                case 59: {
                    // Text instance in Cross tab

                    EPFTextInCrossTab textInGrid = new EPFTextInCrossTab();
                    isEnd[0] = textInGrid.load(this, tslvReader);

                    // Objects inside a grid go to an open OLAP section head first, otherwise to
                    // the open cross tab; with neither open, the object is read but not attached.
                    // Attachment here does not wait for the end check after the switch.
                    if (currentOlapSectHead != null)
                    {
                        currentOlapSectHead.addInOlapReportObjectInstance(textInGrid);
                    }
                    else if (currentCrossTab != null)
                    {
                        currentCrossTab.addInCrossTabReportObjectInstance(textInGrid);
                    }

                    // The paragraph target switches to this object's paragraphs whatever its load
                    // returned; type 60 clears it again.
                    epfParagraphs = textInGrid.getParagraphs();
                    break;
                }


                case 60: {
                    // End Text instance in Cross tab

                    epfParagraphs = null;
                    break;
                }


                case 61: {
                    // Static text instance in Cross tab

                    EPFTextInCrossTab staticTextInGrid = new EPFTextInCrossTab();
                    isEnd[0] = staticTextInGrid.load(this, tslvReader);

                    if (currentOlapSectHead != null)
                    {
                        currentOlapSectHead.addInOlapReportObjectInstance(staticTextInGrid);
                    }
                    else if (currentCrossTab != null)
                    {
                        currentCrossTab.addInCrossTabReportObjectInstance(staticTextInGrid);
                    }
                    break;
                }


                case 58: {
                    // Field instance in Cross tab

                    EPFFieldInCrossTab fieldInGrid = new EPFFieldInCrossTab();
                    isEnd[0] = fieldInGrid.load(this, tslvReader);

                    if (currentOlapSectHead != null)
                    {
                        currentOlapSectHead.addInOlapReportObjectInstance(fieldInGrid);
                    }
                    else if (currentCrossTab != null)
                    {
                        currentCrossTab.addInCrossTabReportObjectInstance(fieldInGrid);
                    }
                    break;
                }

                case 84: {
                    // Olap section head

                    curEPFReport = getCurReport();
                    EPFOlapSectionHeadObject olapSectHeadObject = new EPFOlapSectionHeadObject();
                    isEnd[0] = olapSectHeadObject.load(tslvReader);
                    if (!isEnd[0])
                        curEPFReport.addReportObject(olapSectHeadObject);
                    break;
                }


                case 85: {
                    // OLAP section head instance

                    EPFOlapSectionHead olapHeadInstance = new EPFOlapSectionHead();
                    isEnd[0] = olapHeadInstance.load(this, tslvReader);
                    if (!isEnd[0])
                    {
                        // The OLAP head is not added to the section; it is kept as the target for
                        // grid objects and as input to the next OLAP grid record.
                        currentOlapSectHead = olapHeadInstance;
                    }

                    break;
                }


                case 86: {
                    // OLAP Grid instance - it replaces the grid instance in the current section

                    EPFOlapGrid olapGridInstance = new EPFOlapGrid(currentGridForOlap, currentOlapSectHead);

                    if (olapGridInstance != null)
                    {
                        // The old cross tab is removed by its stored position and the OLAP grid is
                        // appended at the end; for example, with the grid at index 3 of 6
                        // instances, removal leaves 5 and the OLAP grid lands at index 5.
                        currentSection.removeReportObjectInstanceAt(currentGridIndexForOlap);
                        currentSection.addReportObjectInstance(olapGridInstance);
                        currentGridForOlap = null;
                        currentGridIndexForOlap = 0;
                    }

                    // The head is cleared on every type-86 record, so grid objects that come later
                    // go to the cross tab instead.
                    currentOlapSectHead = null;
                    break;
                }


                case 87: {
                    // GridLine

                    EPFGridLine gridLine = new EPFGridLine();
                    isEnd[0] = gridLine.load(tslvReader);
                    // Grid lines are appended whatever load returns, so getNthGridLine positions
                    // follow record order.
                    epfGridLines.addElement(gridLine);
                    break;
                }


                case 88: {
                    // GridLineInstance

                    EPFGridLineInstance gridLineInstance = new EPFGridLineInstance();
                    isEnd[0] = gridLineInstance.load(this, tslvReader);
                    // Grid line instances need an open cross tab and never go to an OLAP head.
                    if (!isEnd[0])
                        currentCrossTab.addGridLineInstance(gridLineInstance);
                    break;

                }


                case 16: {
                    // Field format

                    curEPFFieldFormat = new EPFFieldFormat();
                    // A field format record only opens an empty format; its string format comes
                    // from a type-21 record that follows.
                    epfFieldFormats.addElement(curEPFFieldFormat);
                    break;
                }


                case 21: {
                    // String format

                    curEPFFieldFormat = null;
                    curEPFFieldFormat = getCurFieldFormat();
                    EPFStringFormat stringFormat = new EPFStringFormat();
                    isEnd[0] = stringFormat.load(tslvReader);
                    if (!isEnd[0])
                        curEPFFieldFormat.setStringFormat(stringFormat);
                    break;
                }


                case 92: {
                    // Section Options

                    EPFSectionOptions sectionOptions = new EPFSectionOptions();
                    isEnd[0] = sectionOptions.load(this, tslvReader);
                    // Section options are appended even if their load hit the end, keeping
                    // getNthSectionOptions positions in record order.
                    epfSectionOptions.addElement(sectionOptions);
                    break;
                }


                case 91: {
                    // Section Object

                    EPFSectionObject sectionObject;
                    curEPFReport = getCurReport();
                    sectionObject = new EPFSectionObject();
                    isEnd[0] = sectionObject.load(tslvReader);
                    // Section objects go to the current report through their own method, not with
                    // the other report objects.
                    if (!isEnd[0])
                        curEPFReport.addSectionObject(sectionObject);
                    break;
                }


                case 14: {
                    // Object format

                    EPFObjectFormat objectFormat = new EPFObjectFormat();
                    isEnd[0] = objectFormat.load(this, tslvReader);
                    // Object formats are appended whatever load returns, so positions match the
                    // order of type-14 records.
                    epfObjectFormats.addElement(objectFormat);
                    break;
                }


                case 13: {
                    // Font colors

                    EPFFontColor fontColor = new EPFFontColor();
                    isEnd[0] = fontColor.load(tslvReader);
                    epfFontColors.addElement(fontColor);
                    break;
                }


                case 31: {
                    // Debug Info

                    //obsolete record type
                    break;
                }


                case 105: {
                    //Debug Info

                    EPFDebugInformation debugInfo = new EPFDebugInformation();
                    isEnd[0] = debugInfo.load(tslvReader);
                    // Only the newest debug information that loaded fully is kept; a later record
                    // replaces an earlier one.
                    if (!isEnd[0])
                        epfDebugInfo = debugInfo;
                    break;
                }


                case 81: {
                    // PrinterInfo

                    epfPrinterInfo = new EPFPrinterInfo();
                    isEnd[0] = epfPrinterInfo.load(tslvReader);
                    break;
                }

                case 82: {
                    // Report Options

                    epfReportOptions = new EPFReportOptions();
                    isEnd[0] = epfReportOptions.load(tslvReader);
                    break;
                }


                case 83: {
                    // Place holder

                    curEPFPage = getCurPage();
                    EPFPlaceHolder placeHolder = new EPFPlaceHolder();
                    isEnd[0] = placeHolder.load(tslvReader);
                    // Place holders attach to the current page, which a page record must already
                    // have set.
                    if (!isEnd[0])
                        curEPFPage.addPlaceHolder(placeHolder);
                    break;
                }


                case 114: {
                    // Flash data
                    inFlashRecord = true;
                    break;
                }


                case 115: {
                    // Flash data
                    inFlashRecord = false;
                    break;
                }


                case 116: {
                    // Flash data
                    inFlashInstanceRecord = true;
                    break;
                }


                case 117: {
                    // Flash data
                    inFlashInstanceRecord = false;
                    break;
                }


                case 109: {
                    // Flash object

                    curEPFReport = getCurReport();
                    EPFFlashObject flashObject = new EPFFlashObject();
                    isEnd[0] = flashObject.load(tslvReader);
                    // Flash objects attach to the current report whether or not a flash block flag
                    // is on.
                    if (!isEnd[0])
                        curEPFReport.addReportObject(flashObject);
                    break;
                }


                case 15: {
                    // Adornment

                    EPFAdornment adornment = new EPFAdornment();
                    // The adornment's loader receives the background image collection along with
                    // the reader.
                    isEnd[0] = adornment.load(tslvReader, backgroundImages);
                    epfAdornments.addElement(adornment);
                    break;
                }


                case 93: {
                    // Style Sheet Name

                    EPFStyleSheetName styleSheetName = new EPFStyleSheetName();
                    isEnd[0] = styleSheetName.load(tslvReader);
                    // Style sheet names are appended whatever load returns, so positions follow
                    // record order.
                    epfStyleSheetNames.addElement(styleSheetName);
                    break;
                }


                case 94: {
                    // View Context Info

                    EPFViewContext viewContext = new EPFViewContext();
                    isEnd[0] = viewContext.load(tslvReader);
                    // Only a fully loaded view context is kept, and a later one replaces an
                    // earlier one.
                    if (!isEnd[0])
                        epfViewContext = viewContext;
                    break;
                }


                // 0xA is record type 10; it builds nothing here.
                case 0xA: {
                    // Bitmap image record (blob field)
                    break;
                }


                case 120: {
                    // Field value data context

                    String fieldValueDataContext = tslvReader.readUTF8String(isEnd);
                    epfFieldValueDataContexts.add(fieldValueDataContext);
                    break;
                }

                case 118: {
                    // BackgroundImageBlock
                    inBackgroundImageBlock = true;
                    break;
                }

                case 119: {
                    // BackgroundImageBlock
                    inBackgroundImageBlock = false;
                    break;
                }

                case 110: {
                    // UnitInfo
                    break;
                }

                case 112: {
                    // Flash instance
                    EPFFlash flashObj = new EPFFlash();
                    isEnd[0] = flashObj.load(this, tslvReader);
                    // Flash instances attach to currentSection, so a section record must be open.
                    if (!isEnd[0])
                        currentSection.addReportObjectInstance(flashObj);
                    break;
                }

                case 111: {
                    // Each type-111 record moves SWF routing one report forward in the shared list
                    // of reports and subreports.
                    currentFlashReportIndex++;
                    break;
                }

                case 113: {
                    EPFSWFImage swfImage = new EPFSWFImage();
                    isEnd[0] = swfImage.load(tslvReader);
                    if (!isEnd[0])
                        getNthReport(currentFlashReportIndex).addSwfImage(swfImage.getIndex(), swfImage);
                    break;
                }
            } // end switch
            // Every loader result lands here; hitting the end inside any record fails the whole
            // load, even when most of the page was read.
            if (isEnd[0])
                return false;
        } // end for
    }


    /**
     * @param val whether the EMF images can be rendered
     */
    public void setCanRenderEMF(boolean val)
    {
        // Affects metafile records read after the call; resetFactory sets it back to true.
        canRenderEMF = val;
    }

    /**
     * @param b whether to create images on reading the EPF or create a light weight offset.
     */
    public void setCreateImagesOnLoad(boolean b)
    {
        // Bitmap and metafile records read after the call use this setting; resetFactory sets it
        // back to true.
        createImagesOnLoad = b;
    }

    /**
     * Adds an image to the background images or to the current image report.
     *
     * @param image the image to add
     */
    private void addImage(EPFImage image)
    {
        // The background block flag takes priority over the report index.
        if (inBackgroundImageBlock)
        {
            backgroundImages.addImage(image);
        }
        else
        {
            // getNthReport returns null for a position beyond the reports read so far, so an image
            // record needs its report record, and any type-71 advance, to have come before it.
            getNthReport(currentImageReportIndex).addImage(image);
        }
    }

    /**
     * Gets the nth background image in the document.
     *
     * @return the background image in the document.
     */
    public EPFImage getNthBackgroundImage(int imageIndex)
    {
        // Reads from the collection that addImage fills during background blocks; the collection
        // is created once in the constructor and resetFactory does not clear it.
        return backgroundImages.getNthImage(imageIndex);
    }

    // adornments
    private Vector<EPFAdornment> epfAdornments;

    // pages
    private Vector<EPFPage> epfPages;

    // paragraph
    private Vector<EPFParagraph> epfParagraphs;

    // section
    private EPFSection currentSection;

    // report options
    private EPFReportOptions epfReportOptions;

    // printer info
    private EPFPrinterInfo epfPrinterInfo;

    // objectFormats
    private Vector<EPFObjectFormat> epfObjectFormats;

    // font colors
    private Vector<EPFFontColor> epfFontColors;

    // field formats
    private Vector<EPFFieldFormat> epfFieldFormats;

    // section options
    private Vector<EPFSectionOptions> epfSectionOptions;

    // grid lines (for cross tab)
    private Vector<EPFGridLine> epfGridLines;

    // style sheet names
    private Vector<EPFStyleSheetName> epfStyleSheetNames;

    // background images
    private final EPFImageCollection backgroundImages;

    /**
     * Target for cross tab areas, grid objects and grid line instances, from type 52 until type
     * 53.
     */
    private EPFCrossTab currentCrossTab;

    /**
     * Open OLAP section head, from type 85 until the next type 86; for grid objects it takes
     * priority over currentCrossTab.
     */
    private EPFOlapSectionHead currentOlapSectHead;

    /**
     * Cross tab that the next OLAP grid record replaces, and its position in the current section.
     */
    private EPFCrossTab currentGridForOlap;
    private int currentGridIndexForOlap;

    // reports
    private Vector<EPFReport> epfReports;
    /**
     * Positions in epfReports for image and flash routing, advanced by types 71 and 111.
     */
    private int currentImageReportIndex;
    private int currentFlashReportIndex;

    // index for OnDemandSubreport
    private int onDemandSubreportIndex;

    private EPFViewContext epfViewContext;

    private EPFDebugInformation epfDebugInfo;

    /**
     * Passed to each metafile before loading, and used together with createImagesOnLoad to skip
     * metafile records entirely.
     */
    private boolean canRenderEMF;
    private boolean createImagesOnLoad;
    /**
     * Set and cleared by types 114/115 and 116/117; while set, OLE object and OLE instance records
     * are skipped.
     */
    private boolean inFlashRecord;
    private boolean inFlashInstanceRecord;
    /**
     * Set and cleared by types 118 and 119; it decides where addImage puts images.
     */
    private boolean inBackgroundImageBlock;

    /**
     * UTF-8 strings from type-120 records in arrival order; handed to the page only when
     * non-empty.
     */
    private Vector<String> epfFieldValueDataContexts;

    // Logging support for this class
    private static final WebReportLogger logger = new WebReportLogger(EPFPageFactory.class);

    /**
     * Constructs a page factory
     */
    public EPFPageFactory()
    {
        // reports
        epfReports = new Vector<EPFReport>();

        // pages
        epfPages = new Vector<EPFPage>();

        // paragraph
        epfParagraphs = new Vector<EPFParagraph>();
        // The constructor leaves the same state that resetFactory does, and it also creates the
        // background image collection and clears both flash flags.
        epfReportOptions = null;
        epfPrinterInfo = null;
        epfObjectFormats = new Vector<EPFObjectFormat>();
        epfFontColors = new Vector<EPFFontColor>();
        epfFieldFormats = new Vector<EPFFieldFormat>();
        epfAdornments = new Vector<EPFAdornment>();
        epfSectionOptions = new Vector<EPFSectionOptions>();
        epfGridLines = new Vector<EPFGridLine>();
        epfStyleSheetNames = new Vector<EPFStyleSheetName>();
        backgroundImages = new EPFImageCollection();
        currentSection = null;
        currentCrossTab = null;
        currentOlapSectHead = null;
        currentGridForOlap = null;
        currentGridIndexForOlap = 0;

        currentImageReportIndex = 0;
        currentFlashReportIndex = 0;
        onDemandSubreportIndex = 0;

        epfViewContext = null;
        epfDebugInfo = null;

        canRenderEMF = true;
        createImagesOnLoad = true;
        inFlashRecord = false;
        inFlashInstanceRecord = false;
        inBackgroundImageBlock = false;

        epfFieldValueDataContexts = new Vector<String>();
    }
}
