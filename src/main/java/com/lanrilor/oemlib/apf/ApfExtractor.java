/*
 * Unpacks an apf archive into the directory that holds it and records where the agent and service
 * APKs were written. extract checks the file and its parent directory, opens the file through
 * ApfInputStream, skips a fixed header, and hands the stream to extractFiles. extractFiles reads
 * an entry count and uses one ApfEntryWriter per entry. Entries whose names match the agent name
 * or one of two service names are kept and their paths recorded; every other extracted file is
 * deleted. The outcome comes back as a result Bundle with code 0 for success and 1 for any
 * failure, and the path getters are meaningful only after extract has run.
 */
package com.lanrilor.oemlib.apf;

import android.os.Bundle;
import android.support.v4.util.Pair;

import com.lanrilor.oemlib.util.Logger;
import com.lanrilor.oemlib.util.ResultBundles;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class ApfExtractor
{
    /**
     * Set by the constructor. Its parent directory is both where entries are written and what
     * extract validates.
     */
    File apfFile = null;
    /**
     * Set by extractFiles; stays null when no entry name matches.
     */
    private String agentApkPath;
    /**
     * Both service names write this field, so if several entries match, the last one written wins.
     */
    private String serviceApkPath;

    public ApfExtractor(File apfFile)
    {
        this.apfFile = apfFile;
    }

    /**
     * Returns a Pair of (success, reason). Stops at the first entry that fails, so
     * entries after it are never written.
     */
    private Pair<Boolean, String> extractFiles(ApfInputStream apfInputStream)
    {
        boolean success = false;
        String reason = "";
        try {
            // Signed 16-bit count. Zero or a negative value means the loop never runs, and the
            // call reports success.
            int entryCount = apfInputStream.readShort();
            for (int i = 0; i < entryCount; i++) {
                ApfEntryWriter apfEntry = new ApfEntryWriter();
                // Each writer consumes one whole entry and returns the position right after its
                // data.
                int inputStreamPos = apfEntry.writeEntry(apfInputStream, apfFile.getParentFile());
                if (inputStreamPos == -1) {
                    success = false;
                    reason = "Apf file extraction failed.";
                    return new Pair<>(success, reason);
                }

                File createdFile = apfEntry.getExtractedFile();
                if (createdFile != null && createdFile.exists())
                {
                    // Matching uses contains rather than equality, so a name with an extra prefix
                    // or suffix around the expected file name also matches.
                    if (createdFile.getName().contains("LanriLorAgent.apk"))
                    {
                        agentApkPath = createdFile.getAbsolutePath();
                    }
                    else if (createdFile.getName().contains("LanriLorService.apk"))
                    {
                        serviceApkPath = createdFile.getAbsolutePath();
                    }
                    else if (createdFile.getName().contains("LanriLorHoneywellService.apk"))
                    {
                        serviceApkPath = createdFile.getAbsolutePath();
                    }
                    else
                    {
                        // Unrecognised entries are removed. A failed delete is only logged, and
                        // extraction continues.
                        if(!createdFile.delete())
                        {
                            Logger.logWarn(String.format("Failed to delete file (%s) when extracting apf", createdFile.getAbsolutePath()));
                        }
                    }
                    // writeEntry has already read up to this position, so the stream ends up where
                    // the next entry begins.
                    apfInputStream.seek(inputStreamPos);
                }
            }
            success = true;
        } catch (IOException e) {
            reason = "IOException occurred seeking the apf input stream";
            Logger.logErrorLabeledWithThrowable("Apf", reason, e);
        }

        return new Pair<>(success, reason);
    }

    /**
     * Code 0 is returned only when extractFiles reports that every entry was written.
     */
    public final Bundle extract()
    {
        int returnCode = 1;
        String reason = "";
        Bundle result = new Bundle();
        // An unreadable file is reported here with its own reason instead of failing when the file
        // is opened.
        if (apfFile != null && apfFile.exists()
                && apfFile.canRead())
        {
            File directory = apfFile.getParentFile();
            if (directory != null && directory.isDirectory())
            {
                ApfInputStream apfInputStream = null;
                try
                {
                    Logger.logInfoLabeled("Apf", "extracting apf in directory: " + directory.getAbsolutePath());
                    // Opened read-only; the finally block closes it whatever the outcome.
                    apfInputStream = new ApfInputStream(new RandomAccessFile(apfFile.getAbsoluteFile(),"r"));
                    apfInputStream.seek(0);
                    // Skip the header fields that precede the entries
                    apfInputStream.readShort();
                    apfInputStream.readString();
                    apfInputStream.readString();
                    apfInputStream.readInt();
                    apfInputStream.readInt();
                    apfInputStream.readByte();
                    apfInputStream.readByte();
                    apfInputStream.readByte();
                    apfInputStream.readString();
                    apfInputStream.readString();
                    apfInputStream.readString();
                    // The header ends with ten zero-terminated strings, and the entry count comes
                    // right after them.
                    for (int i = 0; i < 10; i++) {
                        apfInputStream.skipString();
                    }

                    Pair<Boolean, String> extractionResult;
                    // Loop through the apf extracting the entries to the correct folder
                    extractionResult = extractFiles(apfInputStream);
                    // A false success flag maps to 1 and a true one to 0.
                    returnCode = !extractionResult.first ? 1 : 0;
                    reason = extractionResult.second;

                }
                catch (Exception e) {
                    returnCode = 1;
                    // Produces a message such as "Exception(java.io.FileNotFoundException)
                    // occurred reading apf input stream." followed by the exception message.
                    reason = String.format("Exception(%s) occurred %s. %s", new Object[] { e.getClass().getName(), "reading apf input stream", e.getMessage() });
                    Logger.logErrorLabeledWithThrowable("Apf", reason, e);
                }
                finally {
                    if (apfInputStream != null) {
                        apfInputStream.close();
                    }
                }
            }
            else
            {
                // getParentFile returns null for a path with no parent component, such as the bare
                // relative name x.apf.
                if (directory == null) {
                    reason = "Error extracting Apf: The directory is null.";
                }
                else {
                    reason = "Error extracting Apf: The directory(" + directory
                            .getAbsolutePath() + ") is not a directory";
                }

                returnCode = 1;
                Logger.logErrorLabeled("Apf", reason);
            }
        }
        else
        {
            returnCode = 1;
            reason = "Error extracting Apf: Unable to extract apf file (File is null, doesn't exist, or can't read)";
            Logger.logErrorLabeled("Apf", reason);
        }

        return ResultBundles.populateResult(result, returnCode, reason);
    }

    /**
     * Null until extract() has written an entry whose name contains LanriLorAgent.apk.
     */
    public final String getAgentApkPath()
    {
        return agentApkPath;
    }

    /**
     * Holds the last extracted entry that matched either service name, or null.
     */
    public final String getServiceApkPath()
    {
        return serviceApkPath;
    }
}
