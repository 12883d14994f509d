/*
 * Reads one entry from an apf stream and writes its data as a file in a given directory.
 * writeEntry reads a zero-terminated name, skips six bytes and ten strings of metadata, reads a
 * size, then copies exactly that many bytes into dir under the last path component of the name. It
 * returns the stream position just past the entry's data, or -1 on failure, and records the
 * created file for getExtractedFile, so a caller calls writeEntry first; ApfExtractor uses one
 * writer per entry.
 */
package com.lanrilor.oemlib.apf;

import android.text.TextUtils;

import com.lanrilor.oemlib.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ApfEntryWriter
{
    /**
     * Set by writeEntry as soon as the output file is chosen, before any data is copied; stays
     * null if writeEntry fails earlier.
     */
    private File extractedFile;

    public ApfEntryWriter() {}

    /**
     * Precondition: the stream sits at the start of an entry. On failure the stream may be left
     * partway through the entry.
     */
    public final int writeEntry(ApfInputStream apfStream, File dir)
    {
        int result = -1;
        try {
            String sourceName = apfStream.readString();
            // Skip 6 bytes.
            apfStream.readByte();
            apfStream.readByte();
            apfStream.readByte();
            apfStream.readByte();
            apfStream.readByte();
            apfStream.readByte();
            // Skip 10 strings.
            for (int i = 0; i < 10; i++) {
                apfStream.skipString();
            }
            // Signed 32-bit size; zero produces an empty file.
            long fileSize = apfStream.readInt();

            // Taken after the metadata and before the data, so the return value can be computed
            // from it.
            int inputStreamPos = apfStream.getPosition();
            FileOutputStream out = null;
            //create the actual file.
            try {
                // Backslashes are normalised so that only the last path component is kept, and the
                // entry lands directly in dir. For example, "apps\LanriLorAgent.apk" becomes
                // "LanriLorAgent.apk".
                sourceName = sourceName.replace('\\', '/');
                // An empty name, as from a lone zero byte, falls back to tmp.txt.
                if (TextUtils.isEmpty(sourceName)) {
                    sourceName = "tmp.txt";
                }

                String[] parts = sourceName.split("/");
                if (parts.length > 0) {
                    sourceName = parts[(parts.length - 1)];
                }

                int dataLeftToWrite = (int)fileSize;
                File newFile = new File(dir, sourceName);
                // An existing file with the same name is replaced.
                if (newFile.exists()) {
                    newFile.delete();
                }
                extractedFile = newFile;
                out = new FileOutputStream(extractedFile);
                // Copies in chunks of at most 1 MiB: a 2,500,000-byte entry is read as 1,048,576 +
                // 1,048,576 + 402,848.
                while (dataLeftToWrite > 0) {
                    byte[] buf = new byte[1048576];
                    int frameSize = dataLeftToWrite > buf.length ? buf.length : dataLeftToWrite;
                    // readBytes throws on a short read, which ends up in the outer catch and
                    // returns -1.
                    apfStream.readBytes(buf, frameSize);
                    out.write(buf, 0, frameSize);
                    dataLeftToWrite -= frameSize;
                }
                // Readable by everyone, writable only by the owner.
                extractedFile.setReadable(true, false);
                extractedFile.setWritable(true, true);
                out.flush();
                out.close();
                // Nulled so the finally block does not close the stream a second time.
                out = null;
                //file saved
            } catch (IOException e) {
                throw new IOException("IOException occurred creating file from extracted apf");
            } finally {
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        Logger.logDebug("ApfFile.createFile: IOException occurred closing file output stream");
                    }
                }
            }

            // For data starting at offset 120 with size 5000, this returns 5120.
            result = (int)fileSize + inputStreamPos;
        } catch (Exception e) {
            String reason = String.format("Exception(%s) occurred %s. %s", e.getClass().getName(), "reading apf input stream", e.getMessage() );
            Logger.logErrorLabeledWithThrowable( "ApfFile", reason, e);
            result = -1;
        }
        return result;
    }

    public final File getExtractedFile()
    {
        return extractedFile;
    }
}
