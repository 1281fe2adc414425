/* Stand-in for the report engine bitmap library (outside library, not available here): a device-independent bitmap (a BITMAPINFOHEADER, its colour table and its rows of pixels, uncompressed or with bit-field masks) read from a stream. */
package com.dranetor.DIBitmap;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

public class DeviceIndependentBitmap
{
    private static final int BI_RGB = 0;
    private static final int BI_BITFIELDS = 3;
    private static final int INFO_HEADER_SIZE = 40;

    private final int width;
    private final int height;
    /** 0xAARRGGBB, row by row from the top. */
    private final int[] pixels;
    private BufferedImage image;

    /**
     * Reads the bitmap from the stream.
     * @throws EOFException when the stream ends inside the bitmap
     * @throws IOException when the bitmap is of a kind that is not read here
     */
    public DeviceIndependentBitmap(DataInputStream in) throws IOException
    {
        int headerSize = readInt(in);
        if (headerSize < INFO_HEADER_SIZE)
        {
            throw new IOException("DIB: header of " + headerSize + " bytes is not a BITMAPINFOHEADER");
        }
        int w = readInt(in);
        int h = readInt(in);
        readShort(in); // planes
        int bitCount = readShort(in);
        int compression = readInt(in);
        readInt(in); // image size
        readInt(in); // horizontal resolution
        readInt(in); // vertical resolution
        int colorsUsed = readInt(in);
        readInt(in); // important colours

        int[] masks = null;
        int headerLeft = headerSize - INFO_HEADER_SIZE;
        if (compression == BI_BITFIELDS)
        {
            // the masks follow the header, or are its next fields in a larger header
            masks = new int[] { readInt(in), readInt(in), readInt(in), 0 };
            if (headerLeft >= 16)
            {
                masks[3] = readInt(in);
                headerLeft -= 16;
            }
            else if (headerLeft >= 12)
            {
                headerLeft -= 12;
            }
        }
        else if (compression != BI_RGB)
        {
            throw new IOException("DIB: compression " + compression + " is not read");
        }
        skipFully(in, headerLeft);

        int[] palette = null;
        if (bitCount <= 8)
        {
            int entries = colorsUsed != 0 ? colorsUsed : 1 << bitCount;
            palette = new int[entries];
            for (int i = 0; i < entries; i++)
            {
                int bgrx = readInt(in);
                palette[i] = 0xFF000000 | (bgrx & 0xFFFFFF);
            }
        }
        else if (masks == null && bitCount == 16)
        {
            masks = new int[] { 0x7C00, 0x03E0, 0x001F, 0 };
        }

        boolean topDown = h < 0;
        this.width = Math.abs(w);
        this.height = Math.abs(h);
        this.pixels = new int[width * height];
        int rowBytes = ((width * bitCount + 31) / 32) * 4;
        byte[] row = new byte[rowBytes];
        for (int r = 0; r < height; r++)
        {
            in.readFully(row);
            int y = topDown ? r : height - 1 - r;
            for (int x = 0; x < width; x++)
            {
                pixels[y * width + x] = pixel(row, x, bitCount, palette, masks);
            }
        }
    }

    private static int pixel(byte[] row, int x, int bitCount, int[] palette, int[] masks) throws IOException
    {
        switch (bitCount)
        {
        case 1:
            return color(palette, (row[x >> 3] >> (7 - (x & 7))) & 1);
        case 4:
            return color(palette, (row[x >> 1] >> ((x & 1) == 0 ? 4 : 0)) & 0xF);
        case 8:
            return color(palette, row[x] & 0xFF);
        case 16:
            return masked((row[2 * x] & 0xFF) | (row[2 * x + 1] & 0xFF) << 8, masks);
        case 24:
            return 0xFF000000 | (row[3 * x + 2] & 0xFF) << 16 | (row[3 * x + 1] & 0xFF) << 8 | (row[3 * x] & 0xFF);
        case 32:
            int v = (row[4 * x] & 0xFF) | (row[4 * x + 1] & 0xFF) << 8 | (row[4 * x + 2] & 0xFF) << 16
                | (row[4 * x + 3] & 0xFF) << 24;
            // without masks the fourth byte is reserved, so the pixel is opaque
            return masks != null ? masked(v, masks) : 0xFF000000 | (v & 0xFFFFFF);
        default:
            throw new IOException("DIB: " + bitCount + " bits per pixel are not read");
        }
    }

    private static int color(int[] palette, int index)
    {
        return index < palette.length ? palette[index] : 0xFF000000;
    }

    /** Spreads the red, green and blue (and alpha) bits of the masks over 8 bits each. */
    private static int masked(int v, int[] masks)
    {
        int a = masks[3] != 0 ? channel(v, masks[3]) : 0xFF;
        return a << 24 | channel(v, masks[0]) << 16 | channel(v, masks[1]) << 8 | channel(v, masks[2]);
    }

    private static int channel(int v, int mask)
    {
        if (mask == 0)
        {
            return 0;
        }
        int shift = Integer.numberOfTrailingZeros(mask);
        int max = mask >>> shift;
        return (int) (((v & mask) >>> shift) * 255L / max);
    }

    private static int readInt(DataInputStream in) throws IOException
    {
        return Integer.reverseBytes(in.readInt());
    }

    private static int readShort(DataInputStream in) throws IOException
    {
        return Short.reverseBytes(in.readShort()) & 0xFFFF;
    }

    private static void skipFully(DataInputStream in, int count) throws IOException
    {
        if (count > 0)
        {
            in.readFully(new byte[count]);
        }
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    /**
     * @return the pixels as 0xAARRGGBB, row by row from the top
     */
    public int[] getPixelData()
    {
        return pixels;
    }

    public synchronized Image getImage()
    {
        if (image == null)
        {
            image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
            if (width > 0 && height > 0)
            {
                image.setRGB(0, 0, width, height, pixels, 0, width);
            }
        }
        return image;
    }

    /**
     * @return the colour model of the pixels that getPixelData gives
     */
    public ColorModel getColourModel()
    {
        return ColorModel.getRGBdefault();
    }
}
