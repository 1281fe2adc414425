/*
 * Vector of toolbar controls that serves as Toolbar's backing list. It inherits Vector's
 * synchronized methods and its ArrayIndexOutOfBoundsException on bad indexes, which Toolbar
 * catches.
 */
package com.dranetor.sdk.occa.report.toolbar;

import java.util.Collection;
import java.util.Vector;

public class ToolbarControls extends Vector<ToolbarControlBase>
{

    public ToolbarControls()
    {
        super();
    }

    public ToolbarControls(Collection<ToolbarControlBase> c)
    {
        super(c);
    }

    public ToolbarControls(int initialCapacity)
    {
        super(initialCapacity);
    }

    public ToolbarControls(int initialCapacity, int capacityIncrement)
    {
        super(initialCapacity, capacityIncrement);
    }

    public ToolbarControlBase getControl(int index)
    {
        return super.get(index);
    }
}
