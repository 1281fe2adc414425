package com.dranetor.sdk.occa.report.formatteddefinition.lib;

import com.torvevia.report.web.shared.WebReportLogger;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The UTFDecoder is a static class for decoding strings whose characters hold the raw bytes
 * of UTF data without the two byte length prefix expected by Java.
 */
public class UTFDecoder
{
    private static final WebReportLogger logger = new WebReportLogger(UTFDecoder.class);
	
    /**
    * Performs UTF decoding. 
    * 
    * @param strToDecode the string whose characters are UTF bytes
    * @return the decoded string, or null if it cannot be decoded
    */
   public static String utfDecode( String strToDecode )
   {
       if ( strToDecode == null )
       {
           return null;
       }

       int length = strToDecode.length();
       if ( length == 0 )
       {
           return strToDecode;
       }

       // doubleByteLength is standard UTF style length, stored in the
       // the first two bytes
       byte[] temp = new byte[length + 2];

       // store the length, high byte first
       temp[0] = ( byte ) ( ( length >> 8 )&0xFF );
       temp[1] = ( byte ) ( length & 0xFF );

       // copy each character of the string as one byte
       for ( int i = 0; i < length; i++ )
       {
           temp[2 + i] = ( byte ) strToDecode.charAt( i );
       }
       DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream( temp ));
       try
       {
           strToDecode = dataInputStream.readUTF();
       }
       catch ( IOException ioe )
       {
	        logger.error("Unable to read UTF from InputStream",ioe);
            return null;           
       }
       return strToDecode;
   }
}
