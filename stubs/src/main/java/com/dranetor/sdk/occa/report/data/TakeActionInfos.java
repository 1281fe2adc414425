/* Stand-in for the report engine SDK (outside library, not available here): a list of the actions on a report object. */
package com.dranetor.sdk.occa.report.data;

import java.util.ArrayList;

public class TakeActionInfos extends ArrayList<ITakeActionInfo>
{
    private static final long serialVersionUID = 1L;
}
