/*
 * Turns a ViewerContainer and its ViewerState into the HTML and JavaScript a browser needs to show
 * a report viewer. renderResponse first writes a global config script, the crv.js include and the
 * style tags. It then writes exactly one body: the logon prompt, the parameter prompt, the parts
 * layout or the full viewer widget. Last, it logs the request context. Components render
 * themselves to JSON and are handed this renderer, so markup added through addHtmlBefore,
 * addHtmlAfter or addHtmlAround ends up in the beforeHtml and afterHtml buffers. renderToResponse
 * and renderPartsViewer later read those buffers. renderUpdate instead returns JSON for partial
 * (AJAX) updates and writes nothing.
 */
package com.torvevia.report.web.render;

import com.torvevia.report.htmlrender.ReportingDebugInfoRenderer;
import com.torvevia.report.web.component.CrViewerLayoutEnum;
import com.torvevia.report.web.component.ExportDialogComponent;
import com.torvevia.report.web.component.LeftPanelComponent;
import com.torvevia.report.web.component.LogonComponentBase;
import com.torvevia.report.web.component.ParamComponentBase;
import com.torvevia.report.web.component.PrintControlComponent;
import com.torvevia.report.web.component.PromptComponentBase;
import com.torvevia.report.web.component.ReportAlbumComponent;
import com.torvevia.report.web.component.ReportProcessingDialogComponent;
import com.torvevia.report.web.component.ScriptComponent;
import com.torvevia.report.web.component.StatusbarComponent;
import com.torvevia.report.web.component.ToolbarComponent;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.LangPacks;
import com.torvevia.report.web.shared.StaticStrings;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.report.web.shared.WebReportingException;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfoKind;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Field;
import com.dranetor.sdk.occa.report.data.FieldKind;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.ReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.sdk.occa.report.reportsource.SubreportRequestContext;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;

import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Locale;

public class ViewerRenderer implements IScriptComponentRenderer
{
   /**
    * Markup written ahead of the widget script by renderToResponse, and the only output of
    * renderPartsViewer. It is appended to for the life of this renderer instance.
    */
   private final StringBuffer beforeHtml = new StringBuffer();
   /**
    * Markup written after the widget script. addHtmlAround puts closing tags at its front, so
    * wrappers added later close before wrappers added earlier.
    */
   private final StringBuffer afterHtml = new StringBuffer();
   private static final WebReportLogger log = new WebReportLogger(ViewerRenderer.class);

   /**
    * Renders a response to the Writer with the specified ViewerContainer.
    * This method will ask the ViewerContainer to render itself.  In addition,
    * it adds framing HTML according to the Layout value.
    *
    * @param container  A ViewerContainer to render.
    * @param response   A Writer to write the response to.
    *
    * @throws WebReportingException  Thrown when some error occurs while rendering.
    */
   public void renderResponse(ViewerContainer container, Writer response) throws WebReportingException
   {
      ViewerState state = container.getStateObject();

      LogonComponentBase logon = container.getLogonComponent();
      ParamComponentBase prompt = container.getParamComponent();

      // A missing component counts as no prompt; a prompt is shown only when the component reports
      // that it needs rendering.
      boolean isLogonPrompt = (logon != null && logon.needsRendering());
      boolean isParameterPrompt = (prompt != null && prompt.needsRendering());

      writeViewerScript(container, response);
      // The style flags are derived here. Either prompt counts as prompt-required, PARTS layout
      // sets isParts, and the default stylesheet is linked for every layout except REMOTE.
      writeStyles(response, state, (isLogonPrompt || isParameterPrompt), container.getLayout() == CrViewerLayoutEnum.PARTS, container.getLayout() != CrViewerLayoutEnum.REMOTE);

      try
      {
         // Pushes the header script and styles out before the body is rendered; a flush failure is
         // only logged and rendering continues.
         response.flush();
      }
      catch (IOException ioe)
      {
         log.error("Unable to flush response stream", ioe);
      }

      // The logon prompt wins over the parameter prompt when both need rendering, and neither
      // prompt branch renders debug info.
      if (isLogonPrompt)
      {
         renderPromptPage(container, logon, response);
      } else if (isParameterPrompt)
      {
         renderPromptPage(container, prompt, response);
      }
      else if (container.getLayout() == CrViewerLayoutEnum.PARTS)
      {
         renderPartsViewer(container, response);
         renderDebugInfo(container, response);
      }
      else
      {
         renderViewerContainer(container, response);
         renderDebugInfo(container, response);
      }

      // Runs after whichever body branch completed, so the log reflects the state used for this
      // response.
      logRequestContext(container);
   }

