/*
 * Carries a client request for the ActiveX print resource cab in one language. The language code
 * is fixed at construction, and only IActiveXPrintingListener instances accept the event. Their
 * getResourceCab call can read the code back through getLanguageCode, and toString encodes the
 * event as request parameters.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.IViewerResponse;
import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * @exclude Event to capture client requests for the ActiveX print resource cab
 */
public class ActiveXPrintGetResourceCabEvent extends ViewerResponseEvent
{
    /**
     * Stored as given at construction; it is not validated or normalised here.
     */
    private final String languageCode;

    public ActiveXPrintGetResourceCabEvent(Object src, IViewerResponse resp, String languageCode)
    {
        super(src, resp);
        this.languageCode = languageCode;
    }

    /**
     * @{inhericDoc}
     */
    public boolean isAppropriateListener(EventListener lst)
    {
        if (lst instanceof IActiveXPrintingListener)
        {
            return true;
        }
        return false;
    }

    /**
     * @{inhericDoc}
     */
    public void processListener(EventListener lst, ViewerContainer container)
        throws ReportSDKExceptionBase
    {
        ((IActiveXPrintingListener) lst).getResourceCab(this, container);
    }

    /**
     * For a language code en this yields axprint=get_res&langcode=en; a null code is appended as
     * the text null.
     */
    public String toString()
    {
        StringBuffer ret = new StringBuffer();
        ret.append("axprint");
        ret.append("=");
        ret.append("get_res");
        ret.append("&");
        ret.append("langcode");
        ret.append("=");
        ret.append(languageCode);
        return ret.toString();
    }

    public String getLanguageCode()
    {
        return languageCode;
    }
}
