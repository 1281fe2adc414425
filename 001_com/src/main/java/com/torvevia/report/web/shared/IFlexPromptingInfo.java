/*
 * Supplies a raw List of prompt units whose element type is unspecified.
 */
package com.torvevia.report.web.shared;

import java.util.List;

public interface IFlexPromptingInfo
{

    public List getPromptUnits();
}