   /**
    * Renders the debug information to the Writer specified.
    *
    * @param container ViewerContainer to get the DebugInfo.
    * @param writer    The Writer to write to.
    *
    * @throws WebReportingException  Thrown when an error happens while rendering the component.
    */
   protected void renderDebugInfo (ViewerContainer container, Writer writer) throws WebReportingException
   {
      // Only debug-enabled state produces output. setup() is called on the debug info before
      // rendering it, a null render result writes nothing, and a write failure becomes code
      // CRWEB00000004 with a localized message.
      ViewerState state = container.getStateObject();

      if (state.isDebugEnabled())
      {
         state.getReportingDebugInfo().setup();
         ReportingDebugInfoRenderer debugInfoRenderer = new ReportingDebugInfoRenderer ();
         try
         {
            String debugInfo = debugInfoRenderer.render(state.getReportingDebugInfo());
            if (debugInfo != null)
               writer.write(debugInfo);
         } catch (IOException e)
         {
            log.error("Unable to render debug info", e);
            Locale locale = (container.getStateObject()).getProductLocale();
            WebReportingException.throwWebReportingException("CRWEB00000004", 0, CrystalReportViewerResourceManager.getString("Error_CouldNotRenderDebugInfo", locale));
         }
      }
   }

   /**
    * Dumps the request context at info level and does nothing when info logging is off. Each
    * nested object (state info, connections, parameter fields, totaller node, subreport context)
    * is checked for null before its values are logged.
    */
   protected void logRequestContext(ViewerContainer container)
   {
      ViewerState state = container.getStateObject();

      if (log.isInfoEnabled())
      {
         // Log the state of the RequestContext for debugging purposes
         RequestContext pageRC = container.getStateObject().getRequestContext();

         log.info("***** Rendered Response *****");

         if (pageRC != null)
         {
            // The page number is taken from the ViewerState, not from the RequestContext, even
            // though it is logged under the request context heading.
            log.info("Request Context Page Number: " + state.getPageNumber());

            ReportStateInfo reportStateInfo = (ReportStateInfo)pageRC.getReportStateInfo();
            if ( reportStateInfo != null)
            {
               ConnectionInfos connectionInfos = reportStateInfo.getDatabaseLogOnInfos();
               if (connectionInfos != null)
               {
                  for (int i=0; i<connectionInfos.size(); i++)
                  {
                     ConnectionInfo connectionInfo = (ConnectionInfo)connectionInfos.getConnectionInfo(i);
                     log.info("Request Context Connection " + i + " Username: " + connectionInfo.getUserName());
                     // The kind is mapped through from_int on its int value so the log shows the
                     // enum's string form rather than an object reference.
                     log.info("Request Context Connection " + i + " Kind: " + ConnectionInfoKind.from_int(connectionInfo.getKind().value()).toString());
                  }
               }

               Fields fields = reportStateInfo.getParameterFields();
               if (fields != null)
               {
                  for (int i=0; i<fields.size(); i++)
                  {
                     Field field = (Field)fields.getField(i);
                     log.info("Request Context Field " + i + " Name: " + field.getName());
                     log.info("Request Context Field " + i + " Description: " + field.getDescription());
                     log.info("Request Context Field " + i + " Formula form: " + field.getFormulaForm());
                     log.info("Request Context Field " + i + " Heading text: " + field.getHeadingText());
                     log.info("Request Context Field " + i + " Is recurring: " + field.getIsRecurring());
                     // Kind and value type are converted the same way as the connection kind,
                     // through from_int of their int values.
                     log.info("Request Context Field " + i + " Kind: " + FieldKind.from_int(field.getKind().value()).toString());
                     log.info("Request Context Field " + i + " Length: " + field.getLength());
                     log.info("Request Context Field " + i + " Type: " + FieldValueType.from_int( field.getType().value() ).toString());
                  }
               }
            }

            TotallerNodeID totallerNodeID = (TotallerNodeID)pageRC.getTotallerNodeID();
            if (totallerNodeID != null)
            {
               log.info("Request Context Group name: " + totallerNodeID.getGroupName());
               log.info("Request Context Group name path: " + totallerNodeID.getGroupNamePath());
               // The group path is only logged when present, because toString() is called on it
               // directly.
               if (totallerNodeID.getGroupPath() != null)
               {
                  log.info("Request Context Group path: " + totallerNodeID.getGroupPath().toString());
               }
            }

            SubreportRequestContext subreportRC = (SubreportRequestContext)pageRC.getSubreportRequestContext();
            if (subreportRC != null)
            {
               log.info("Request Context Subreport Name: " + subreportRC.getSubreportName());
               log.info("Request Context Subreport Page Number: " + subreportRC.getPageNumber());
               log.info("Request Context Subreport X offset: " + subreportRC.getXOffset());
               log.info("Request Context Subreport Y offset: " + subreportRC.getYOffset());

               TotallerNodeID subReportTotallerNodeID = (TotallerNodeID)subreportRC.getTotallerNodeID();
               if (subReportTotallerNodeID != null)
               {
                  log.info("Request Context Subreport Group Name: " + subReportTotallerNodeID.getGroupName());
                  log.info("Request Context Subreport Group Name Path: " + subReportTotallerNodeID.getGroupNamePath());
                  if (subReportTotallerNodeID.getGroupPath() != null)
                  {
                     log.info("Request Context Subreport Group Path: " + subReportTotallerNodeID.getGroupPath().toString());
                  }
               }

            }

         }
      }
   }

