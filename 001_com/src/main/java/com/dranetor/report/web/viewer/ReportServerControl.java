package com.dranetor.report.web.viewer;

import com.torvevia.report.web.WorkflowController;
import com.torvevia.report.web.component.CrViewerLayoutEnum;
import com.torvevia.report.web.component.LogonComponentBase;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.event.NavigateToBookmarkEvent;
import com.torvevia.report.web.event.RefreshEvent;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.report.web.ServerControl;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.TooManyListenersException;

/**
 * <p>ReportServerControl is a server control for the report part viewer.
 * Its properties are kept in the viewer state of its container and are used
 * when the report is displayed.</p>
 */
public class ReportServerControl extends ServerControl
{
  private static Object EventReportSourceChange = new Object();

  private Object m_EnterpriseLogon = null;

  /**
   * <p>Default constructor for ReportServerControl, with PROMPT
   * layout set.</p>
   **/
  public ReportServerControl()
  {
    getContainer().setLayout(CrViewerLayoutEnum.PROMPT);
  }

  /**
   * <p>Internal package only constructor.</p>
   */
  ReportServerControl(ViewerContainer container, WorkflowController workflow)
  {
    super(container, workflow);
    getContainer().setLayout(CrViewerLayoutEnum.PROMPT);
  }

  /**
   * Registers a Report Part bookmark navigation event listener on this control.
   * Note: Only one Report Part bookmark navigation event listener can be added.
   *
   * @param listener The IReportPartBookmarkNavigationEventListener to be added.
   * @exception TooManyListenersException If a listener is already registered.
   */
  public void addReportPartBookmarkNavigationEventListener(IReportPartBookmarkNavigationEventListener listener) throws TooManyListenersException
  {
    if (getEvents().get(IReportPartBookmarkNavigationEventListener.class) == null)
      getEvents().put(IReportPartBookmarkNavigationEventListener.class, listener);
    else
      throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_ReportPartBookmarkNavigationEvent",getLocale()));
  }

  /**
   * <p>Registers a ReportSourceChange event listener on this control. It is
   * called whenever the report source is set.</p>
   */
  public void addReportSourceChangeEventListener(ReportSourceChangeEventListener listener)
  {
    getEvents().put(EventReportSourceChange, listener);
  }

  /**
   * Disposes of the viewer container of this control.
   *
   */
  public void dispose()
  {
    getContainer().dispose();
  }

  /**
   * <p>Gets the value of the DatabaseLogonInfos property, which contains database
   * logon information.</p>
   *
   * <p>The logons are taken from the request context, or else from the report
   * source, and are stored as the user defined logons.</p>
   *
   * @see ConnectionInfos
   **/
  public ConnectionInfos getDatabaseLogonInfos() throws ReportSDKExceptionBase
  {
    ConnectionInfos conns = LogonComponentBase.getLogonsFromRequestContext(getContainer().getStateObject());
    if (conns == null || conns.size() == 0)
    {
      LogonComponentBase logonComp = getContainer().getLogonComponent();
      if (logonComp != null)
	      conns = logonComp.getLogonsFromRptSource(getContainer().getStateObject(), false, false );
    }
    setDatabaseLogonInfos(conns);
    return conns;
  }

  /** Use this method to get the EnterpriseLogon object associated with the
   * current Viewer.
   *
   * @return The enterprise logon object for this viewer
   *
   */
  public Object getEnterpriseLogon()
  {
    return m_EnterpriseLogon;
  }

  protected HashMap getEvents()
  {
    return getContainer().getStateObject().getViewerEventListeners();
  }

  /**
   * @return the listeners to the rendering of the group tree, by their class: those registered
   *         on the control
   */
  protected Hashtable getGroupTreeSettings()
  {
    return new Hashtable(getEvents());
  }

  /**
   * Gets the Parameter Fields in a report.
   * @return Fields containing the parameter fields defined in a report.
   */
  public Fields getParameterFields() throws ReportSDKExceptionBase
  {
    ViewerState state = getContainer().getStateObject();
    state.applyUserDefinedParameters();
	  return state.fetchParameterFields();
  }

  /**
   * Gets the <code>IReportSource</code> object to be used by this viewer.
   * @return The <code>IReportSource</code> object for this viewer.
   * @see #setReportSource(Object)
   */
  public IReportSource getReportSource() throws ReportSDKExceptionBase
  {
    return getContainer().getStateObject().getReportSource();
  }

  /**
   * Get the class name of the Report Source Class Factory responsible for
   * generating an IReportSource object from the input string used by this viewer.
   * @returns The Class Factory class name.
   * @see #setReportSourceClassFactoryName(String)
   */
  public String getReportSourceClassFactoryName()
  {
    return getContainer().getStateObject().getReportSourceClassFactoryName();
  }

