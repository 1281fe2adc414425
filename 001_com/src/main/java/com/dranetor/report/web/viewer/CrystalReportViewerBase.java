/*
 * Provides the base viewer layer, which registers render-stage and drill listeners and stores the
 * hyperlink target in the container's state object. Each add method uses the listener interface
 * class as a key into the events map inherited from ReportServerControl. It stores the listener
 * only when that key is empty, and otherwise throws a TooManyListenersException with a localized
 * message. Each remove method clears the key so a later add succeeds. The two constructors differ:
 * the public one enables logon and parameter prompting, while the package one adopts a supplied
 * container and clears its layout for the subclass to set.
 */
package com.dranetor.report.web.viewer;

import com.torvevia.report.htmlrender.AfterRenderContentEventListener;
import com.torvevia.report.htmlrender.AfterRenderEventListener;
import com.torvevia.report.htmlrender.AfterRenderObjectEventListener;
import com.torvevia.report.htmlrender.BeforeRenderContentEventListener;
import com.torvevia.report.htmlrender.BeforeRenderEventListener;
import com.torvevia.report.htmlrender.BeforeRenderObjectEventListener;
import com.torvevia.report.htmlrender.IAfterRenderViewItemEventListener;
import com.torvevia.report.htmlrender.IBeforeRenderViewItemEventListener;
import com.torvevia.report.htmlrender.OnRenderScriptEventListener;
import com.torvevia.report.htmlrender.OnRenderStyleEventListener;
import com.torvevia.report.web.WorkflowController;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;

import java.util.TooManyListenersException;

/**
 * Base class of the Crystal Reports viewer controls. It manages the render event listeners, the drill event listener
 * and the hyperlink target. Each listener type accepts a single listener.
 */
public abstract class CrystalReportViewerBase extends ReportServerControl
{
    /**
     * Search direction: forward.
     */
    public static final int FORWARD = 0;

    /**
     * Search direction: backward.
     */
    public static final int BACKWARD = 1;

    /**
     * No search action.
     */
    public static final int NOACTION = -1;

    /**
     * Only this constructor turns on logon and parameter prompting; the container-taking
     * constructor does not set either itself.
     */
    public CrystalReportViewerBase()
    {
        setEnableLogonPrompt(true);
        setEnableParameterPrompt(true);
    }

    /**
     * Wraps a caller-supplied container and workflow controller; the superclass stores them, and
     * getContainer then returns that container.
     */
    CrystalReportViewerBase(ViewerContainer container, WorkflowController workflow)
    {
        super(container, workflow);

        // The layout is cleared to null here; CrystalReportViewer sets PAGE right after in its
        // init, so any other subclass using this constructor starts with no layout unless it sets
        // one.
        getContainer().setLayout(null);
    }

    /**
     * Adds an event listener for AfterRenderContent events.
     * @param listener A valid event listener for AfterRenderContent events.
     * @exception TooManyListenersException if an <CODE>AfterRenderContentEventListener</CODE> already exists.
     */
    public void addAfterRenderContentEventListener(AfterRenderContentEventListener listener) throws TooManyListenersException
    {
        // One-slot rule: look up by interface class and store only into an empty slot, so an
        // existing listener is never silently replaced.
        Object element = this.getEvents().get(AfterRenderContentEventListener.class);
        if (element == null)
        {
            this.getEvents().put(AfterRenderContentEventListener.class, listener);
        }
        else
        {
            // Each listener type has its own message key, resolved for this control's getLocale(),
            // so the error names the listener type that already had a listener.
            throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_AfterRenderContentEvent", this.getLocale()));
        }
    }

    /**
     * Adds an event listener for AfterRender events.
     * @param listener A valid event listener for AfterRender events.
     * @exception TooManyListenersException if an <CODE>AfterRenderEventListener</CODE> already exists.
     */
    public void addAfterRenderEventListener(AfterRenderEventListener listener) throws TooManyListenersException
    {
        Object element = this.getEvents().get(AfterRenderEventListener.class);
        if (element == null)
        {
            this.getEvents().put(AfterRenderEventListener.class, listener);
        }
        else
        {
            throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_AfterRenderEvent", this.getLocale()));
        }
    }

    /**
     * Adds an event listener for AfterRenderObject events.
     * @param listener A valid event listener for AfterRenderObject events.
     * @exception TooManyListenersException if an <CODE>AfterRenderObjectEventListener</CODE> already exists.
     */
    public void addAfterRenderObjectEventListener(AfterRenderObjectEventListener listener) throws TooManyListenersException
    {
        Object element = this.getEvents().get(AfterRenderObjectEventListener.class);
        if (element == null)
        {
            this.getEvents().put(AfterRenderObjectEventListener.class, listener);
        }
        else
        {
            throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_AfterRenderObjectEvent", this.getLocale()));
        }
    }

