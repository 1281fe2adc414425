/* Stand-in for the report engine SDK (outside library, not available here): the image format that a client can show (emf: metafiles; bitmap: bitmaps only). */
package com.dranetor.sdk.occa.report.definition;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class ImageFormat implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int _emf = 0;
    public static final int _bitmap = 1;

    public static final ImageFormat emf = new ImageFormat(_emf);
    public static final ImageFormat bitmap = new ImageFormat(_bitmap);

    private final int _value;

    private ImageFormat(int value)
    {
        this._value = value;
    }

    public int value()
    {
        return _value;
    }

    public static ImageFormat from_int(int value)
    {
        switch (value)
        {
        case _emf:
            return emf;
        case _bitmap:
            return bitmap;
        default:
            throw new IndexOutOfBoundsException("ImageFormat: no value " + value);
        }
    }

    public String toString()
    {
        switch (_value)
        {
        case _emf:
            return "emf";
        case _bitmap:
            return "bitmap";
        default:
            return String.valueOf(_value);
        }
    }

    /** Keeps one instance per value, so callers may compare with ==. */
    private Object readResolve() throws ObjectStreamException
    {
        return from_int(_value);
    }
}