  /**
   * Get the Selection Formula used by this Viewer to limit the data used to generate the report being displayed.
   * @return The Selection Formula string, if any, used on the server to filter the report data.
   */
  public String getSelectionFormula() throws ReportSDKExceptionBase
  {
    return getContainer().getStateObject().getSelectionFormula();
  }

  /**
   * Gets the View Time Selection Formula used at view only time in this Viewer (to limit the data used to generate the report being displayed).
   * @return The View Time Selection Formula string, if any.
   */
  public String getViewTimeSelectionFormula()
  {
    return getContainer().getStateObject().getViewTimeSelectionFormula();
  }

  /**
   * Gets the name of the current stylesheet file for this Viewer
   * @return The name of the stylesheet file for this viewer.
   * @see #setStyleSheetFileName(String)
   */
  public String getStyleSheetFileName()
  {
    return getContainer().getStateObject().getStyleSheetFileName();
  }

  /**
   * Specifies whether or not the logon prompt is enabled.
   *
   * @return boolean - True, if the logon prompt is enabled, else false.
   * @see #setEnableLogonPrompt(boolean)
   */
  public boolean isEnableLogonPrompt()
  {
    return getContainer().getStateObject().isEnableLogonPrompt();
  }

  /**
   * Specifies whether or not the parameter prompt is enabled.
   *
   * @return boolean - True, if the parameter prompt is enabled, else false.
   * @see #setEnableParameterPrompt(boolean)
   */
  public boolean isEnableParameterPrompt()
  {
    return getContainer().getStateObject().isEnableParameterPrompt();
  }

  /** True if the values entered by the user for parameters are reused on
   * refresh.
   *
   * @return True, if the current parameter values should be reused when refresh is clicked.
   * @see #setReuseParameterValuesOnRefresh(boolean)
   */
  public boolean isReuseParameterValuesOnRefresh()
  {
    return getContainer().getStateObject().isReuseParameterValuesOnRefresh();
  }

  /**
   * Queues a bookmark navigation request for the Report Part Viewer.
   *
   * @param sDataContext The data context to navigate to
   * @param sObjectName The name of the object to navigate to
   */
  public void navigateTo(String sDataContext, String sObjectName)
  {
    NavigateToBookmarkEvent event = new NavigateToBookmarkEvent(this, null, sDataContext, sObjectName);
    getContainer().queueEvent(event);
  }

  /**
   * Queues a refresh of the report.
   */
  public void refresh()
  {
    RefreshEvent event = new RefreshEvent(this);
    getContainer().queueEvent(event);
  }

  /**
   * Removes the current ReportPartBookmarkNavigationListener from this control.
   */
  public void removeReportPartBookmarkNavigationEventListener()
  {
    getEvents().remove(IReportPartBookmarkNavigationEventListener.class);
  }

  /** Remove the report part bookmark navigation event listener
   *
   *  @see #removeReportPartBookmarkNavigationEventListener()
   */
  public void removeReportPartBookmarkNavigationEventListenerr()
  {
    removeReportPartBookmarkNavigationEventListener();
  }

  /**
   * <p>Removes the current ReportSourceChange event listener.</p>
   */
  public void removeReportSourceChangeEventListener()
  {
    getEvents().remove(EventReportSourceChange);
  }

  /**
   * <p>Sets the ConnectionInfos collection containing the logon info used by the viewer.
   * Ignored if the report source was changed by navigation.</p>
   *
   * @param newDatabaseLogonInfos set of ConnectionInfo objects for the associated databases
   * @see ConnectionInfos
   */
  public void setDatabaseLogonInfos(ConnectionInfos newDatabaseLogonInfos)
  {
    if (getContainer().getStateObject().wasReportSourceChangedByNavigation())
      return;
    getContainer().getStateObject().setUserDefinedLogonInfos(newDatabaseLogonInfos);
  }

  /**
   * Specifies whether or not the logon prompt is enabled.
   *
   * @param newEnableLogonPrompt Sets the state of the logon prompt
   * @see #isEnableLogonPrompt()
   */
  public void setEnableLogonPrompt(boolean newEnableLogonPrompt)
  {
    getContainer().getStateObject().setEnableLogonPrompt(newEnableLogonPrompt);
  }

  /**
   * Specifies whether or not the parameter prompt is enabled.
   *
   * @param newEnableParameterPrompt Sets the state of the parameter prompt
   * @see #isEnableParameterPrompt()
   */
  public void setEnableParameterPrompt(boolean newEnableParameterPrompt)
  {
    getContainer().getStateObject().setEnableParameterPrompt(newEnableParameterPrompt);
  }

