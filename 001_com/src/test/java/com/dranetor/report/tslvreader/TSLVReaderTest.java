/*
 * Feeds TSLVReader hand-built byte streams and checks how it reads record headers, the value types
 * inside a record and the end of data. Each test writes big-endian bytes through out into the
 * bytes buffer, builds a reader over a snapshot of them and reads back in the order written. The
 * top two bits of a type word choose no length, one, two or four bytes of length, and the reader
 * methods set isEnd once the data runs out.
 */
package com.dranetor.report.tslvreader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

/** The record stream (type, schema, length, value) under the page and group tree records. */
public class TSLVReaderTest
{
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    /**
     * One-element array that the reader methods set to true when the stream runs out; the tests
     * check it after the calls.
     */
    private final boolean[] isEnd = new boolean[1];

    @Test
    public void readsEachLengthFormAndSkipsWhatARecordLeavesUnread() throws IOException
    {
        // Type 9 in the low bits; the next byte, 3, is the value length, so the header is 3 bytes:
        // the type word plus one length byte.
        out.writeShort(0x4000 | 9); // one byte of length
        out.write(new byte[] { 3, 1, 2, 3 });
        out.writeShort(0x8000 | 46); // two bytes of length
        out.writeShort(2);
        out.writeShort(0x1234);
        // The reader takes the word after the type word as the type and the next as the schema:
        // the header asserted below is type 0x9001, schema 7 and four length bytes holding 1, 10
        // bytes in all.
        out.writeShort(0xC000 | 0x2000 | 0x0400); // four bytes of length, schema word, extended type word
        out.writeShort(0x9001);
        out.writeShort(7);
        out.writeInt(1);
        out.writeByte(0x7F);
        out.writeShort(0); // the end record: no value
        TSLVReader reader = reader();

        assertHeader(reader.readRecord(isEnd), 9, 0x550, 3, 3);
        assertEquals(1, reader.readByte(isEnd));
        assertHeader(reader.readRecord(isEnd), 46, 0x550, 2, 4); // two bytes of record 9 skipped
        assertEquals(0x1234, reader.readUInt16(isEnd));
        assertHeader(reader.readRecord(isEnd), (short) 0x9001, 7, 1, 10);
        assertEquals(127, reader.read8_16(isEnd));
        // With no length bits the header is only the type word, and a record without a schema word
        // reports 0x550, as records 9 and 46 did.
        assertHeader(reader.readRecord(isEnd), 0, 0x550, 0, 2);
        assertFalse(isEnd[0]);
        // isEnd stays false after the zero-type record itself and turns true only on the read
        // after it, when the stream holds no more bytes.
        reader.readRecord(isEnd);
        assertTrue(isEnd[0]);
    }

    @Test
    public void readsVariableWidthIntegersColorsAndStrings() throws IOException
    {
        out.writeShort(0x8000 | 1);
        out.writeShort(29);
        out.writeShort(0x1234); // 16_32, short form
        out.writeShort(0x8001); // 16_32, long form
        out.writeShort(0x0002);
        out.write(new byte[] { 0x7F, (byte) 0x81, 0x05 }); // 8_16, short and long form
        out.write(new byte[] { 0, 0x10, 0x20, 0x30, (byte) 0xFF, 0, 0, 0 }); // a color, no color
        out.write(new byte[] { 'G', 'r', (byte) 0xC3, (byte) 0xB6, (byte) 0xC3, (byte) 0x9F, 'e', 0 }); // UTF-8, zero-terminated
        out.write(new byte[] { 1, 2, 3, 4 }); // little endian
        out.writeShort(0x4000 | 0x1000 | 2); // strings with a length before each
        // A value of 11 bytes: a four-byte length 0, then a four-byte length 3 followed by 'A',
        // 'b' and the terminator, which the length counts.
        out.writeByte(11);
        out.writeInt(0);
        out.writeInt(3);
        out.write(new byte[] { 'A', 'b', 0 });
        TSLVReader reader = reader();

        reader.readRecord(isEnd);
        assertEquals(0x1234, reader.read16_32(isEnd));
        // The top bit of 0x8001 is set, so the long form joins 0x0001 and the next word 0x0002
        // into 0x00010002 = 65538.
        assertEquals(65538, reader.read16_32(isEnd));
        assertEquals(127, reader.read8_16(isEnd));
        assertEquals(261, reader.read8_16(isEnd));
        // A first byte 0 is followed by three bytes read low first, 0x10 0x20 0x30 giving
        // 0x302010; a first byte 0xFF gives -1.
        assertEquals(0x302010, reader.readColor(isEnd));
        assertEquals(-1, reader.readColor(isEnd));
        assertEquals("Gr\u00f6\u00dfe", reader.readUTF8String(isEnd));
        assertEquals(0x04030201, reader.readLEInt(isEnd));
        assertEquals(0, reader.unreadBytesForCurRec());

        reader.readRecord(isEnd);
        assertNull(reader.readUTF8String(isEnd)); // length 0: a null string
        assertEquals("Ab", reader.readUTF8String(isEnd));
        assertFalse(isEnd[0]);
    }

    @Test
    public void reportsTheEndOfDataInsteadOfThrowing() throws IOException
    {
        out.writeShort(0x4000 | 1); // a record of one byte, read as four
        out.writeByte(1);
        out.write(new byte[] { 1, 2, 3, 4 });
        TSLVReader reader = reader();
        reader.readRecord(isEnd);
        // Four bytes are read although the record declares one; reading past a record's length
        // does not set isEnd.
        assertEquals(0x01020304, reader.readInt32(isEnd));
        assertFalse(isEnd[0]);
        reader.readRecord(isEnd); // read past the record's length
        assertTrue(isEnd[0]);

        bytes.reset();
        out.writeShort(0x4000 | 2); // a record that declares more than the stream holds
        out.writeByte(10);
        out.write(new byte[] { 1, 2, 3 });
        reader = reader();
        reader.readRecord(isEnd);
        // The record declares 10 bytes but only 3 follow; the reader returns an empty array, not
        // the 3 bytes, sets isEnd, and a later read returns 0.
        assertArrayEquals(new byte[0], reader.readRemainingBytes(isEnd));
        assertTrue(isEnd[0]);
        assertEquals(0, reader.readInt32(isEnd));
        assertTrue(isEnd[0]);
    }

    private TSLVReader reader()
    {
        TSLVReader reader = new TSLVReader();
        reader.initRead(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        return reader;
    }

    private static void assertHeader(TSLVHeaderData header, int type, int schema, int valueLength, int headerLength)
    {
        assertEquals(type, header.recordType);
        assertEquals(schema, header.schema);
        assertEquals(valueLength, header.byteValueLength);
        assertEquals(headerLength, header.headerLength);
    }
}
