/*
 * Servlet filter that handles any HTTP request whose URI contains ViewerSeed.js. For those
 * requests it turns off browser caching and writes one JavaScript line, which sets a
 * preferred-locale variable to the request locale, before the rest of the chain writes the script
 * itself. The prefix is printed and flushed first, which commits the response, so later components
 * in the chain cannot change its status or headers. Every request, matching or not, is still
 * passed down the chain.
 */
package com.torvevia.report.web.remote;

import java.io.IOException;
import java.text.MessageFormat;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @implements Filter  
 *  
 * <pre>
 * Support remoting viewer processing
 * </pre>
 */
public class CRVRemoteFilter implements Filter {

   /**
    * ViewerSeed.js Add-On - enforce the locale into the ViewerSeed.js 
    */
   private static final String PREFERRED_LOCALE_SCRIPT = "var SAP_CR_VIEWER_PREFERRED_LOCALE = \"{0}\";\r\n";

   /**
    * 
    * Constructor
    * 
    */
   public CRVRemoteFilter() {
      super();
   }
   
   /**
    * @see javax.servlet.Filter#destroy()
    */
   public void destroy() {
   }

   /**
    * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
    */
   public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
            
    if ( (request instanceof HttpServletRequest) && (response instanceof HttpServletResponse) ) {
       HttpServletResponse httpResponse = (HttpServletResponse)response;
       HttpServletRequest httpRequest = (HttpServletRequest)request;
       String httpRequestURI = httpRequest.getRequestURI();
       if (httpRequestURI.indexOf("ViewerSeed.js") > -1) {
          //set expiry time to 'NOW' to avoid caching
          httpResponse.setHeader("expires", "Wed, 31 Dec 1969 23:59:59 GMT");
          // Both headers must be set here, before the flush below commits the response.
          httpResponse.setHeader("cache-control", "no-cache, no-store, private, must-revalidate, max-age = 0");
          // Prepend the preferred locale as a JavaScript variable
          String localeScript = MessageFormat.format(PREFERRED_LOCALE_SCRIPT, request.getLocale().toString());         
          // Example: a request with locale fr_FR yields var SAP_CR_VIEWER_PREFERRED_LOCALE =
          // "fr_FR"; followed by CRLF. The output stream is used, so anything later in the chain
          // must also write to the stream, because getWriter fails once getOutputStream has been
          // called.
          ServletOutputStream outStream = httpResponse.getOutputStream();
          outStream.print(localeScript);
          outStream.flush();
       }
    }
    chain.doFilter(request, response);   
   }
      
   /**
    * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
    */
   public void init(FilterConfig config) throws ServletException {
   }

}
