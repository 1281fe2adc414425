/*
 * Decodes a TSLV record stream, in which each record is a header (type, optional schema and value
 * length) followed by that many value bytes. Callers bind a DataInputStream with initRead and call
 * readRecord to reach each record, then consume its value with the typed read methods. Each read
 * subtracts its size from nUnreadBytesForCurRec, so the next readRecord can skip whatever was left
 * unread. Reads report end of data or failure through the one-element isEnd array and return a
 * default such as 0, null or NULL_COLOR instead of throwing. Header flags also set per-record
 * state that later reads rely on.
 */
package com.dranetor.report.tslvreader;

import com.torvevia.report.web.shared.WebReportLogger;
import com.dranetor.DIBitmap.DeviceIndependentBitmap;
import com.dranetor.MetafileRenderer.Metafile;
import com.dranetor.Utilities.LengthLimitedDataInputStream;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.UTFDecoder;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * This class knows how to read the data in a TSLV stream and convert it to
 * different primitive types.  Every read function has an isEnd[] parameter.
 * The value output by the isEnd[] parameter tells the caller if we reached
 * EOF while reading the data.
 */

public class TSLVReader
{
    /**
     * This member holds the stream we are reading from.
     */
    private DataInputStream byteStream = null;
    
    /**
     * The number of unread bytes for the current record.
     */
    private int nUnreadBytesForCurRec = 0;
    /**
     * Set from bit 0x1000 of the record tag in readHeader, and cleared by readRecord for empty
     * records. When true, readUTF8String expects a 32-bit length before each string.
     */
    private boolean stringsIncludeLength;

    /**
     * This flag gets set by readHeader method to indicate whether or not the
	 * value of the current field is encrypted. 
     */
	boolean valueIsEncrypted;
    
    /**
     * Returned by readColor on end of data or when the leading byte is nonzero. It cannot collide
     * with a decoded color, which always lies between 0 and 0xFFFFFF.
     */
    private static final int NULL_COLOR = -1;

    /**
     * Size of the blocks in which the remaining bytes of a record are read.
     */
    private static final int READ_CHUNK_SIZE = 8192;

    private static final WebReportLogger logger = new WebReportLogger(TSLVReader.class);

    /**
     * This function sets which stream the functions operate on.
     * @param newByteStream The input stream from which the class reads.
     */
    public void initRead(DataInputStream newByteStream)
    {
        this.byteStream = newByteStream;
    }

    /**
     * This function reads in a 16 or 32 bit integer.
     * @param isEnd Returns whether or not we reached EOF while reading. 
     * @return The integer that is read.
     */
    public int read16_32(boolean[] isEnd)
    {
        isEnd[0] = false;
        int w;
        try
        {
            w = readUInt16(isEnd);
            if (isEnd[0])
                return 0;

            // The top bit of the first word selects the long form: its low 15 bits become the high
            // half and a second word is added. Example: words 0x8001 then 0x0002 give (1 << 16) +
            // 2 = 65538, while a single word 0x1234 is returned as is. Results therefore range
            // from 0 to 0x7FFFFFFF.
            if ((w & 0x8000) != 0)
            {
                w = (w & 0x7fFF) << 16;
                w += readUInt16(isEnd);
            }
            return w;
        }
        catch (Exception e)
        {
            isEnd[0] = true;
            return 0;
        }
    }
    
    /**
     * This function reads an 8 or 16 bit integer. 
     * @param isEnd Returns whether or not we reached EOF while reading.
     * @return The integer that is read.
     * 
     * @see TSLVReader#read16_32
     */
    public short read8_16(boolean[] isEnd)
    {
        isEnd[0] = false;
        int w;
        try
        {
            w = readByte(isEnd);
            if (isEnd[0])
                return 0;

            // This uses the same scheme at byte scale: a first byte with bit 0x80 set supplies its
            // low 7 bits as the high byte. Example: 0x81 then 0x05 give (1 << 8) + 5 = 261, and
            // 0x7F alone gives 127.
            if ((w & 0x80) != 0)
            {
                w = (w & 0x7f) << 8;
                w += readByte(isEnd);
            }
        }
        catch (Exception e)
        {
            isEnd[0] = true;
            return 0;
        }
        return (short)w;
    }
    
