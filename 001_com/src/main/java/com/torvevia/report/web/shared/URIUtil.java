package com.torvevia.report.web.shared;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.BitSet;

/**
 * Percent-encoding and decoding of URI components (RFC 2396).
 */
final class URIUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private static final BitSet UNRESERVED = new BitSet(128);

    static {
        for (char c = 'a'; c <= 'z'; c++) {
            UNRESERVED.set(c);
        }
        for (char c = 'A'; c <= 'Z'; c++) {
            UNRESERVED.set(c);
        }
        for (char c = '0'; c <= '9'; c++) {
            UNRESERVED.set(c);
        }
        String marks = "-_.!~*'()";
        for (int i = 0; i < marks.length(); i++) {
            UNRESERVED.set(marks.charAt(i));
        }
    }

    private URIUtil() {
    }

    /**
     * @return a new set of the unreserved characters: letters, digits and - _ . ! ~ * ' ( )
     */
    static BitSet unreserved() {
        return (BitSet) UNRESERVED.clone();
    }

    /**
     * Encodes the UTF-8 bytes of a string; every character but the unreserved ones becomes %XX.
     */
    static String encode(String unescaped) {
        return encode(unescaped.getBytes(StandardCharsets.UTF_8), UNRESERVED, false);
    }

    /**
     * Encodes bytes; a byte whose character is in allowed stays as it is, a space becomes '+'
     * when spaceAsPlus is set, every other byte becomes %XX.
     */
    static String encode(byte[] bytes, BitSet allowed, boolean spaceAsPlus) {
        StringBuilder sb = new StringBuilder(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xFF;
            if (allowed.get(b)) {
                sb.append((char) b);
            } else if (b == ' ' && spaceAsPlus) {
                sb.append('+');
            } else {
                sb.append('%').append(HEX[b >> 4]).append(HEX[b & 0x0F]);
            }
        }
        return sb.toString();
    }

    /**
     * Replaces every %XX of the bytes by the byte it stands for and reads the result in the
     * given charset. A '%' that is not followed by two hex digits stays as it is.
     */
    static String decode(byte[] escaped, String charset) throws UnsupportedEncodingException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(escaped.length);
        for (int i = 0; i < escaped.length; i++) {
            int b = escaped[i];
            if (b == '%' && i + 2 < escaped.length) {
                int high = Character.digit((char) escaped[i + 1], 16);
                int low = Character.digit((char) escaped[i + 2], 16);
                if (high >= 0 && low >= 0) {
                    out.write((high << 4) + low);
                    i += 2;
                    continue;
                }
            }
            out.write(b);
        }
        return new String(out.toByteArray(), charset);
    }
}
