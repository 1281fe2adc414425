/* Stand-in for the report engine client helper library (outside library, not available here): Base64 encoding and decoding, handed on to java.util.Base64. */
package com.dranetor.client.helper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class Base64
{
    private Base64()
    {
    }

    /**
     * @return the Base64 characters of the first length bytes of data
     */
    public static char[] encode64(byte[] data, int length)
    {
        byte[] bytes = data;
        if (length != data.length)
        {
            bytes = new byte[length];
            System.arraycopy(data, 0, bytes, 0, length);
        }
        return new String(java.util.Base64.getEncoder().encode(bytes), StandardCharsets.US_ASCII).toCharArray();
    }

    /**
     * @return the bytes of Base64 text; line breaks in it are skipped
     * @throws IOException when the text is not Base64
     */
    public static byte[] decodeBuffer(String text) throws IOException
    {
        try
        {
            return java.util.Base64.getMimeDecoder().decode(text);
        }
        catch (IllegalArgumentException e)
        {
            throw new IOException("not Base64 text", e);
        }
    }
}
