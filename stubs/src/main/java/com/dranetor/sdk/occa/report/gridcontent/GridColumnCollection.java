/* Stand-in for the report engine SDK (outside library, not available here): the columns of a grid view, in their order. */
package com.dranetor.sdk.occa.report.gridcontent;

import java.util.ArrayList;

public class GridColumnCollection extends ArrayList<GridColumn>
{
    private static final long serialVersionUID = 1L;
}
