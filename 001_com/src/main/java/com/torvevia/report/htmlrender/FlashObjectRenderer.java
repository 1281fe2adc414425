/*
 * Renders a Flash report object as an object element with movie, FlashVars and play param
 * children, and an embed element nested inside it that carries the same source, variables and
 * size. The source is the renderer-supplied imageName when the Flash is embedded, otherwise its
 * swfLocation. buildRenderFlashVarString is called twice, once for the param and once for the
 * embed attribute. The before and after detail-tag events bracket the whole output.
 */
package com.torvevia.report.htmlrender;

import com.torvevia.report.web.shared.DeviceInfo;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Flash;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Image;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.Iterator;

public class FlashObjectRenderer extends AbstractImageObjectRenderer
{
    /**
     * Written as the object element's codeBase attribute; this field and CLASSID_ATTRIB are public
     * and not final, so other code can change them.
     */
    static public String CODEBASE_ATTRIB    = "https://download.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#version=9,0,0,0";
    static public String CLASSID_ATTRIB     = "clsid:D27CDB6E-AE6D-11cf-96B8-444553540000";
        

    /* 
     * build the FlashVars string used to pass parameters to the Flash run time
     */
    private String buildRenderFlashVarString( Flash flashObj)
    {
    	// If either list is empty the result is an empty string rather than a lone name or value.
    	if( flashObj.getParamNames().size() == 0 ||    		
    	    flashObj.getParamValues().size() == 0)
    		return "";
    		
    	String returnString = "";

		Iterator<String>  it1 = flashObj.getParamNames().iterator();
		Iterator<String>  it2 = flashObj.getParamValues().iterator();		

		// Pairs names and values in order and stops when either list runs out, so names [a, b, c]
		// with values [1, 2] give a=1&b=2.
		while( true)
		{
			String param1 = it1.next();
			String param2 = it2.next();
			returnString += param1 + "=" + param2;

			if( it1.hasNext() && it2.hasNext())
				returnString += '&';
			else
				break;
		}

		return returnString;
    }

    void renderContent( Image imageObject, ReportContentRenderer topRenderer, CrystalHtmlTextWriter writer, String imageName, int imageIndex)
        throws ReportSDKExceptionBase
    {
        DeviceInfo device = topRenderer.getDevice();

        // raise the BeforeRenderDetailTagEvent event 
        if ( hasListener( eventBeforeRenderDetailTag))
        {
        	RenderDetailTagEvent beforeEvent = new RenderDetailTagEvent( this, writer, false);
            onBeforeRenderDetailTag( beforeEvent);                      
        }

    	 
        // render the object and param tags used for MS IE
    	Flash flash = (Flash)imageObject;
		// Attributes are queued before renderBeginTag, which writes them on the element it opens;
		// every tag below follows the same order.
		writer.addAttribute( HtmlPrintWriterProperty.classID, CLASSID_ATTRIB);

		writer.writeAttributeInPixels( HtmlPrintWriterProperty.width,  imageObject.getWidth());
		writer.writeAttributeInPixels( HtmlPrintWriterProperty.height, imageObject.getHeight());

		writer.addAttribute( HtmlPrintWriterProperty.codeBase, CODEBASE_ATTRIB);
		// The id is the Flash name plus -Object; for example, chart1 becomes chart1-Object.
		writer.addAttribute( HtmlPrintWriterProperty.id, flash.getName() + "-Object");
		writer.renderBeginTag( HtmlPrintWriterTag.object);          
		  // <param name="movie" value="...">
		  writer.addAttribute( HtmlPrintWriterProperty.name, "movie");
		  writer.addAttribute( HtmlPrintWriterProperty.value, flash.isEmbedded() ? imageName : flash.swfLocation);
		  writer.renderBeginTag( HtmlPrintWriterTag.param);
		  writer.renderEndTag();

		  // <param name="FlashVars" value="...">
		  writer.addAttribute( HtmlPrintWriterProperty.name, "FlashVars");
		  writer.addAttribute( HtmlPrintWriterProperty.value, buildRenderFlashVarString(flash));
		  writer.renderBeginTag( HtmlPrintWriterTag.param);
		  writer.renderEndTag();

		  // <param name="play" value="...">
		  writer.addAttribute( HtmlPrintWriterProperty.name, "play");
		  writer.addAttribute( HtmlPrintWriterProperty.value, "true");
		  writer.renderBeginTag( HtmlPrintWriterTag.param);
		  writer.renderEndTag();

		  // render embed tags used for NN
		  writer.addAttribute( HtmlPrintWriterProperty.src, flash.isEmbedded() ? imageName : flash.swfLocation);
		  writer.addAttribute( HtmlPrintWriterProperty.type, "application/x-shockwave-flash");

		  // add Flash Vars
		  writer.addAttribute( HtmlPrintWriterProperty.flashVar, buildRenderFlashVarString(flash));
		  // embed with window mode lets flash display without the default white background
		  if(device.isSafari()) writer.addAttribute( HtmlPrintWriterProperty.wmode, "opaque");      
		  // The wmode attribute above is added only when the device reports Safari; width and
		  // height repeat the object's size for the embed.
		  writer.writeAttributeInPixels( HtmlPrintWriterProperty.width,  imageObject.getWidth());
		  writer.writeAttributeInPixels( HtmlPrintWriterProperty.height, imageObject.getHeight());
		  // The embed is opened and closed before the final renderEndTag, so it is nested inside
		  // the object element.
		  writer.renderBeginTag( HtmlPrintWriterTag.embed);
		  writer.renderEndTag();          

		writer.renderEndTag();
        
        // raise the afterRenderDetailTagEvent event 
        if ( hasListener( eventAfterRenderDetailTag))
        {
        	RenderDetailTagEvent		afterEvent = new RenderDetailTagEvent( this, writer, false);
            onAfterRenderDetailTag( afterEvent);                      
        }
    }
}