    /**
     * This function reads in a byte from the stream.
     * @param isEnd Returns whether or not we reached EOF while reading.
     * @return The byte that we read.
     */
    public int readByte(boolean[] isEnd)
    {        
        isEnd[0] = false;
        int ub = 0;
        
        try
        {
           // readUnsignedByte yields 0 to 255. The record counter drops only after a byte is
           // actually read, because an exception skips the decrement.
           ub = this.byteStream.readUnsignedByte();
           this.nUnreadBytesForCurRec--;
        }
        catch (Exception e)
        {
            isEnd[0] = true;
        }
        return ub;
    }

    /**
     * This function reads in a color from the stream.
     * @param isEnd Returns whether or not we reached EOF while reading.
     * @return The color that we read.
     */
    public int readColor(boolean[] isEnd)
    {
        int extra;
        int blue;
        int green;
        int red;

        isEnd[0] = false;
        
        try
        {
            extra = this.readByte(isEnd);
            if (isEnd[0])
            {
                return NULL_COLOR;
            }
        
            blue = this.readByte(isEnd);
            if (isEnd[0])
            {
                return NULL_COLOR;
            }
            
            green = this.readByte(isEnd); 
            if (isEnd[0])
            {
                return NULL_COLOR;
            }
            
            red = this.readByte(isEnd);
            if (isEnd[0])
            {
                return NULL_COLOR;
            }
            
            // Any nonzero first byte makes the result NULL_COLOR, even though all four bytes have
            // already been consumed.
            if (extra != 0)
            {
                return NULL_COLOR;
            }
        }
        catch (Exception e)
        {
            isEnd[0] = true;
            return NULL_COLOR;
        }
        // Packs the color as 0xRRGGBB. Example: blue 0x10, green 0x20 and red 0x30 give 0x302010.
        return (red << 16) + (green << 8) + blue;
    }
    
    /**
     * This function reads a Device Independent Bitmap (DIB) from the stream.
     * @param isEnd Returns whether or not we reached EOF while reading.
     * @return The DIB that we read.
     */
    public DeviceIndependentBitmap readDIB(boolean[] isEnd)
    {
        isEnd[0] = false;
        DeviceIndependentBitmap dib = null;
        // The bitmap parser reads through a wrapper built with the record's remaining byte count.
        // The finally block then seeks that wrapper to its end and zeroes the counter, so after a
        // DIB the record counts as fully consumed. A failed seek is only logged.
        LengthLimitedDataInputStream limitedStream = new LengthLimitedDataInputStream(byteStream, nUnreadBytesForCurRec);
        try
        {
            dib = new DeviceIndependentBitmap(limitedStream);
        }
        catch (java.io.EOFException e)
        {
            // An EOFException from the parser yields a null bitmap without setting isEnd, so
            // callers must check for null as well as for isEnd.
            dib = null;
        }
        catch (Exception e)
        {
            isEnd[0] = true;
        }
        finally {
            try
            {
                limitedStream.seekToEnd();
                nUnreadBytesForCurRec = 0;
            }
            catch (IOException e)
            {
            	logger.error(e.getMessage());
            }
        }
        return dib;
    }
    
    /**
     * This function reads a double from the stream.
     * @param isEnd Returns whether or not we reached EOF while reading.
     * @return The double that we read.
     */
    public double readDouble(boolean[] isEnd)
    {
        isEnd[0] = false;
        double dl = 0.0;

        try
        {
            dl = this.byteStream.readDouble();
            this.nUnreadBytesForCurRec -= 8;
        }
        catch (Exception e)
        {
            isEnd[0] = true;
        }        
        return dl;
    }
    
    /**
     * This function reads the given number of bytes from the stream.
     * @param isEnd Returns whether or not we reached EOF while reading.
     * @param b Array that holds the bytes we read.
     * @param off The zero based offset.
     * @param len The number of bytes to read.
     */
    public void readFully(boolean[] isEnd, byte b[], int off, int len)
    {
        isEnd[0] = false;
        try
        {
            this.byteStream.readFully(b, off, len);
            // The counter is reduced by len only after readFully succeeds. On failure isEnd is set
            // and the counter is left unchanged.
            this.nUnreadBytesForCurRec -= len;
        }
        catch (Exception e)
        {
            isEnd[0] = true;
        }
    }
        
