/* Stand-in for the report engine SDK (outside library, not available here): a discrete value of a parameter, with its description and, in a hierarchy, its ancestor values. */
package com.dranetor.sdk.occa.report.data;

import java.util.List;

public interface IParameterFieldDiscreteValue extends IParameterFieldValue
{
    Object getValue();

    void setValue(Object value);

    String getDescription();

    void setDescription(String description);

    /**
     * @return the values above this one in a hierarchical list of values (IParameterFieldDiscreteValue items), or null
     */
    List getAncestors();

    void setAncestors(List ancestors);
}