   /**
    * Renders the Viewer Container using the layout style specified.
    *
    * @param container  A ViewerContainer to render.
    * @param response   A Writer to write the response to.
    */
   private void renderViewerContainer(ViewerContainer container, Writer response) throws WebReportingException
   {
      // Don't do anything if the container or state is null (but _shouldn't_ ever be)
      if (null == container) { return; }
      // With no container or no state the method returns without writing anything, not even the
      // before and after HTML.
      ViewerState state = container.getStateObject();
      if (null == state) { return; }

      // The single delay-load flag drives both the modal background and loading content on init,
      // so both are on or both are off.
      boolean isDelayLoadContent = state.isDelayLoadReportContent();

      // The widget collects its children in call order: toolbar, print control, export dialog,
      // left panel, album, processing dialog, status bar.
      ScriptComponent viewerWidget = new ScriptComponent("bobj.crv.newViewer");
      viewerWidget.addArgument("isDisplayModalBG", isDelayLoadContent);
      viewerWidget.addArgument("isLoadContentOnInit", isDelayLoadContent);
      viewerWidget.addArgument("layoutType", state.getViewerSizeType());

      JSONObject visualStyle = new JSONObject();
      // Dimensions become CSS strings with a px suffix; for example a width of 800 yields "800px".
      visualStyle.put("width", state.getWidth() + "px");
      visualStyle.put("height", state.getHeight() + "px");
      visualStyle.put("top", state.getTop() + "px");
      visualStyle.put("left", state.getLeft() + "px");
      viewerWidget.addArgument("visualStyle", visualStyle);
      viewerWidget.addArgument("id", state.getName());

      // Top toolbar
      ToolbarComponent topToolbar = container.getTopToolbar();
      // The print control and export dialog are added only when the top toolbar itself renders and
      // shows the matching button.
      if (topToolbar != null && topToolbar.needsRendering())
      {
         try
         {
            viewerWidget.addChild(topToolbar.render(this, state));

            // Print control
            if (topToolbar.hasPrintButton())
            {
               PrintControlComponent printControl = container.getPrintControl();
               if (printControl != null)
               {
                  viewerWidget.addChild(printControl.render(this, state));
               }
            }

            // Render ExportDialog
            if (topToolbar.hasExportButton()) {
               ExportDialogComponent exportDialog = container.getExportDialog();

               if ( null != exportDialog )
               {
                  viewerWidget.addChild(exportDialog.render(this, state));
               }
            }
         }
         catch (IOException e)
         {
            log.error("Unable to render a component in top toolbar",e);
            Locale locale = (container.getStateObject()).getProductLocale();
            // The IOException and SDK exception paths use different codes (5 and 6) but the same
            // localized message, so the code tells which failure occurred.
            WebReportingException.throwWebReportingException("CRWEB00000005", 0, CrystalReportViewerResourceManager.getString("Error_CouldNotRenderAComponent",locale));
         }
         catch (ReportSDKExceptionBase e)
         {
            log.error("Unable to render a component in top toolbar",e);
            Locale locale = (container.getStateObject()).getProductLocale();
            WebReportingException.throwWebReportingException("CRWEB00000006", 0, CrystalReportViewerResourceManager.getString("Error_CouldNotRenderAComponent",locale));
         }
      }

      try
      {
         LeftPanelComponent leftPanel = container.getLeftPanelComponent();
         // The left panel, album, processing dialog and status bar share one try block, so a
         // failure in any of them is reported with the same pair of codes (7 or 8).
         if (leftPanel != null && leftPanel.needsRendering())
         {
            viewerWidget.addChild(leftPanel.render(this, state));
         }

         // Render reportAlbum
         ReportAlbumComponent album = container.getReportAlbum();
         // The album is added when the state says a page is displayed; no needsRendering check is
         // applied to it here.
         if (album != null && state.isDisplayPage())
         {
            viewerWidget.addChild(album.render(this, state));
         }
         // Render processingDialog
         ReportProcessingDialogComponent reportProcessingDialog = container.getReportProcessingDialog();
         // The processing dialog is added whenever the container has one, with no further
         // condition.
         if(reportProcessingDialog != null)
         {
            viewerWidget.addChild(reportProcessingDialog.render(this, state));
         }
         // Statusbar
         StatusbarComponent statusbar = container.getStatusbarComponent();
         if (statusbar != null && statusbar.needsRendering())
         {

            viewerWidget.addChild(statusbar.render(this, state));
         }
      }
      catch (IOException e)
      {
         log.error("Unable to render a component",e);
         Locale locale = (container.getStateObject()).getProductLocale();
         WebReportingException.throwWebReportingException("CRWEB00000007", 0, CrystalReportViewerResourceManager.getString("Error_CouldNotRenderAComponent",locale));
      }
      catch (ReportSDKExceptionBase e)
      {
         log.error("Unable to render a component",e);
         Locale locale = (container.getStateObject()).getProductLocale();
         WebReportingException.throwWebReportingException("CRWEB00000008", 0, CrystalReportViewerResourceManager.getString("Error_CouldNotRenderAComponent",locale));
      }

      try
      {
         // The finished widget tree is converted to JSON only now, after all children have been
         // added.
         renderToResponse(viewerWidget.toJSON(), response, state.getContainerID());
      }
      catch (IOException e)
      {
         log.error("Unable to render to response",e);
         Locale locale = (container.getStateObject()).getProductLocale();
         WebReportingException.throwWebReportingException("CRWEB00000009", 0, CrystalReportViewerResourceManager.getString("Error_CouldNotRenderViewer",locale));
      }
   }

