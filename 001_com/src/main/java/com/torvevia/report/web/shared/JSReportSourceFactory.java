/*
 * Returns the one report source given at construction on every call to openReportSource, without
 * opening anything new.
 */
package com.torvevia.report.web.shared;

import com.dranetor.sdk.occa.report.reportsource.IReportSource;

public class JSReportSourceFactory implements IInternalReportSourceFactory
{
	private final IReportSource reportSource;
	
	public JSReportSourceFactory(IReportSource reportSource)
	{
		this.reportSource = reportSource;
	}

    public IReportSource openReportSource() throws WebReportingException
    {
        return reportSource;
    }
	
}