    /**
     * This function reads the header of a TSLV record from the given input 
     * stream.
     * @param isEnd Returns whether or not we reached EOF while reading.
     * @param pStream The InputStream that we're reading from.
     * @return The header data.
     * @throws IOException
     */
    public TSLVHeaderData readHeader(boolean[] isEnd, DataInputStream pStream) throws IOException
    {        
        // We use 2 here as these values will ALWAYS be present.
        int headerLen = 2;
        // Schema used when the record carries none.
        short schema = 0x550;
        isEnd[0] = false;
        int val;
        TSLVHeaderData hd = new TSLVHeaderData((short)0, (short)0, 0, 0);
        
        // A negative count means reads went past the previous record's declared length, and this
        // is treated as end of data.
        if (this.nUnreadBytesForCurRec < 0)
        {
            isEnd[0] = true;
            return hd;
        }

        try
        {
            // The tag is read from pStream directly. The counter is not charged for header bytes
            // here; readNestedHeader does that for nested headers.
            val = pStream.readUnsignedShort();
        }
        catch( EOFException e)
        {
        	isEnd[0] = true;
            return hd;
        }
        hd.recordType = (short)val;
        
        // The tag word packs flags above a 10-bit type. Bits 15-14 select the length encoding,
        // 0x2000 says a schema word follows, 0x1000 sets stringsIncludeLength, 0x0800 sets
        // valueIsEncrypted, and 0x0400 says the real type is in the next word. Example: tag 0x6005
        // gives length type 1, a schema word, no other flags and record type 5.
        int lengthType = (hd.recordType & 0xC000) >> 14;
        boolean headerIncludesSchema = (hd.recordType & 0x2000) != 0;
        this.stringsIncludeLength = (hd.recordType & 0x1000) != 0;
		this.valueIsEncrypted = (hd.recordType & 0x0800) != 0; 
        boolean tagIsExtended = (hd.recordType & 0x0400) != 0;
        if (tagIsExtended)
        {
            // An extended tag replaces the type with a full 16-bit word. The cast to short turns
            // values above 0x7FFF negative.
            hd.recordType = (short)pStream.readUnsignedShort();
            headerLen += 2;
        }
        else
        {
            hd.recordType &= 0x03FF;
        }

        hd.headerLength = headerLen;
        if (headerIncludesSchema)
        {
            // An EOFException from this read, or from the extended tag read above, propagates to
            // the caller instead of setting isEnd.
            val = pStream.readUnsignedShort();
            hd.schema = (short)val;
            if (isEnd[0] == true)
                return hd;
            hd.headerLength += 2;
        }
        else
        {
        	hd.schema = schema;
        }

        hd.byteValueLength = 0;
        int word = 0;
        
        // The size of the length field depends on the length type. Type 0 means no value bytes, 1
        // means one unsigned byte, 2 an unsigned 16-bit word, and 3 a 32-bit int, and each adds
        // its size to headerLength. Example: tag 0x6005, a schema word, then byte 0x0C give
        // headerLength 2 + 2 + 1 = 5 and byteValueLength 12.
        switch (lengthType)
        {
            case 0:
                word = 0;
                hd.byteValueLength = word;
                break;
            case 1:
                try
                {
                    word = pStream.readUnsignedByte();
                }
                catch( EOFException e)
                {
                    isEnd[0] = true;
                    return hd;
                }
                hd.headerLength++;
                hd.byteValueLength = word;
                break;
            case 2:
                try
                {
                    word = pStream.readUnsignedShort();
                }
                catch( EOFException e)
                {
                    isEnd[0] = true;
                    return hd;
                }
                hd.headerLength += 2;
                hd.byteValueLength = word;
                break;
            case 3:
            	// In this case we are getting signed bytes.
                int sbyte = 0;
                try
                {
                    // readInt is signed, so a stored length of 0x80000000 or more arrives negative
                    // and is kept that way.
                    sbyte = pStream.readInt();
                }
                catch( EOFException e)
                {
                    isEnd[0] = true;
                    return hd;
                }
                hd.headerLength += 4;
                hd.byteValueLength = sbyte;
                break;
            default:
                break;
        }
        return hd;
    }
    
    /**
     * This function reads in a 16 bit integer.
     * @param isEnd Returns whether or not we reached EOF while reading.
     * @return The 16 bit integer that we read.
     */
    public short readInt16(boolean[] isEnd)
    {
        isEnd[0] = false;
        short st = 0;

        try
        {
            st = this.byteStream.readShort();
            // Make sure to decrement the number of bytes left in this record.
            this.nUnreadBytesForCurRec -= 2;
        }
        catch (Exception e)
        {
            isEnd[0] = true;
        }
        return st;
    }
    
