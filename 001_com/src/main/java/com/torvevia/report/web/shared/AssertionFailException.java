/*
 * Unchecked exception whose message is always the fixed text returned by getMessage.
 */
package com.torvevia.report.web.shared;

public class AssertionFailException extends RuntimeException
{
	@Override
	public String getMessage()
	{
		return "ASSERTION FAILED";
	}
}
