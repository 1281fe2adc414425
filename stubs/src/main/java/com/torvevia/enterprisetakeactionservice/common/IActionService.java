/* Stand-in for the enterprise take-action service (outside library, not served here): the service a report source offers for actions that jump to a target report (report-to-report interface). The engine stand-in's report source offers it, with the targets that its report file declares. */
package com.torvevia.enterprisetakeactionservice.common;

import com.torvevia.enterprisetakeactionservice.exception.CRTakeActionServiceException;

import java.util.List;
import java.util.Set;

public interface IActionService
{
    /** Whether the targets that the server works out at run time are listed too. */
    void setIncludeDynamicRRIActions(Boolean includeDynamicRRIActions);

    /** @return the targets that the query offers for the values of the context */
    Set<String> getRRITargets(String queryID, List<IActionParameter> context) throws CRTakeActionServiceException;

    /** @return the URL that opens the target for the values of the context */
    String invokeRRITarget(String queryID, String targetID, List<IActionParameter> context) throws CRTakeActionServiceException;
}
