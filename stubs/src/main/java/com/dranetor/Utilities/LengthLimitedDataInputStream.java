/* Stand-in for the report engine utilities (outside library, not available here): a data stream that reads at most a given number of bytes of the stream beneath it. */
package com.dranetor.Utilities;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LengthLimitedDataInputStream extends DataInputStream
{
    private final Limiter limiter;

    /**
     * @param in the stream to read from
     * @param limit the most bytes that may be read through this stream
     */
    public LengthLimitedDataInputStream(InputStream in, int limit)
    {
        this(new Limiter(in, limit));
    }

    private LengthLimitedDataInputStream(Limiter limiter)
    {
        super(limiter);
        this.limiter = limiter;
    }

    /**
     * @return the bytes that may still be read
     */
    public int getRemaining()
    {
        return (int) limiter.remaining;
    }

    /**
     * Skips the bytes that are left within the limit, so the stream beneath stands right after them.
     */
    public void seekToEnd() throws IOException
    {
        while (limiter.remaining > 0)
        {
            long skipped = limiter.skip(limiter.remaining);
            if (skipped <= 0)
            {
                if (limiter.read() < 0)
                {
                    throw new java.io.EOFException();
                }
            }
        }
    }

    /** Counts the bytes read and ends the stream at the limit; closing leaves the stream beneath open. */
    private static final class Limiter extends FilterInputStream
    {
        private long remaining;

        Limiter(InputStream in, int limit)
        {
            super(in);
            this.remaining = Math.max(0, limit);
        }

        public int read() throws IOException
        {
            if (remaining <= 0)
            {
                return -1;
            }
            int b = in.read();
            if (b >= 0)
            {
                remaining--;
            }
            return b;
        }

        public int read(byte[] b, int off, int len) throws IOException
        {
            if (len == 0)
            {
                return 0;
            }
            if (remaining <= 0)
            {
                return -1;
            }
            int n = in.read(b, off, (int) Math.min(len, remaining));
            if (n > 0)
            {
                remaining -= n;
            }
            return n;
        }

        public long skip(long n) throws IOException
        {
            long skipped = in.skip(Math.min(n, remaining));
            if (skipped > 0)
            {
                remaining -= skipped;
            }
            return skipped;
        }

        public int available() throws IOException
        {
            return (int) Math.min(in.available(), remaining);
        }

        public boolean markSupported()
        {
            return false;
        }

        public void mark(int readlimit)
        {
        }

        public void reset() throws IOException
        {
            throw new IOException("mark/reset not supported");
        }

        public void close()
        {
        }
    }
}
