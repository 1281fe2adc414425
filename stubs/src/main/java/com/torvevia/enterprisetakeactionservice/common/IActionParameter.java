/* Stand-in for the enterprise take-action service (outside library, not served here): a value of the context an action is taken in: a field and the filter on it. */
package com.torvevia.enterprisetakeactionservice.common;

public interface IActionParameter
{
    String getName();

    void setName(String name);

    String getHierarchicalName();

    void setHierarchicalName(String hierarchicalName);

    String getLowValue();

    void setLowValue(String lowValue);

    String getHighValue();

    void setHighValue(String highValue);

    ActionParameterFilterOperator getFilterOperator();

    void setFilterOperator(ActionParameterFilterOperator filterOperator);

    boolean isInclusive();

    void setInclusive(boolean inclusive);
}
