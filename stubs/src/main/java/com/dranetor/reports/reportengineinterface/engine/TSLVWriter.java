/* Stand-in for the report engine (outside code, not available here): writes the type-length-value
   record stream in which the engine hands pages and group trees to the viewer. */
package com.dranetor.reports.reportengineinterface.engine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes records: a 16-bit tag (two bits of length form over a 10-bit record type), the value
 * length (none, one byte, two bytes or four bytes, as the tag says) and the value bytes. Values are
 * big-endian; the variable-width integers take the long form when the top bit of their first word
 * (or byte) is set; strings are zero-terminated modified UTF-8; a color is a zero byte then blue,
 * green and red, or a nonzero first byte for no color.
 */
final class TSLVWriter
{
    /** A color value that writes "no color". */
    static final int NO_COLOR = -1;

    private final ByteArrayOutputStream stream = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(stream);
    private final ByteArrayOutputStream value = new ByteArrayOutputStream();
    private final DataOutputStream v = new DataOutputStream(value);
    private int recordType = -1;

    /** Starts a record; its value is written by the calls that follow, up to {@link #end()}. */
    TSLVWriter begin(int type)
    {
        if (recordType >= 0)
            throw new IllegalStateException("record " + recordType + " not ended");
        if (type < 0 || type > 0x3FF)
            throw new IllegalArgumentException("record type " + type);
        recordType = type;
        value.reset();
        return this;
    }

    /** Ends the record begun last and writes it out. */
    void end()
    {
        try
        {
            int length = value.size();
            int lengthForm = length == 0 ? 0 : length <= 0xFF ? 1 : length <= 0xFFFF ? 2 : 3;
            out.writeShort((lengthForm << 14) | recordType);
            switch (lengthForm)
            {
                case 1:
                    out.writeByte(length);
                    break;
                case 2:
                    out.writeShort(length);
                    break;
                case 3:
                    out.writeInt(length);
                    break;
                default:
                    break;
            }
            value.writeTo(out);
            recordType = -1;
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Writes a record without value. */
    void empty(int type)
    {
        begin(type).end();
    }

    TSLVWriter u8(int b)
    {
        try
        {
            v.writeByte(b);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
        return this;
    }

    TSLVWriter i16(int s)
    {
        try
        {
            v.writeShort(s);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
        return this;
    }

    TSLVWriter i32(int i)
    {
        try
        {
            v.writeInt(i);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** Writes 0 to 0x7FFF in one word, up to 0x7FFFFFFF in two words. */
    TSLVWriter int16or32(int i)
    {
        if (i < 0)
            throw new IllegalArgumentException("negative value " + i);
        if (i < 0x8000)
            return i16(i);
        i16(0x8000 | (i >>> 16));
        return i16(i & 0xFFFF);
    }

    /** Writes 0 to 0x7F in one byte, up to 0x7FFF in two bytes. */
    TSLVWriter int8or16(int i)
    {
        if (i < 0 || i > 0x7FFF)
            throw new IllegalArgumentException("value out of range " + i);
        if (i < 0x80)
            return u8(i);
        u8(0x80 | (i >>> 8));
        return u8(i & 0xFF);
    }

    /** Writes an RGB color (0xRRGGBB), or no color for {@link #NO_COLOR}. */
    TSLVWriter color(int rgb)
    {
        if (rgb < 0)
            return u8(0xFF).u8(0).u8(0).u8(0);
        return u8(0).u8(rgb & 0xFF).u8((rgb >> 8) & 0xFF).u8((rgb >> 16) & 0xFF);
    }

    /** Writes the bytes as they are (the rest of a record's value). */
    TSLVWriter bytes(byte[] b)
    {
        try
        {
            v.write(b, 0, b.length);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** Writes a zero-terminated string in modified UTF-8 (which has no zero bytes). */
    TSLVWriter str(String s)
    {
        try
        {
            ByteArrayOutputStream utf = new ByteArrayOutputStream();
            new DataOutputStream(utf).writeUTF(s == null ? "" : s);
            byte[] bytes = utf.toByteArray();
            v.write(bytes, 2, bytes.length - 2);
            v.writeByte(0);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** @return the records written so far */
    byte[] toByteArray()
    {
        if (recordType >= 0)
            throw new IllegalStateException("record " + recordType + " not ended");
        return stream.toByteArray();
    }

    InputStream toInputStream()
    {
        return new ByteArrayInputStream(toByteArray());
    }
}