    /**
     * This function reads in a 32 bit integer.
     * @param isEnd Returns whether or not we reached EOF while reading.
     * @return The 32 bit integer that we read.
     */
    public int readInt32(boolean[] isEnd)
    {
        isEnd[0] = false;
        int i = 0;

        try
        {
            i = this.byteStream.readInt();
            // Make sure to decrement the number of bytes left in this record.
            this.nUnreadBytesForCurRec -= 4;
        }
        catch (Exception e)
        {
            isEnd[0] = true;
        }
        return i;
    }
    
    /**
     * This function reads in a 64 bit integer.
     * @param isEnd Returns whether or not we reached EOF while reading.
     * @return The 64 bit integer that we read.
     */
    public long readInt64(boolean[] isEnd)
    {
        isEnd[0] = false;
        long l = 0;

        try
        {
            l = this.byteStream.readLong();
            this.nUnreadBytesForCurRec -= 8;
        }
        catch (Exception e)
        {
            isEnd[0] = true;
        }
        
        return l;
    }
    
    /**
     * This function reads in a "little endian" 32 bit integer.  It calls 
     * readLEShort.  It reads the least significant bits first.
     * @param isEnd Returns whether or not we reached EOF while reading.
     * @return The integer that we read.
     * @see TSLVReader#readLEShort
     */
    public int readLEInt(boolean[] isEnd)
    {        
        isEnd[0] = false;
        int w1;
        int w2;

        w1 = this.readLEShort(isEnd);
        w2 = this.readLEShort(isEnd);
        // Combines two little-endian shorts, low half first. Example: bytes 01 02 03 04 give
        // 0x0201 and 0x0403, which combine to 0x04030201.
        return (w2 << 16) + (w1 & 0xFFFF);
    }
    
    /**
     * This function reads in a "little endian" 16 bit integer.
     * It calls readByte. It reads the least significant bits first.
     * @param isEnd Returns whether or not we reached EOF while reading.
     * @return The 16 bit integer that we read.
     */
    public short readLEShort(boolean[] isEnd)
    {
        isEnd[0] = false;
        int b1;
        int b2;
        int s;

        // Each readByte call resets isEnd, so afterwards isEnd reports only on the second byte,
        // and a missing byte counts as 0. Example: bytes 0x34 then 0x12 give 0x1234.
        b1 = this.readByte(isEnd);
        b2 = this.readByte(isEnd);
        s = (b2 << 8) + b1;
        return (short)s;
    }
    
    /**
     * This function reads the metafile image from the stream and saves it in
     * a Metafile object.
     * @param isEnd Returns whether or not we reached EOF while reading.
     * @return The metafile object that represents the image.
     */
    public Metafile readMetafile(boolean[] isEnd)
    {
        isEnd[0] = false;
        Metafile metafile = null;
        
        try
        {
            // Buffer the remaining bytes of the record and pass them to the Metafile constructor.
            metafile = new Metafile(readRemainingBytes(isEnd));
        }
        catch (java.io.EOFException e)
        {
            metafile = null;
        }
        catch (Exception e)
        {
            isEnd[0] = true;
        }
        return metafile;
    }
    
    /**
     * Reads the header for a nested TSLV.
     * @param isEnd Returns whether or not we reached EOF while reading.
     * @return The TSLVHeaderData for this nested TSLV.
     * @throws IOException
     */
    public TSLVHeaderData readNestedHeader(boolean[] isEnd) throws IOException
    {
        isEnd[0] = false;
        TSLVHeaderData hd = this.readHeader(isEnd, this.byteStream);
        // The nested header sits inside the current record's value, so its header bytes are
        // charged to the outer record's count. Its own value bytes stay in that count for the
        // reads that follow. Example: 40 unread bytes and a nested header of length 3 leave 37.
        this.nUnreadBytesForCurRec -= hd.headerLength;
        return hd;
    }
      
    /**
     * This function reads a header from the stream.  First it skips as many
     * bytes as the current record has remaining.  This takes care of any nested
     * TSLV's within the current TSLV.
     * @param isEnd Returns whether or not we reached EOF while reading.
     * @return The header data for this record.
     * @throws IOException
     */
    public TSLVHeaderData readRecord(boolean[] isEnd) throws IOException
    {
        isEnd[0] = false;
        TSLVHeaderData hd;

        // Check if we need to skip to the next record.
        if (this.nUnreadBytesForCurRec > 0)
        {
            // Skips leftover value bytes, including any nested records that were not read, so the
            // stream is positioned at the next header.
            this.byteStream.skipBytes(this.nUnreadBytesForCurRec);
            this.nUnreadBytesForCurRec = 0;
        }

        hd = this.readHeader(isEnd, this.byteStream);
        // The new record's value length becomes the count that every typed read decrements. It is
        // set even when readHeader hit the end and returned zeros.
        this.nUnreadBytesForCurRec = hd.byteValueLength;
        if (this.nUnreadBytesForCurRec == 0)
        {
            // For an empty record, the length-prefix flag taken from its tag is cleared, so it
            // cannot affect later string reads.
            this.stringsIncludeLength = false;
        }

        return hd;
    }