   /**
    * A null widget or writer produces no output at all. Otherwise the output is beforeHtml, then a
    * script block calling bobj.crv.writeWidget with the JSON, then afterHtml.
    */
   private void renderToResponse(JSONObject widget, Writer response, String containerID) throws IOException
   {
      if (null == widget || null == response) { return; }

      response.write(beforeHtml.toString());

      response.write("\r\n<script type=\"text/javascript\" language=\"JavaScript\">\r\n<!--\r\n");
      // Call Viewer writer script to write the widget
      response.write("bobj.crv.writeWidget(");
      // The JSON text is placed directly as the first argument of the writeWidget call.
      response.write(widget.toString());

      // Write out the container id
      if (containerID != null)
      {
         // The container ID becomes a second, single-quoted argument. For example, ID box gives
         // bobj.crv.writeWidget({...},'box');, and with a null ID the call has one argument.
         response.write(",'" + containerID + "'");
      }

      response.write(");");
      response.write("\r\n//-->\r\n</script>\r\n");

      response.write(afterHtml.toString());
   }

   /**
    * Renders the specified prompt page to the Writer specified.
    *
    * @param container  A ViewerContainer to render.
    * @param prompt     The prompt component to render to response.
    * @param response   A Writer to write the response to.
    */
   private void renderPromptPage(ViewerContainer container, PromptComponentBase prompt, Writer response) throws WebReportingException
   {
      // Don't do anything if the container or state is null (but _shouldn't_ ever be)
      if (null == container) { return; }
      // Same null guards as renderViewerContainer: no container or state means no output.
      ViewerState state = container.getStateObject();
      if (null == state) { return; }
      try
      {
         // The prompt's JSON goes through renderToResponse, so prompt pages are wrapped in the
         // same before and after HTML as the viewer.
         JSONObject promptWidget = prompt.render(this, state);
         renderToResponse(promptWidget, response, state.getContainerID());

      } catch (IOException e)
      {
         log.error("Could not render prompt page to response",e);
         Locale locale = (container.getStateObject()).getProductLocale();
         WebReportingException.throwWebReportingException("CRWEB00000002", 0, CrystalReportViewerResourceManager.getString("Error_CouldNotRenderPromptPage",locale));
      } catch (ReportSDKExceptionBase e)
      {
         log.error("Could not render prompt page",e);
         Locale locale = (container.getStateObject()).getProductLocale();
         WebReportingException.throwWebReportingException("CRWEB00000003", 0, CrystalReportViewerResourceManager.getString("Error_CouldNotRenderPromptPage",locale));
      }
   }

