/* Stand-in for the report engine SDK (outside library, not available here): a summary (total) of a field over the records of a group; keeps what is set and gives it back. */
package com.dranetor.sdk.occa.report.data;

public class SummaryField extends Field
{
    private static final long serialVersionUID = 1L;

    private IGroup group;

    public SummaryField()
    {
        super(FieldKind.summaryField);
    }

    /** @return the group whose records are summarized; null for a grand total */
    public IGroup getGroup()
    {
        return group;
    }

    public void setGroup(IGroup group)
    {
        this.group = group;
    }
}
