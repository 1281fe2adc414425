package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * A tab in a line of text; it has the font color of the run it belongs to.
 */
public class TabElement extends ParagraphElement
{
    public TabElement()
    {
        super();
    }
}