   /**
    * Renders an update like a partial page response (posted from an AJAX enabled application).
    * Returns the JSON update for the prompt dialog, or for the viewer components.
    *
    * @param container  A ViewerContainer to render.
    *
    * @throws IOException            when there is a problem with rendering
    * @throws ReportSDKExceptionBase when there is a problem with rendering
    */
   public JSONObject renderUpdate (ViewerContainer container) throws IOException, ReportSDKExceptionBase
   {
      // A null container yields null rather than an empty update.
      if (container == null)
      {
         return null;
      }

      ViewerState state = container.getStateObject();
      ParamComponentBase promptComp = container.getParamComponent();
      LogonComponentBase logonComp  = container.getLogonComponent();

      // Here the parameter prompt is checked before the logon prompt, the opposite order from
      // renderResponse. A prompt update returns only a promptDlg entry and no viewer components.
      if (promptComp != null && promptComp.needsRendering())
      {
         JSONObject update = new JSONObject();
         update.put("promptDlg", promptComp.renderUpdate(state));
         return update;
      }
      else if (logonComp != null && logonComp.needsRendering())
      {
         JSONObject update = new JSONObject();
         update.put("promptDlg", logonComp.renderUpdate(state));
         return update;
      }

      // The update widget always turns the modal background off and carries no size, position,
      // layout or id arguments, unlike the full render.
      ScriptComponent scriptUpdate = new ScriptComponent("bobj.crv.newViewer");
      scriptUpdate.addArgument("isDisplayModalBG", false);

      // Top toolbar
      ToolbarComponent topToolbar = container.getTopToolbar();
      // The toolbar update additionally requires a displayed page, which the full render does not
      // check.
      if (topToolbar != null && state.isDisplayPage() && topToolbar.needsRendering())
      {
         scriptUpdate.addChild(topToolbar.renderUpdate(state));
      }

      // Left panel
      LeftPanelComponent leftPanel = container.getLeftPanelComponent();
      if (leftPanel != null && leftPanel.needsRendering())
      {

         scriptUpdate.addChild(leftPanel.renderUpdate(state));
      }

      // Album
      ReportAlbumComponent album = container.getReportAlbum();
      // The album requires both needsRendering and a displayed page in an update.
      if (album != null && album.needsRendering() && state.isDisplayPage())
      {
         scriptUpdate.addChild(album.renderUpdate(state));
      }

      // Statusbar
      StatusbarComponent statusbar = container.getStatusbarComponent();
      if (statusbar != null && statusbar.needsRendering())
      {
         scriptUpdate.addChild(statusbar.renderUpdate(state));
      }

      // Render ExportDialog
      if (topToolbar != null && topToolbar.hasExportButton()) {
         // The export dialog depends on the toolbar having an export button even when the toolbar
         // itself was not updated. The print control and processing dialog are never part of an
         // update.
         ExportDialogComponent exportDialog = container.getExportDialog();

         if (exportDialog != null && exportDialog.needsRendering() )
         {
            scriptUpdate.addChild( exportDialog.renderUpdate( state ) );
         }
      }

      return scriptUpdate.toJSON();
   }

