/*
 * Copies the remote viewer's request parameters into the container's ViewerState. It also turns
 * the JSON array in the pendingEvents parameter into viewer events queued on the container. It is
 * called once per request, before the lifecycle runs. The product locale is worked out before the
 * events are parsed because both the parse error message and the event reader depend on it.
 */
package com.torvevia.report.web.remote;

import com.torvevia.report.htmlrender.HttpUtility;
import com.torvevia.report.web.component.EventReader;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.event.ViewerEvent;
import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONException;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.SerializationUtility;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.report.web.shared.WebReportingException;
import com.torvevia.report.web.state.ViewerState;
import com.torvevia.report.web.viewer.JSPViewerRequest;
import com.torvevia.report.web.viewer.JSPViewerResponse;

import java.util.Iterator;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <pre>
 * Parse the incoming 'event' JSON object which has been encapsulated as a POST.
 * 
 * The state values are read from the request parameters and the pending
 * events are queued directly on the container.
 * </pre>
 */
class RequestParser
{

   /**
    * Request parameter holding the viewer name
    */
   private static final String VIEWER_NAME = "viewerName";
   
   /**
    * Request parameter holding the container id
    */
   private static final String CONTAINER_ID = "containerID";
   
   /**
    * Request parameter holding the servlet uri
    */
   private static final String SERVLET_URI = "servletUri";
   
   /**
    * Request parameter holding the resource prefix
    */
   private static final String RESOURCE_PREFIX = "resourcePrefix";
   
   /**
    * Request parameter holding the JSON array of pending events
    */
   private static final String PENDING_EVENTS = "pendingEvents";
   
   /**
    * Request parameter holding the serialized product locale
    */
   private static final String PRODUCT_LOCALE = "productLocale";

   /**
    * Logger
    */
   private final static WebReportLogger logger = new WebReportLogger(RequestParser.class);

   /**
    * Reads the parameters from the request and puts them in the state object
    * 
    * @param container
    *                  the container to hold the state object
    * @param request
    *                  the request to read from
    * @param response
    * 				   the response to retrieve response writer from
    * @param context
    *                  the servlet context
    * 
    * @throws WebReportingException
    */
   static void readRequest(ViewerContainer container, HttpServletRequest request, HttpServletResponse response, ServletContext context) throws WebReportingException
   {
      ViewerState state = container.getStateObject();
      state.setName(request.getParameter(VIEWER_NAME));
      state.setContainerID(request.getParameter(CONTAINER_ID));
      
      //the servlet uri is always specified, and the jsessionid is always appended to it
      String uri = request.getParameter(SERVLET_URI);
      // HTML-encode the servlet uri in the same way as the resource prefix
      uri = HttpUtility.htmlEncode(uri);
      state.setAllowPostBackRequest(false);
      // The session id is appended after encoding, so a servletUri of /crv/servlet with session
      // ABC becomes /crv/servlet;jsessionid=ABC. getSession() creates a session when the request
      // has none.
      state.setServletURI(uri + ";jsessionid=" + request.getSession().getId());

      String resourcePrefix = request.getParameter(RESOURCE_PREFIX);
      // HTML-encode the resource prefix to guard against injection
      resourcePrefix = HttpUtility.htmlEncode(resourcePrefix);
      state.setResourcePrefix(resourcePrefix);
      
      String productLocaleString = request.getParameter(PRODUCT_LOCALE);
      Locale productLocale = null;
      // A serialized locale sent by the client takes priority. Without one, the request locale
      // from Accept-Language, or the server default, is used.
      if (productLocaleString != null)
      {
         productLocale = SerializationUtility.deserializeLocale(productLocaleString);
      }
      else
      {
         productLocale = request.getLocale();
      }

      JSONArray pendingEvents = null;
      try
      {
         pendingEvents = new JSONArray(request.getParameter(PENDING_EVENTS));
      }
      catch (JSONException e)
      {
         logger.error("cannot parse json event array", e);
         // The error text is looked up in the product locale chosen above, and the JSON failure is
         // passed along as the cause.
         WebReportingException.throwWebReportingException("CRWEB00000144", 0, CrystalReportViewerResourceManager.getString("Error_CouldNotParseEvents", productLocale), e);
      }
      
      // queue every event read from the pending events array
      Iterator<JSONObject> jsonIt = pendingEvents.iterator();
      // One reader is shared by all events and is built on request and response wrappers that
      // carry the same product locale. Events are handed to queueEvent in array order.
      EventReader reader = new EventReader(productLocale, new JSPViewerRequest(request, context, productLocale), new JSPViewerResponse(
            response));
      while (jsonIt.hasNext())
      {
         JSONObject event = jsonIt.next();
         // Each JSON event is converted to its map form before the reader interprets it.
         ViewerEvent viewerEvent = reader.read(event.getHashMap());
         
         // skip entries the reader could not turn into an event
         if (viewerEvent != null)
         {            
            container.queueEvent(viewerEvent);
         }
      }
   }  
}
