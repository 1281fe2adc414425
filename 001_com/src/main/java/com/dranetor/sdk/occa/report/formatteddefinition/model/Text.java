package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ParagraphElementKind;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.SortStatusType;
import com.dranetor.sdk.occa.report.search.ISearchStrategy;
import com.dranetor.sdk.occa.report.search.SearchTextStrategy;

/**
 * <b>TextObject</b> objects contain formatted text and other rendering information.
 *
 */
public class Text extends ReportObject implements ISearchableTextElement
{
    private int endLineNumber = 0;
    private Paragraphs paragraphs = new Paragraphs();
    private int startLineNumber = 0;
    /** when specified, this is a % of the size of THE SIZE OF THE LAST CHARACTER of text
     * e.g: > 1  this is a subscript
     * e.g: < -1  this is a  superscript*/
    private int yOffset = 0;
    // Sortable Reports
    private SortStatusType sortStatus = SortStatusType.notSortable;
    private String sortFieldFormulaName = null;
    private int sortGroupNumber = -1;

    public Text ()
    {
        setObjectType(ReportObjectInstanceKind.text);
    }

    /**
     * The line number of the bottom-most line in the object.
     * @return The ending line number.
     */
    public int getEndLineNumber()
    {
        return endLineNumber;
    }

    /**
     * Contains the formatted text of the text object.
     * @return Contains the formatted text of the text object.
     */
    public Paragraphs getParagraphs()
    {
        return paragraphs;
    }

    private String getParagraphText(ParagraphElements pe)
    {
        String sRetValue = new String();
        //for each ParargaphElements object
        int elementCount = pe.getCount();
        for (int z = 0; z < elementCount; z++)
        {
            //extract text
            ParagraphElement pe1 = pe.getParagraphElement(z);
            if (pe1.getKind() == ParagraphElementKind.text)
                sRetValue = sRetValue + ((TextElement)pe1).getText();
            else
                sRetValue += "\t"; // any other element is written as a tab
        }
        return sRetValue;
    }

    /**
     * The line number of the top-most line in the object.
     * @return The starting line number for the text object.
     */
    public int getStartLineNumber()
    {
        return startLineNumber;
    }

    /**
     * When specified, this is a % of the size of the height of the last
     * character of text Example: &gt; 1 this is a subscript Example: &lt; -1
     * this is a superscript;
     * @return A % of the size of the height of the last character of text
     */
    public int getYOffset()
    {
        return yOffset;
    }

    /**
     * Returns whether the current text field object can be sorted.
     * @return Whether the current text field object can be sorted.
     */
    public boolean getSortable()
    {
        return sortStatus != SortStatusType.notSortable
                && sortFieldFormulaName != null
                && sortFieldFormulaName.length() > 0;
    }

    /**
     * Returns the sort status of the current text field object.
     * @return The sort status of the current text field object.
     */
    public SortStatusType getSortStatus()
    {
        return sortStatus;
    }

    /**
     * Returns the field that is interesting for this text object.
     * @return The formula field that is interesting for this text object.
     */
    public String getSortFieldFormulaName()
    {
        return sortFieldFormulaName;
    }

    /**
     * @return Returns the group to set to if sorting.  -1 if not used.
     */
    public int getSortGroupNumber()
    {
        return sortGroupNumber;
    }

    /**
     * Sets the text object's ending line number.  (See the discussion for getEndLineNumber().)
     * @param newEndLineNumber The end line number.
     */
    public void setEndLineNumber(int newEndLineNumber)
    {
        endLineNumber = newEndLineNumber;
    }

    /**
     * Sets the paragraphs for the text object.
     * @param newParagraphs The paragraphs.
     */
    public void setParagraphs(Paragraphs newParagraphs)
    {
        paragraphs = newParagraphs;
    }

    /**
     * Sets the text object's starting line number.  (See the discussion for getStartLineNumber().)
     * @param newStartLineNumber The starting line number.
     */
    public void setStartLineNumber(int newStartLineNumber)
    {
        startLineNumber = newStartLineNumber;
    }