   /**
    * Renders parts code to the response Writer
    *
    * @param container     A ViewerContainer to render.
    * @param response      A Writer to write the response to.
    *
    * @throws WebReportingException when there is a problem with rendering
    */

   private void renderPartsViewer(ViewerContainer container, Writer response) throws WebReportingException
   {
      // No parts component, container or writer means nothing is written.
      if (container == null || container.getPartsComponent() == null || response == null)
      {
         return;
      }
      try
      {
         // The value returned by the parts render is not used. The response receives only
         // beforeHtml, so parts output reaches the client only through what was appended there;
         // afterHtml is not written.
         container.getPartsComponent().render(this, container.getStateObject());
         response.write(this.beforeHtml.toString());
      }
      catch (ReportSDKExceptionBase e)
      {
         log.error("Unable to render parts component",e);
         Locale locale = (container.getStateObject()).getProductLocale();
         WebReportingException.throwWebReportingException("CRWEB00000000", 0, CrystalReportViewerResourceManager.getString("Error_CouldNotRenderPartsViewer",locale));
      }
      catch (IOException e)
      {
         log.error("Unable to render parts component",e);
         Locale locale = (container.getStateObject()).getProductLocale();
         WebReportingException.throwWebReportingException("CRWEB00000001", 0, CrystalReportViewerResourceManager.getString("Error_CouldNotRenderPartsViewer",locale));
      }
   }

