/*
 * A plain value holder for one decoded record header, as filled in by TSLVReader.readHeader. Its
 * public fields hold the record type, schema, value length and header length, and any caller can
 * change them.
 */
package com.dranetor.report.tslvreader;

/**
 *
 * This class defines a type that is used by TSLVReader.
 *
 * @see TSLVReader
 */
public class TSLVHeaderData
{
    /**
     * The type of record.
     */
    public short recordType;
    
    /**
     * The schema version
     */
    public short schema;

    /**
     * The number of bytes in the value of this T-S-L-V.  This does not include
     * the number of bytes in the header data.
     */
    public int byteValueLength;

    /**
     * The length of the header data for this T-S-L-V.
     */
    public int headerLength;

    public TSLVHeaderData(short t, short s, int l, int hl)
    {
        recordType = t;
        schema = s;
        byteValueLength = l;
        headerLength = hl;
    }
}
