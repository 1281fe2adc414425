/* Stand-in for the report engine SDK (outside library, not available here): a value that a field holds or a parameter takes. */
package com.dranetor.sdk.occa.report.data;

public interface IValue
{
}