   // *****
   // * Methods to help write out JavaScript and CSS
   // *****
   private void writeViewerScript(ViewerContainer container, Writer writer) throws WebReportingException
   {
      // Returns silently without a container or state, so neither the config nor crv.js is
      // written.
      if ((container == null) || (container.getStateObject() == null))
      {
         return;
      }

      ViewerState state = container.getStateObject();

      // Write out the config jsonObject
      JSONObject globalConfig = new JSONObject();

      LangPacks langPacks = LangPacks.getInstance(state.getContext());
      // needFallback is true when no language packs are available for the context.
      Boolean needFallback = new Boolean(langPacks.isEmpty());

      String lang = langPacks.getResourceLanguage(state.getProductLocale());

      globalConfig.put("needFallback", needFallback);
      globalConfig.put("lang", lang);
      // Asynchronous requests are used only when AJAX is enabled and no server-side event listener
      // is attached.
      globalConfig.put("useAsync", new Boolean(state.isAjaxEnabled() && !state.isEventListenerAttached()));

      // Get logging configs
      boolean logJavascripts = WebReportLogger.JavascriptLogger.getLevel() != null;

      // If all logging is turned off then there is no point in outputting any logging properties into the
      // page.
      if (logJavascripts)
      {
         // The logging block is added only when the JavaScript logger has a level, so the config
         // omits it entirely otherwise.
         JSONObject logging = new JSONObject();

         // The id stays 0 when there is no report source or when getting it throws. Any Throwable
         // is caught so a logging detail cannot stop the script output.
         int rptSrcHashCode = 0;
         try
         {
            Object reportSource = state.getReportSource();
            if (reportSource != null)
            {
               rptSrcHashCode = reportSource.hashCode();
            }
         }
         catch (Throwable t) {
            log.error("Unable to get report source hash code", t);
         }

         logging.put("enabled", new Boolean(logJavascripts));
         logging.put("id", new Integer(rptSrcHashCode));

         globalConfig.put("logging", logging);
      }

      try
      {
         CrViewerLayoutEnum layout = container.getLayout();
         // The config script, the crv.js include and the load check are written only for the PAGE,
         // PARTS and PROMPT layouts; REMOTE and any other layout skip them.
         if (layout.equals(CrViewerLayoutEnum.PAGE) || layout.equals(CrViewerLayoutEnum.PARTS) || layout.equals(CrViewerLayoutEnum.PROMPT))
         {
            writer.write("\r\n<script type=\"text/javascript\" language=\"JavaScript\">\r\n<!--\r\n");
            writer.write("crv_config = ");
            writer.write(globalConfig.toString());
            writer.write("\r\n//-->\r\n</script>\r\n");
            writer.write ("<script language=\"JavaScript\" src=\"");
            // The script path is the resource prefix plus a fixed relative path; prefix /res/
            // gives /res/js/crviewer/crv.js.
            writer.write(state.getResourcePrefix() + "js/crviewer/crv.js");
            writer.write ("\"></script>\r\n");
            String header = CrystalReportViewerResourceManager.getString("Error_CouldNotLoad_crv.js_Header",state.getProductLocale());
            String message = CrystalReportViewerResourceManager.getStringWithParams("Error_CouldNotLoad_crv.js_Body",state.getProductLocale(),
                     new Object[] { state.getResourcePrefix(), state.getResourcePrefix() + "js/crviewer/crv.js" });
            writer.write ("\r\n<script type=\"text/javascript\" language=\"JavaScript\">\r\n<!--\r\n");
            // If crv.js failed to load, bobj is undefined and the error box is written. writeError
            // supplies the closing brace of this if block, so the two calls must stay paired.
            writer.write("if (typeof bobj == 'undefined') {\n");
            writeError(writer, header, message);
            writer.write("\r\n//-->\r\n</script>\r\n");
         }

         // The logging initializer is written even for layouts that skipped the crv.js include
         // above.
         if (logJavascripts)
         {
            writer.write("\r\n<script type=\"text/javascript\" language=\"JavaScript\">\r\n<!--\r\n");
            // The logger level's string form is appended as a log4javascript.Level property name,
            // and the servlet URI is passed as a double-quoted string.
            writer.write("bobj.crv.initLog(log4javascript.Level." + WebReportLogger.JavascriptLogger.getLevel() + ", \"" + state.getServletURI() + "\");");
            writer.write("\r\n//-->\r\n</script>\r\n");
         }
      }
      catch (IOException e)
      {
         log.error("Error occurred while writing viewer script",e);
         Locale locale = (container.getStateObject()).getProductLocale();
         WebReportingException.throwWebReportingException("CRWEB00000010", 0, CrystalReportViewerResourceManager.getString("Error_WriteErrorOccurred",locale));
      }
   }