  /** Use this method to set the EnterpriseLogon object associated with the
    * current Viewer.
    *
    */
  public void setEnterpriseLogon(Object newEnterpriseLogon)
  {
    m_EnterpriseLogon = newEnterpriseLogon;
  }

  /**
   * Sets the Parameter Fields in a report. Ignored if the report source was changed by navigation.
   * @param newParameterFields A Fields collection containing the parameter fields used to set report parameters.
   */
  public void setParameterFields(Fields newParameterFields)
  {
    if (getContainer().getStateObject().wasReportSourceChangedByNavigation()) {
      return;
    }

    getContainer().getStateObject().setUserDefinedParameters(newParameterFields);
  }

  /**
   * Sets the report source to be used by this viewer. The object may be an <code>IReportSource</code>
   * or a String reference to the report source (processed later using the report source class factory).
   * Ignored if the report source was changed by navigation. Notifies the ReportSourceChange listener, if any.
   * @param reportSource The input report source reference (an IReportSource or a String).
   * @see #getReportSource()
   * @see #setReportSourceClassFactoryName(String)
   */
  public void setReportSource(Object reportSource) throws ReportSDKExceptionBase
  {
    if (getContainer().getStateObject().wasReportSourceChangedByNavigation()) {
      return;
    }

    if (reportSource instanceof IReportSource)
      getContainer().getStateObject().setReportSource((IReportSource) reportSource);
    else if (reportSource instanceof String)
      getContainer().getStateObject().setReportSourceString((String) reportSource);

    ReportSourceChangeEventListener onReportSourceChange = (ReportSourceChangeEventListener) getEvents().get(EventReportSourceChange);
    if (onReportSourceChange != null)
    {
      onReportSourceChange.reportSourceChange(new EventObject(this));
    }
  }

  /**
   * Set the class name for the Report Source Class Factory that will be used to process the input report source object String.
   * @param newReportClassFactoryName The class name of the factory responsible for generating a proper <code>IReportSource</code> from the input string used.
   * @see #getReportSourceClassFactoryName()
   */
  public void setReportSourceClassFactoryName(String newReportClassFactoryName)
  {
    getContainer().getStateObject().setReportSourceClassFactoryName(newReportClassFactoryName);
  }

  /** True if you want the values entered by the user for parameters to be used on
    * refresh.
    *
    */
  public void setReuseParameterValuesOnRefresh(boolean newReuseParameterValuesOnRefresh)
  {
    getContainer().getStateObject().setReuseParameterValuesOnRefresh(newReuseParameterValuesOnRefresh);
  }

  /**
   * Set the Selection Formula used by this Viewer to limit the data used to generate the report being displayed.
   * Ignored if the report source was changed by navigation.
   * @param newSelectionFormula The selection formula string to be passed to the server to filter the report data.
   */
  public void setSelectionFormula(String newSelectionFormula)
  {
    if (getContainer().getStateObject().wasReportSourceChangedByNavigation())
      return;
    getContainer().getStateObject().setSelectionFormula(newSelectionFormula);
  }

  /**
   * <p>Sets the name of the current stylesheet file for this Viewer.</p>
   *
   * @param newStyleSheetFileName The file name of the stylesheet file
   * @see #getStyleSheetFileName()
   */
  public void setStyleSheetFileName(String newStyleSheetFileName)
  {
    getContainer().getStateObject().setStyleSheetFileName(newStyleSheetFileName);
  }

  /**
   * Set the View Time Selection Formula used at view only time in this Viewer (to limit the data used to generate the report being displayed).
   * Ignored if the report source was changed by navigation.
   * @param newSelectionFormula The View Time Selection Formula string.
   */
  public void setViewTimeSelectionFormula(String newSelectionFormula)
  {
    if (getContainer().getStateObject().wasReportSourceChangedByNavigation())
      return;
    getContainer().getStateObject().setViewTimeSelectionFormula(newSelectionFormula);
  }

  /**
   * <p>Gets the screen resolution used when rendering the report.</p>
   *
   * @return The resolution in dots per inch (DPI)
   **/
  public int getRenderingDPI()
  {
    return getContainer().getStateObject().getScreenResolution();
  }

  /**
   * <p>Sets the screen resolution used when rendering the report.</p>
   *
   * <p>Values that are not positive are ignored.</p>
   *
   * @param dpi  The resolution in dots per inch (DPI).
   **/
  public void setRenderingDPI(int dpi)
  {
    if (dpi > 0)
      getContainer().getStateObject().setScreenResolution(dpi);
  }

  @Override
  protected ViewerContainer getContainer()
  {
    return super.getContainer();
  }
}
