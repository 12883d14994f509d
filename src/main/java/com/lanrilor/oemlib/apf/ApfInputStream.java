/*
 * Wraps a RandomAccessFile with the big-endian reads and zero-terminated string handling that
 * ApfExtractor and ApfEntryWriter use. Its only state is the file pointer, which each call either
 * advances or moves.
 */
package com.lanrilor.oemlib.apf;

import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Customized input stream class to meet Apf reading requirements
 */
public final class ApfInputStream
{
    private RandomAccessFile file;

    public ApfInputStream(RandomAccessFile file)
    {
        this.file = file;
    }

    public final short readShort()
            throws IOException
    {
        return file.readShort();
    }

    public final void seek(int pos)
            throws IOException
    {
        file.seek(pos);
    }

    /**
     * Throws a bare IOException when one read returns fewer bytes than requested, including -1 at
     * end of file.
     */
    public final void readBytes(byte[] bytes, int length)
            throws IOException
    {
        if (file.read(bytes, 0, length) != length) {
            throw new IOException();
        }
    }

    /**
     * The signed 32-bit value is widened to long, so negative values stay negative.
     */
    public final long readInt()
            throws IOException
    {
        return file.readInt();
    }

    public final byte readByte()
            throws IOException
    {
        return file.readByte();
    }

    /**
     * Each byte is cast to one char. The terminating zero is consumed but not returned, and
     * reaching end of file before a zero throws EOFException.
     */
    public final String readString()
            throws IOException
    {
        StringBuilder sb = new StringBuilder();
        for (;;)
        {
            byte b = file.readByte();
            if (b == 0) {
                break;
            }
            sb.append((char)b);
        }
        return sb.toString();
    }

    /**
     * Advances past the terminating zero without building a string.
     */
    public final void skipString()
            throws IOException
    {
        for (;;)
        {
            byte b = file.readByte();
            if (b == 0) {
                break;
            }
        }
    }

    /**
     * Narrows the long pointer to int to match seek(int).
     */
    public final int getPosition()
            throws IOException
    {
        return (int) file.getFilePointer();
    }

    /**
     * A failed close is logged and swallowed, so this can be called from finally blocks.
     */
    public final void close()
    {
        try
        {
            file.close();
        }
        catch (IOException e)
        {
            Log.e("ApfInputStream", "Exception closing apf file", e);
        }
    }
}