   /**
    * Writes the stylesheet link, optional full-window styles and the drill cursor style. The drill
    * cursor rule uses a .cur file under the resource prefix and falls back to the default cursor.
    */
   private void writeStyles(Writer writer, ViewerState state, boolean isPromptRequired, boolean isParts, boolean isRenderDefaultCSS) throws WebReportingException
   {
      try
      {
         // Write base stylesheet
         if (isRenderDefaultCSS)
         {
            String styleSheetPath = state.getResourcePrefix() + "js/crviewer/images/style.css";
            if (styleSheetPath != null)
            {
               // MessageFormat fills {0} with the stylesheet path inside a plain link tag.
               writer.write(MessageFormat.format("<link rel=\"stylesheet\" type=\"text/css\" href=\"{0}\">", styleSheetPath));

            }
         }

         // The "client" size type makes html and body fill the window with no margin or padding.
         if("client".equals(state.getViewerSizeType())) {
            writer.write("<style> html,body { width: 100%; height:100%; margin:0; padding:0; } </style>");

            // Add styling to disable scrollbars (in IE only)
            if(!isPromptRequired && !isParts) {
               // The IE-only overflow rule is written only for the normal viewer, not for prompt
               // pages or the parts layout, so those can still scroll.
               writer.write("<!--[if IE]>");
               writer.write("<style> body { overflow: hidden; }</style>");
               writer.write("<![endif]-->");
            }
         }

         // Write drill cursor
         writer.write("<style> .drill_cursor { cursor: url('" +
                  state.getResourcePrefix() + "js/crviewer/images/drill_cursor.cur" +
         "'), default; }</style>");
      }
      catch (IOException e)
      {
         log.error("Error occurred while writing styles",e);
         // The locale comes from the state passed in, since this method has no container.
         Locale locale = state.getProductLocale();
         WebReportingException.throwWebReportingException("CRWEB00000011", 0, CrystalReportViewerResourceManager.getString("Error_WriteErrorOccurred",locale));
      }
   }

   public void addHtmlBefore(String html)
   {
      // Appends in call order; the text is written ahead of the widget whenever a response is
      // rendered.
      beforeHtml.append(html);
   }

   public void addHtmlAfter(String html)
   {
      afterHtml.append(html);
   }

   public void addHtmlAround(String openTags, String closeTags)
   {
      beforeHtml.append(openTags);
      // Inserting at the front nests the wrappers. For example, around <div>/</div> and then
      // <span>/</span> gives before <div><span> and after </span></div>.
      afterHtml.insert(0, closeTags);
   }

   /* Writes an error box through document.write and closes the enclosing if block */
   private void writeError(Writer writer, String header, String message) throws IOException
   {
      // Single quotes in the header and message are escaped since the strings are written inside single quotes
      writer.write("  document.write(\n");
      // Each line is a single-quoted JavaScript string joined with +. The Java sequence \\\"
      // produces \" in the script, which becomes a double quote inside the single-quoted string.
      writer.write("  '<STYLE type=\\\"text/css\\\">' +\n");
      writer.write("  '.crExceptionBorder {background-color: #A3A3BC;}' +\n");
      writer.write("  '.crExceptionHeader {background-color: #E4E4EC; color: black; font-family: Arial; font-weight: bold; font-size: 11pt;}' +\n");
      writer.write("  '.crExceptionElement {background-color: #E4E4EC; border-top:1px solid #FFFFFF;}' +\n");
      writer.write("  '.crExceptionText {color: black; font-family: Arial; font-size: 11pt;}' +\n");
      writer.write("  '</STYLE>' +\n");
      writer.write("  '<table class=\\\"crExceptionBorder\\\" width=\\\"100%\\\" cellspacing=1 cellpadding=0 border=0>' +\n");
      // The header and message are the only variable text in the box; everything else is fixed
      // markup.
      writer.write("  '  <tr><td class=\\\"crExceptionHeader\\\">" + StaticStrings.escapeSingleQuotes(header) + "</td></tr>' +\n");
      writer.write("  '  <tr><td>' +\n");
      writer.write("  '    <table width=\\\"100%\\\" border=0 cellpadding=5 cellspacing=0>' +\n");
      writer.write("  '      <tr><td class=\\\"crExceptionElement\\\">' +\n");
      writer.write("  '        <table border=0 cellpadding=5 cellspacing=0>' +\n");
      writer.write("  '          <tr><td><span class=\\\"crExceptionText\\\">" + StaticStrings.escapeSingleQuotes(message) + "</span></td></tr>' +\n");
      writer.write("  '        </table>' +\n");
      writer.write("  '      </td></tr>' +\n");
      writer.write("  '    </table>' +\n");
      writer.write("  '  </td></tr>' +\n");
      writer.write("  '</table>'");
      // Closes the document.write call and then the if block opened by writeViewerScript, so this
      // method must only follow that opening.
      writer.write("  )\n}\n");
   }
}
