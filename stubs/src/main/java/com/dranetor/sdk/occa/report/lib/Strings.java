/* Stand-in for the report engine SDK (outside library, not available here): a list of strings. */
package com.dranetor.sdk.occa.report.lib;

import java.util.ArrayList;

public class Strings extends ArrayList<String>
{
    private static final long serialVersionUID = 1L;

    public String getString(int index)
    {
        return get(index);
    }
}
