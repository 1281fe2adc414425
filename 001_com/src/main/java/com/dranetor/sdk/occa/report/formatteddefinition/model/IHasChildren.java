package com.dranetor.sdk.occa.report.formatteddefinition.model;

import java.util.ArrayList;

/**
 * A formatted element that contains other elements, searched in the order of this list.
 */
public interface IHasChildren
{
    ArrayList getChildren();
}
