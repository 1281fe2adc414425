package com.torvevia.report.web.shared;

import com.dranetor.client.helper.Base64;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.xml.sax.SAXException;

/**
 * This class contains methods to convert objects to/from strings
 *
 */
public class SerializationUtility {

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final int IV_LENGTH = 12;
	/** The AES key of the encrypted objects, made anew at each start: only this run reads what it wrote. */
	private static final byte[] STATE_KEY = new byte[16];
	static {
		RANDOM.nextBytes(STATE_KEY);
	}
	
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
	   byte[] xml = applyStateCipher(Cipher.DECRYPT_MODE, Base64.decodeBuffer(serializedString));
	   return xml == null ? null : getObjectFromXML(new String(xml, "UTF-8"));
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
	   byte[] sealed = applyStateCipher(Cipher.ENCRYPT_MODE, getXMLFromObject(serializable).getBytes("UTF-8"));
	   return String.valueOf(Base64.encode64(sealed, sealed.length));
   }

   /**
    * Encrypts with AES-GCM under the key of this run, a random IV leading the result, or
    * decrypts such bytes: those sealed in an earlier run, or altered, decrypt to null.
    */
   private static byte[] applyStateCipher(int mode, byte[] data) throws IOException {
	   try {
		   Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		   SecretKeySpec key = new SecretKeySpec(STATE_KEY, "AES");
		   if (mode == Cipher.ENCRYPT_MODE) {
			   byte[] iv = new byte[IV_LENGTH];
			   RANDOM.nextBytes(iv);
			   cipher.init(mode, key, new GCMParameterSpec(128, iv));
			   byte[] sealed = cipher.doFinal(data);
			   byte[] result = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
			   System.arraycopy(sealed, 0, result, IV_LENGTH, sealed.length);
			   return result;
		   }
		   cipher.init(mode, key, new GCMParameterSpec(128, data, 0, IV_LENGTH));
		   return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
	   } catch (AEADBadTagException ex) {
		   return null;
	   } catch (GeneralSecurityException ex) {
		   throw new IOException(ex);
	   }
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