    /**
     * This function reads a signed byte from the stream.
     * @param isEnd
     * @return The signed byte that was read.
     */
    public int readSignedByte(boolean[] isEnd)
    {        
        isEnd[0] = false;
        int sb = 0;
        
        try
        {
           // readByte here returns a signed value from -128 to 127, unlike this class's readByte,
           // which gives 0 to 255.
           sb = this.byteStream.readByte();
           this.nUnreadBytesForCurRec--;
        }
        catch (Exception e)
        {
            isEnd[0] = true;
        }
        return sb;
    }
    
    /**
     * This function reads an unsigned 16 bit integer from the stream.
     * @param isEnd Returns whether or not we reached EOF while reading.
     * @return The unsigned 16 bit int that was read.
     */
    public int readUInt16(boolean[] isEnd)
    {
        isEnd[0] = false;
        int i = 0;

        try
        {
            i = this.byteStream.readUnsignedShort();
            // Make sure to decrement the number of bytes left in this record.
            this.nUnreadBytesForCurRec -= 2;
        }
        catch (Exception e)
        {
            isEnd[0] = true;
        }
        return i;
    }
       
    /**
     * This function reads a UTF-8 String from the stream.
     * @param isEnd Returns whether or not we reached EOF while reading.
     * @return The String that we read.
     */
    public String readUTF8String(boolean[] isEnd)
    {
        isEnd[0] = false;
        int b;

        // check if the strings include the length as they may be NULL
        if (this.stringsIncludeLength)
        {
            // With the prefix flag set, a 32-bit length comes before the string. Its value is only
            // tested for zero, which means a null string; otherwise the bytes are still read up to
            // a zero terminator.
            int length = readInt32(isEnd);
            if (isEnd[0] == true)
            {
                return null;
            }
            else if (length == 0)
            {
                return null;
            }
        }

        StringBuffer sbytes = new StringBuffer();
        do
        {
            // Reads until a zero byte, storing each byte 0 to 255 as one char so that
            // UTFDecoder.utfDecode receives the raw encoded bytes. At end of data readByte returns
            // 0, which also ends the loop.
            b = this.readByte(isEnd);
            if (b == 0)
                break;

            sbytes.append((char)b);
        } while (true);


		String utf8String = sbytes.toString();

		utf8String = UTFDecoder.utfDecode(utf8String);

        return utf8String;
    }

    /**
     * This function returns the number of unread bytes for the current record.
     * These bytes should be skipped over by the next call to readRecord.
     * @return The number of unread bytes for the current record.
     */
    public int unreadBytesForCurRec()
    {
        return this.nUnreadBytesForCurRec;
    }

    /**
     * This function reads and returns all the remaining bytes in this record
     * @return an array containing all the remaining bytes
     */
    public byte[] readRemainingBytes(boolean[] isEnd)
    {
        isEnd[0] = false;
        int remaining = this.nUnreadBytesForCurRec;
        // Zero remaining bytes give an empty array with isEnd false. A negative count, meaning the
        // record was read past its length, gives an empty array with isEnd true.
        if (remaining <= 0)
        {
            if (remaining < 0)
            {
                isEnd[0] = true;
            }
            return new byte[0];
        }

        // Read in blocks so that only the bytes actually present are buffered.
        int chunkSize = Math.min(remaining, READ_CHUNK_SIZE);
        // Chunks are at most READ_CHUNK_SIZE bytes, so a record that declares a large length
        // buffers only what the stream actually delivers. Example: 20000 remaining bytes are read
        // as 8192, 8192 and 3616.
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
        byte chunk[] = new byte[chunkSize];
        while (remaining > 0)
        {
            int n = Math.min(remaining, chunkSize);
            readFully(isEnd, chunk, 0, n);
            if (isEnd[0])
            {
                // On end of data the partial chunk is dropped: only complete chunks are returned,
                // and isEnd is left true.
                break;
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }
}
