/* Stand-in for the enterprise take-action service (outside library, not served here): a value of the context an action is taken in, keeping what is set on it. */
package com.torvevia.enterprisetakeactionservice.internal;

import com.torvevia.enterprisetakeactionservice.common.ActionParameterFilterOperator;
import com.torvevia.enterprisetakeactionservice.common.IActionParameter;

public class ActionParameter implements IActionParameter
{
    private String name;
    private String hierarchicalName;
    private String lowValue;
    private String highValue;
    private ActionParameterFilterOperator filterOperator = ActionParameterFilterOperator.Equals;
    private boolean inclusive;

    public ActionParameter()
    {
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getHierarchicalName()
    {
        return hierarchicalName;
    }

    public void setHierarchicalName(String hierarchicalName)
    {
        this.hierarchicalName = hierarchicalName;
    }

    public String getLowValue()
    {
        return lowValue;
    }

    public void setLowValue(String lowValue)
    {
        this.lowValue = lowValue;
    }

    public String getHighValue()
    {
        return highValue;
    }

    public void setHighValue(String highValue)
    {
        this.highValue = highValue;
    }

    public ActionParameterFilterOperator getFilterOperator()
    {
        return filterOperator;
    }

    public void setFilterOperator(ActionParameterFilterOperator filterOperator)
    {
        this.filterOperator = filterOperator;
    }

    public boolean isInclusive()
    {
        return inclusive;
    }

    public void setInclusive(boolean inclusive)
    {
        this.inclusive = inclusive;
    }
}