    /**
     * Adds an event listener for AfterRenderViewItem events.
     * @param listener A valid event listener for AfterRenderViewItem events.
     * @exception TooManyListenersException if an <CODE>IAfterRenderViewItemEventListener</CODE> already exists.
     */
    public void addAfterRenderViewItemEventListener(IAfterRenderViewItemEventListener listener) throws TooManyListenersException
    {
        // View item listeners are keyed by their I-prefixed interfaces;
        // removeAfterRenderViewItemEventListener removes that same key, so add and remove stay
        // paired.
        Object element = this.getEvents().get(IAfterRenderViewItemEventListener.class);
        if (element == null)
        {
            this.getEvents().put(IAfterRenderViewItemEventListener.class, listener);
        }
        else
        {
            throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_AfterRenderViewItemEvent", this.getLocale()));
        }
    }

    /**
     * Adds an event listener for BeforeRenderContent events.
     * @param listener A valid event listener for BeforeRenderContent events.
     * @exception TooManyListenersException if a <CODE>BeforeRenderContentEventListener</CODE> already exists.
     */
    public void addBeforeRenderContentEventListener(BeforeRenderContentEventListener listener) throws TooManyListenersException
    {
        // Before-render listeners have keys separate from the after-render ones, so one listener
        // of each stage may be registered at the same time.
        Object element = this.getEvents().get(BeforeRenderContentEventListener.class);
        if (element == null)
        {
            this.getEvents().put(BeforeRenderContentEventListener.class, listener);
        }
        else
        {
            throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_BeforeRenderContentEvent", this.getLocale()));
        }
    }

    /**
     * Adds an event listener for BeforeRender events.
     * @param listener A valid event listener for BeforeRender events.
     * @exception TooManyListenersException if a <CODE>BeforeRenderEventListener</CODE> already exists.
     */
    public void addBeforeRenderEventListener(BeforeRenderEventListener listener) throws TooManyListenersException
    {
        Object element = this.getEvents().get(BeforeRenderEventListener.class);
        if (element == null)
        {
            this.getEvents().put(BeforeRenderEventListener.class, listener);
        }
        else
        {
            throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_BeforeRenderEvent", this.getLocale()));
        }
    }

    /**
     * Adds an event listener for BeforeRenderObject events.
     * @param listener A valid event listener for BeforeRenderObject events.
     * @exception TooManyListenersException if a <CODE>BeforeRenderObjectEventListener</CODE> already exists.
     */
    public void addBeforeRenderObjectEventListener(BeforeRenderObjectEventListener listener) throws TooManyListenersException
    {
        Object element = this.getEvents().get(BeforeRenderObjectEventListener.class);
        if (element == null)
        {
            this.getEvents().put(BeforeRenderObjectEventListener.class, listener);
        }
        else
        {
            throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_BeforeRenderObjectEvent", this.getLocale()));
        }
    }

    /**
     * Adds an event listener for BeforeRenderViewItem events.
     * @param listener A valid event listener for BeforeRenderViewItem events.
     * @exception TooManyListenersException if an <CODE>IBeforeRenderViewItemEventListener</CODE> already exists.
     */
    public void addBeforeRenderViewItemEventListener(IBeforeRenderViewItemEventListener listener) throws TooManyListenersException
    {
        Object element = this.getEvents().get(IBeforeRenderViewItemEventListener.class);
        if (element == null)
        {
            this.getEvents().put(IBeforeRenderViewItemEventListener.class, listener);
        }
        else
        {
            throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_BeforeRenderViewItemEvent", this.getLocale()));
        }
    }

    /**
     * Adds an event listener for drill down events.
     * @param listener A valid event listener for drill down events.
     * @exception TooManyListenersException if a <CODE>DrillEventListener</CODE> already exists.
     */
    public void addDrillEventListener(DrillEventListener listener) throws TooManyListenersException
    {
        // The drill listener slot is separate from CrystalReportViewer's drill down subreport
        // slot, so both kinds of listener can be registered together.
        Object el = getEvents().get(DrillEventListener.class);
        if (el == null)
        {
            getEvents().put(DrillEventListener.class, listener);
        }
        else
        {
            throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_DrillEvent", this.getLocale()));
        }
    }

