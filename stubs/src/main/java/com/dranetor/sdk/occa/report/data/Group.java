/* Stand-in for the report engine SDK (outside library, not available here): a grouping of the report's records; keeps its condition field. */
package com.dranetor.sdk.occa.report.data;

import java.io.Serializable;

public class Group implements IGroup, Serializable
{
    private static final long serialVersionUID = 1L;

    private IField conditionField;

    public IField getConditionField()
    {
        return conditionField;
    }

    public void setConditionField(IField field)
    {
        this.conditionField = field;
    }
}
