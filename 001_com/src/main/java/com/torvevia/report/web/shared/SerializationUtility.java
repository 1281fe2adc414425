package com.torvevia.report.web.shared;

import com.dranetor.client.helper.Base64;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Locale;

import org.xml.sax.SAXException;

/**
 * This class contains methods to convert objects to/from strings
 *
 */
public class SerializationUtility {
	
	/**
	 * This method gets an IXMLSerializable object and returns it in a XML string format
	 * as needed to serialize it.
	 * @param obj
	 * @return
	 * @throws IOException 
	 */
	public static String getXMLFromObject(IXMLSerializable obj) throws IOException{
		
		String sXML = null;

		XMLObjectSerializer serializer = new XMLObjectSerializer();
		serializer.getSaveOption().setExcludeNullObjects(true);
		serializer.getSaveOption().setSkipWritingIdenticalObject(false);
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		serializer.save(obj, outStream);
		sXML = outStream.toString("utf-8");
		
		return sXML;
	}
	
	/**
	 * This method gets a string in a XML format and returns the object it describes.
	 * @param sObjectXML - A xml string which represents needed object.
	 * @return the loaded object
	 * @throws SAXException
	 * @throws IOException  
	 */
	
	public static Object getObjectFromXML(String sObjectXML) throws IOException, SAXException{
		Object obj = null;
		
		XMLObjectSerializer serializer = new XMLObjectSerializer();
		serializer.getSaveOption().setExcludeNullObjects(true);
		serializer.getSaveOption().setSkipWritingIdenticalObject(false);
		StringReader aReader = new StringReader(sObjectXML);
		obj = serializer.load(aReader);			
		
		return obj;
	}
	
    /**
    * This method decodes the string (base64) and converts the bytes from UTF-8
    *          
    * @param string
    * @return
    * @throws IOException
    */
   public static String decryptString(String string)
	 throws IOException {
	   
	   // Transform Base64 back to binary information
	   byte[] byteArray = Base64.decodeBuffer(string);
	   
	   // Convert
	   return new String(byteArray, "UTF-8");
   }
 
	/**
	* This method converts to UTF-8 and then binary to text (base64)
	*          
	* @param string
	* @return
	* @throws IOException
	*/
	public static String encryptString(String string)
	 throws IOException {
 
	 // Convert to UTF-8 
	 byte[] byteArray = string.getBytes("UTF-8");
	   
	 return String.valueOf(Base64.encode64(byteArray, byteArray.length));
	}
 
   /**
    * Obtain an object from a serialized object that was encrypted
    *
    * @param serializedString
    * @return
    * @throws IOException
    */
   public static Object deserializeAndDecryptObject(String serializedString) 
	 throws IOException, SAXException {
	   return getObjectFromXML(decryptString(serializedString));
   }
 
   /**
    * Obtain a string with an object that is serialized and then encrypted
    *
    * @param serializable
    * @return
    * @throws IOException
    */
   public static String serializeAndEncryptObject(IXMLSerializable serializable) 
	 throws IOException {
	   return encryptString(getXMLFromObject(serializable));
   }
 
   /**
    * Convert a string to a locale
    * 
    * @param serializedLocale
    * @return
    */
   public static Locale deserializeLocale(String serializedLocale) {
	 
	   Locale locale = null;
	
	   if(!(serializedLocale == null || serializedLocale.length() == 0 
		 || serializedLocale.equals(String.valueOf(locale)))) {
		   
		   	serializedLocale = serializedLocale.replace('-', '_');
		   
			String[] codes = serializedLocale.split("_", 3);
			
			// Considers different cases:
			// - language + country + variant
			// - language + country
			// - language
			if(codes.length == 1) {
				locale = new Locale(codes[0]);
			} else if (codes.length == 2) {
				locale = new Locale(codes[0], codes[1]);
			} else {
				locale = new Locale(codes[0], codes[1], codes[2]);
			}
	   }
   
	   return locale;
   }
	
}
