/*
 * Declares the abstract step by which a prompt component applies a parameter-setting event to a
 * viewer container.
 */
package com.torvevia.report.web.component;

import com.torvevia.report.web.event.SetParamsEvent;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

public abstract class ParamComponentBase extends PromptComponentBase
{
   public abstract void applyParameters( SetParamsEvent event, ViewerContainer container ) throws ReportSDKExceptionBase;
}