    /**
     * When specified, this is a % of the size of the height of the last
     * character of text Example: &gt; 1 this is a subscript Example: &lt; -1
     * this is a superscript;
     * @param newYOffset A % of the size of the height of the last character of text
     */
    public void setYOffset(int newYOffset)
    {
        yOffset = newYOffset;
    }

    /**
     * Sets the text field's sort status.
     * @param newSortStatus The text field's sort status.
     */
    public void setSortStatus(SortStatusType newSortStatus)
    {
        sortStatus = newSortStatus;
    }

    /**
     * Sets the formula field that is interesting for this text object.
     * @param newSortField The formula field that is interesting for this text object.
     */
    public void setSortFieldFormulaName(String newSortField)
    {
        sortFieldFormulaName = newSortField;
    }

    /**
     * @param sortGroupNumber Sets the group to set to if sorting.  -1 if not used.
     */
    public void setSortGroupNumber(int sortGroupNumber)
    {
        this.sortGroupNumber = sortGroupNumber;
    }

    /**
     * Returns the content of the text object in a textual format.
     * @return   The text value.
     */
    public String toString()
    {

        String iText = new String();
        int iParagraphCount = paragraphs.getCount();
        for (int iParagraphNumber = 0; iParagraphNumber < iParagraphCount; iParagraphNumber++)
        {
            Paragraph iTextParagraph = paragraphs.getParagraph(iParagraphNumber);
            TextLines iLines = iTextParagraph.getTextLines();

            int iLineCount = iLines.getCount();
            for (int iLineNumber = 0; iLineNumber < iLineCount; iLineNumber++)
            {
                TextLine iLine = iLines.getTextLine(iLineNumber);

                // the following code appends the text in a "line"
                // to iText variable; text exists either in ParagraphElements
                // or a TabUnits object
                if (iLine.getTabUnits().getCount() != 0) //handle tabs
                {
                    TabUnits iTLList = iLine.getTabUnits();
                    int iTabUnitCount = iTLList.getCount();
                    for (int j = 0; j < iTabUnitCount; j++)
                    {
                        iText = iText + getParagraphText(iTLList.getTabUnit(j).getParagraphElements());
                    }
                }
                else //no tabs
                {
                    iText = iText + getParagraphText(iLine.getParagraphElements());
                }
                if (iLineNumber < iLineCount - 1)
                {
                    //line breaks between lines of a paragraph.
                    iText += "\r\n";
                }
            }
            if (iParagraphNumber < iParagraphCount - 1)
            {
                //line breaks between paragraphs.
                iText += "\r\n";
            }
        }

        return iText;
    }

    /**
     * Creates a text object with a single line containing the given text.
     */
    public Text(String text)
    {
        super();

        setObjectType(ReportObjectInstanceKind.text);
           setStartLineNumber(1);
           setEndLineNumber(1);
        setYOffset(0);
        setAdornment(new Adornment());
        Paragraphs textParagraphs = getParagraphs();
        Paragraph defaultParagraph = new Paragraph();

        //insert the paragraph object
        textParagraphs.addElement(defaultParagraph);

        TextLines paragraphLines = defaultParagraph.getTextLines();

        //create the text line object
        TextLine defaultTextLine = new TextLine();

        //insert the text line object.
        paragraphLines.addElement(defaultTextLine);

        ParagraphElements textLineParagraphElements = defaultTextLine.getParagraphElements();

        TextElement defaultTextElement = new TextElement();
        FontColor defaultFontColor = new FontColor();
        defaultFontColor.setFontSize(240);
        defaultFontColor.setColor(CrColor.BLACK);
        defaultTextElement.setFontColor( defaultFontColor );

        textLineParagraphElements.addElement(defaultTextElement);

        defaultTextElement.setText(text);
    }


    public ISearchStrategy getSearchStrategy() {
        return new SearchTextStrategy(this);
    }

}
