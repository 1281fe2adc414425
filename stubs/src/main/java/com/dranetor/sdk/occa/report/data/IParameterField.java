/* Stand-in for the report engine SDK (outside library, not available here): a report parameter and the values that it takes. */
package com.dranetor.sdk.occa.report.data;

import com.torvevia.lov.ILOVInfo;

public interface IParameterField extends IField
{
    void setName(String name);

    /**
     * @return the name of the (sub)report that the parameter belongs to; null or empty for the main report
     */
    String getReportName();

    void setReportName(String reportName);

    Values getCurrentValues();

    void setCurrentValues(Values values);

    Values getDefaultValues();

    IParameterFieldDiscreteValue getMinimumValue();

    IParameterFieldDiscreteValue getMaximumValue();

    String getEditMask();

    boolean getIsOptionalPrompt();

    boolean getAllowCustomCurrentValues();

    boolean getAllowMultiValue();

    boolean getAllowNullValue();

    ParameterValueRangeKind getValueRangeKind();

    ParameterDefaultValueDisplayType getDefaultValueDisplayType();

    /**
     * @return the field whose values the prompt offers to browse, or null
     */
    IField getBrowseField();

    /**
     * @return the list of values that the prompt offers, or null
     */
    ILOVInfo getLOVInfo();
}
