/*
 * Holds an ordered, lazily created list of toolbar controls, plus the toolbar's own position,
 * size, style class and name. Controls are added, inserted, looked up and removed by index or by
 * object, and index errors from the underlying Vector are logged and swallowed rather than thrown.
 * A separate counter, m_Size, is updated by each mutating method and is what size() and
 * insertToolbarAt read. Each dimension is a double with an optional unit string that the *AndUnit
 * getters append.
 */
package com.dranetor.sdk.occa.report.toolbar;

import com.torvevia.report.web.shared.WebReportLogger;

import java.util.Objects;

public class Toolbar
{
    private ToolbarControls m_Controls;
    /**
     * Changed only after the list operation succeeds, so it tracks the element count for changes
     * made through this class.
     */
    private int m_Size;
    private String styleClassName = "crtoolbar"; //$NON-NLS-1$
    private String m_name = null;
    private double m_Top;
    private double m_Left;
    private double m_Width;
    private double m_Height;
    private String m_TopUnit = null;
    private String m_LeftUnit = null;
    private String m_WidthUnit = null;
    private String m_HeightUnit = null;
    private String m_VerticalAlignment = null;
    private static final WebReportLogger logger = new WebReportLogger(Toolbar.class);

    public void add(ToolbarControlBase control)
    {
        if (m_Controls == null)
        {
            m_Controls = new ToolbarControls();
        }
        // Duplicates are skipped by contains(), which uses equals; ToolbarControlBase,
        // ToolbarButton and ToolbarLabel don't override equals, so this compares object identity.
        if (!m_Controls.contains(control))
        {
            m_Controls.add(control);
            m_Size++;
        }
    }

    public void clear()
    {
        // With no list yet the count is already zero, so nothing needs resetting.
        if (m_Controls != null)
        {
            m_Controls.clear();
            m_Size = 0;
        }
    }

    public int findElementWithName(String name)
    {
        int index = -1;
        if (m_Controls != null)
        {
            for (int i = 0; i < m_Controls.size(); i++)
            {
                ToolbarControlBase nextControl = m_Controls.elementAt(i);
                // Objects.equals lets a null name match the first control whose name is also null;
                // the result stays -1 when the list is absent or nothing matches.
                if (Objects.equals(nextControl.getName(), name))
                {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public double getHeight()
    {
        return m_Height;
    }

    public String getHeightAndUnit()
    {
        // String.valueOf on a double always prints a decimal part, e.g. height 100 with unit "px"
        // gives "100.0px", and with no unit "100.0".
        if (m_HeightUnit != null)
            return String.valueOf(m_Height) + m_HeightUnit;
        else
            return String.valueOf(m_Height);
    }

    public String getHeightUnit()
    {
        return m_HeightUnit;
    }

    public double getLeft()
    {
        return m_Left;
    }

    public String getLeftAndUnit()
    {
        if (m_LeftUnit != null)
            return String.valueOf(m_Left) + m_LeftUnit;
        else
            return String.valueOf(m_Left);
    }

    public String getLeftUnit()
    {
        return m_LeftUnit;
    }

    public String getName()
    {
        return m_name;
    }

    public String getStyleClassName()
    {
        return styleClassName;
    }

    public ToolbarControlBase getToolbarItem(int index)
    {
        ToolbarControlBase control = null;
        if (m_Controls != null)
        {
            try
            {
                // Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0..size-1;
                // that is logged and null is returned.
                control = m_Controls.get(index);
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                logger.error("Unable to get ToolbarItem", e); //$NON-NLS-1$
            }
        }
        return control;
    }

    public double getTop()
    {
        return m_Top;
    }

    public String getTopAndUnit()
    {
        if (m_TopUnit != null)
            return String.valueOf(m_Top) + m_TopUnit;
        else
            return String.valueOf(m_Top);
    }

    public String getTopUnit()
    {
        return m_TopUnit;
    }

    public String getVerticalAlignment()
    {
        return m_VerticalAlignment;
    }

    public double getWidth()
    {
        return m_Width;
    }

    public String getWidthAndUnit()
    {
        if (m_WidthUnit != null)
            return String.valueOf(m_Width) + m_WidthUnit;
        else
            return String.valueOf(m_Width);
    }

    public String getWidthUnit()
    {
        return m_WidthUnit;
    }

    /**
     * Unlike add, this does not check for duplicates, so the same control can appear twice.
     */
    public void insertElementAt(ToolbarControlBase control, int index)
    {
        if (m_Controls == null)
        {
            m_Controls = new ToolbarControls();
        }
        try
        {
            // Valid positions are 0..size; a negative or larger index throws, is logged, and
            // leaves the count unchanged.
            m_Controls.insertElementAt(control, index);
            m_Size++;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            logger.error("Unable to insert ToolbarControl", e); //$NON-NLS-1$
        }
    }

    public void insertToolbarAt(Toolbar toolbar, int position)
    {
        if (toolbar != null)
        {
            // Copies the other toolbar's controls in their order into consecutive positions from
            // position onward; for example, two controls inserted at 1 land at 1 and 2 and shift
            // later controls right. The control objects are shared, not copied.
            for (int i = 0, pos = position; i < toolbar.size(); i++, pos++)
            {
                insertElementAt(toolbar.getToolbarItem(i), pos);
            }
        }
    }

    public void remove(ToolbarControlBase control)
    {
        // The contains check keeps the count from dropping when the control isn't present;
        // Vector.remove removes only the first occurrence.
        if (m_Controls != null && m_Controls.contains(control))
        {
            m_Controls.remove(control);
            m_Size--;
        }
    }

    public void removeElementAt(int index)
    {
        if (m_Controls != null)
        {
            try
            {
                m_Controls.removeElementAt(index);
                m_Size--;
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                logger.error("Unable to remove ToolbarControl", e); //$NON-NLS-1$
            }
        }
    }

    public void setHeight(double newM_Height)
    {
        m_Height = newM_Height;
    }

    /**
     * The one-argument setter leaves the unit as it was; this form replaces both, and a null unit
     * makes getHeightAndUnit print the bare number.
     */
    public void setHeight(double height, String unit)
    {
        m_Height = height;
        m_HeightUnit = unit;
    }

    public void setHeightUnit(String newM_HeightUnit)
    {
        m_HeightUnit = newM_HeightUnit;
    }

    public void setLeft(double newM_Left)
    {
        m_Left = newM_Left;
    }

    public void setLeft(double left, String unit)
    {
        m_Left = left;
        m_LeftUnit = unit;
    }

    public void setLeftUnit(String newM_LeftUnit)
    {
        m_LeftUnit = newM_LeftUnit;
    }

    public void setName(String newName)
    {
        m_name = newName;
    }

    public void setStyleClassName(String newStyleClassName)
    {
        styleClassName = newStyleClassName;
    }

    public void setTop(double newM_Top)
    {
        m_Top = newM_Top;
    }

    public void setTop(double top, String unit)
    {
        m_Top = top;
        m_TopUnit = unit;
    }

    public void setTopUnit(String newM_TopUnit)
    {
        m_TopUnit = newM_TopUnit;
    }

    public void setVerticalAlignment(String verticalAlignment)
    {
        m_VerticalAlignment = verticalAlignment;
    }

    public void setWidth(double newM_Width)
    {
        m_Width = newM_Width;
    }

    public void setWidth(double width, String unit)
    {
        m_Width = width;
        m_WidthUnit = unit;
    }

    public void setWidthUnit(String newM_WidthUnit)
    {
        m_WidthUnit = newM_WidthUnit;
    }

    public int size()
    {
        return m_Size;
    }

}