    /**
     * Adds an event listener for <I>OnRenderScript</I> events.
     * @param listener A valid event listener for <I>OnRenderScript</I> events.
     * @exception TooManyListenersException if an <CODE>OnRenderScriptEventListener</CODE> already exists.
     */
    public void addOnRenderScriptEventListener(OnRenderScriptEventListener listener) throws TooManyListenersException
    {
        // The script and style render listeners follow the same single-slot rule under their own
        // interface keys.
        Object element = this.getEvents().get(OnRenderScriptEventListener.class);
        if (element == null)
        {
            this.getEvents().put(OnRenderScriptEventListener.class, listener);
        }
        else
        {
            throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_OnRenderScriptEvent", this.getLocale()));
        }
    }

    /**
     * Adds an event listener for <I>OnRenderStyle</I> events.
     * @param listener A valid event listener for <I>OnRenderStyle</I> events.
     * @exception TooManyListenersException if an <CODE>OnRenderStyleEventListener</CODE> already exists.
     */
    public void addOnRenderStyleEventListener(OnRenderStyleEventListener listener) throws TooManyListenersException
    {
        Object element = this.getEvents().get(OnRenderStyleEventListener.class);
        if (element == null)
        {
            this.getEvents().put(OnRenderStyleEventListener.class, listener);
        }
        else
        {
            throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_OnRenderStyleEvent", this.getLocale()));
        }
    }

    /**
     * Gets the name of the window or frame returned as the HTML target when you use hyperlinks.
     * @return The name of the window or frame returned as the HTML target used when hyperlinks are clicked within the report.
     * @see #setHyperlinkTarget
     */
    public String getHyperlinkTarget()
    {
        // Reads the target straight from the state object, so it returns exactly what
        // setHyperlinkTarget last stored; the control keeps no copy of its own.
        return getContainer().getStateObject().getHyperlinkTarget();
    }

    /**
     * Removes an instance of an event listener for AfterRenderContent events.
     */
    public void removeAfterRenderContentEventListener()
    {
        // Clearing the key frees the slot, so the next addAfterRenderContentEventListener call
        // stores its listener instead of throwing.
        getEvents().remove(AfterRenderContentEventListener.class);
    }

    /**
     * Removes an instance of an event listener for AfterRender events.
     */
    public void removeAfterRenderEventListener()
    {
        this.getEvents().remove(AfterRenderEventListener.class);
    }

    /**
     * Removes an instance of an event listener for AfterRenderObject events.
     */
    public void removeAfterRenderObjectEventListener()
    {
        this.getEvents().remove(AfterRenderObjectEventListener.class);
    }

    /**
     * Removes an instance of an event listener for AfterRenderViewItem events.
     */
    public void removeAfterRenderViewItemEventListener()
    {
        this.getEvents().remove(IAfterRenderViewItemEventListener.class);
    }

    /**
     * Removes an instance of an event listener for BeforeRenderContent events.
     */
    public void removeBeforeRenderContentEventListener()
    {
        this.getEvents().remove(BeforeRenderContentEventListener.class);
    }

    /**
     * Removes an instance of an event listener for BeforeRender events.
     */
    public void removeBeforeRenderEventListener()
    {
        this.getEvents().remove(BeforeRenderEventListener.class);
    }

    /**
     * Removes an instance of an event listener for BeforeRenderObject events.
     */
    public void removeBeforeRenderObjectEventListener()
    {
        this.getEvents().remove(BeforeRenderObjectEventListener.class);
    }

    /**
     * Removes an instance of an event listener for BeforeRenderViewItem events.
     */
    public void removeBeforeRenderViewItemEventListener()
    {
        this.getEvents().remove(IBeforeRenderViewItemEventListener.class);
    }

    /**
     * Removes an instance of an event listener for drill down events.
     */
    public void removeDrillEventListener()
    {
        // Only the drill slot is cleared; the subreport drill listener kept by CrystalReportViewer
        // is unaffected.
        this.getEvents().remove(DrillEventListener.class);
    }

    /**
     * Removes an instance of an event listener for <I>OnRenderScript</I> events.
     */
    public void removeOnRenderScriptEventListener()
    {
        this.getEvents().remove(OnRenderScriptEventListener.class);
    }

    /**
     * Removes an instance of an event listener for <I>OnRenderStyle</I> events.
     */
    public void removeOnRenderStyleEventListener()
    {
        this.getEvents().remove(OnRenderStyleEventListener.class);
    }

    /**
     * Sets the name of the window or Frame to be returned as the HTML target when you use hyperlinks.
     * @param hyperlinkTarget The name of the window or Frame to be returned as the HTML target when you use hyperlinks.
     * @see #getHyperlinkTarget
     */
    public void setHyperlinkTarget(String hyperlinkTarget)
    {
        // No check is made on the name here; the string goes into the state object as given and is
        // what getHyperlinkTarget returns.
        getContainer().getStateObject().setHyperlinkTarget(hyperlinkTarget);
    }
}
