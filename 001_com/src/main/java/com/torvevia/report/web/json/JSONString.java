/*
 * Declares an object that can render itself as JSON text.
 */
package com.torvevia.report.web.json;

public interface JSONString
{
	String toJSONString();
}
