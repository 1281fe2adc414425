/* Stand-in for the report engine PNG encoder (outside library, not available here): writes images as PNG, handed on to javax.imageio. */
package com.dranetor.PNGEncoder;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

public final class PNGEncoder
{
    /** The zlib compression level used when none is given. */
    private static final int DEFAULT_COMPRESSION_LEVEL = 6;

    private PNGEncoder()
    {
    }

    /**
     * Writes pixels as a PNG.
     * @param pixels the pixels row by row from the top, each 0xAARRGGBB
     * @param compressionLevel the zlib compression level, 0 (none) to 9 (most)
     */
    public static void encode(int[] pixels, int width, int height, OutputStream out, int compressionLevel)
        throws IOException
    {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        encode(image, out, compressionLevel);
    }

    public static void encode(BufferedImage image, OutputStream out) throws IOException
    {
        encode(image, out, DEFAULT_COMPRESSION_LEVEL);
    }

    /**
     * @param compressionLevel the zlib compression level, 0 (none) to 9 (most)
     */
    public static void encode(BufferedImage image, OutputStream out, int compressionLevel) throws IOException
    {
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("png");
        if (!writers.hasNext())
        {
            throw new IOException("no PNG writer");
        }
        ImageWriter writer = writers.next();
        ImageOutputStream ios = ImageIO.createImageOutputStream(out);
        try
        {
            writer.setOutput(ios);
            ImageWriteParam param = writer.getDefaultWriteParam();
            if (param.canWriteCompressed())
            {
                int level = Math.max(0, Math.min(9, compressionLevel));
                param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                // the PNG writer turns quality q into the deflate level 9 * (1 - q); the quarter
                // keeps the level whole whether it rounds or truncates
                param.setCompressionQuality(Math.max(0.0f, 1.0f - (level + 0.25f) / 9.0f));
            }
            writer.write(null, new IIOImage(image, null, null), param);
        }
        finally
        {
            writer.dispose();
            ios.close();
        }
    }
}
