/* Stand-in for the report engine SDK (outside library, not available here): a value of a parameter, discrete or a range. */
package com.dranetor.sdk.occa.report.data;

public interface IParameterFieldValue extends IValue
{
}
