package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * A searchable element that holds text of its own; its toString gives the text that is searched.
 */
public interface ISearchableTextElement extends ISearchableElement
{
}
