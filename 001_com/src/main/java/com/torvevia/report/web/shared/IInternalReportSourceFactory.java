/*
 * A serializable factory that yields a report source or fails with WebReportingException.
 */
package com.torvevia.report.web.shared;

import com.dranetor.sdk.occa.report.reportsource.IReportSource;

import java.io.Serializable;

public interface IInternalReportSourceFactory extends Serializable
{
    public IReportSource openReportSource()
            throws WebReportingException;

}
