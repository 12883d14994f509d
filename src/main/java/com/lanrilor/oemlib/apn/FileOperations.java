package com.lanrilor.oemlib.apn;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanrilor.oemlib.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * File helpers that report results with the same ReturnCode, Result and Reason Bundle keys as the
 * other helpers.
 */
public final class FileOperations {


    /**
     * Copies a single file or a whole tree, calling itself once for each directory entry. A path
     * with no parent makes getParent() return null, and the resulting NullPointerException is
     * caught and reported as a failure.
     */
    public static Bundle copyFileOrDirectory(File src, File dest) {
        boolean directoryCopied = true;
        Bundle returnBundle = new Bundle();
        String message = null;
        int returnCode = 1;

        try {
            File srcDir = new File(src.getParent());
            File destDir = new File(dest.getParent());

            // With ownerOnly set to false, the parents of both source and destination get read,
            // write and execute permission for all users. The return values of these calls are not
            // checked.
            srcDir.setReadable(true, false);
            srcDir.setWritable(true, false);
            srcDir.setExecutable(true, false);

            destDir.setReadable(true, false);
            destDir.setWritable(true, false);
            destDir.setExecutable(true, false);

            if (src.isDirectory()) {
                if (!dest.exists()) {
                    dest.mkdirs();
                }
                // list() returns null if the directory cannot be read, and the resulting
                // NullPointerException on files.length is caught as a failure.
                String[] files = src.list();
                for (int i = 0; i < files.length; i++) {
                    File dest1 = new File(dest, files[i]);
                    File src1 = new File(src, files[i]);
                    Logger.logVerbose("Copying... src: " + src + " dest: " + dest);
                    returnBundle = copyFileOrDirectory(src1, dest1);
                }
            } else {
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
                FileInputStream fis = new FileInputStream(src);
                FileOutputStream fos = new FileOutputStream(dest);
                // Copies in 2048-byte chunks and writes only the bytes actually read. For example,
                // a 5000-byte file is written as 2048 + 2048 + 904 bytes, and read then returns -1
                // to end the loop.
                byte[] buffer = new byte[2048];
                int noOfByteRead = 0;
                while ((noOfByteRead = fis.read(buffer)) >= 0) {
                    Logger.logVerbose(buffer.toString());
                    fos.write(buffer, 0, noOfByteRead);
                }
                fis.close();
                fos.close();

                // The copied file is made readable and writable by all users.
                if (dest.exists()) {
                    dest.setWritable(true, false);
                    dest.setReadable(true, false);
                }

            }

            directoryCopied = true;
            returnCode = 0;
        } catch (Exception e) {
            message = "Exception occurred while copying directory.";
            Logger.logErrorWithThrowable(message, e);

            directoryCopied = false;
        } catch (Error e) {
            message = "Error occurred while copying directory.";
            Logger.logErrorWithThrowable(message, e);

            directoryCopied = false;
        }

        returnBundle.putInt("ReturnCode", returnCode);
        returnBundle.putBoolean("Result", directoryCopied);
        if (!directoryCopied) {
            returnBundle.putString("Reason", message);
        }

        return returnBundle;
    }

    /**
     * An existing path of any kind, including a plain file, is reported as success and left
     * unchanged.
     */
    public static Bundle createDirectory(String path) {
        boolean returnValue = false;
        Bundle returnBundle = new Bundle();
        String message = null;
        int returnCode = 1;

        if (TextUtils.isEmpty(path)) {
            returnCode = 1;
            message = "path is null or empty";

            returnBundle.putInt("ReturnCode", returnCode);
            returnBundle.putString("Reason", message);
            returnBundle.putBoolean("Result", returnValue);

            /*Should not have any other code path farther than this point*/
            return returnBundle;
        }
        try {
            File folder = new File(path);
            if (!folder.exists()) {
                // mkdirs also creates missing parents. It signals failure only by returning false,
                // so this branch is the only report of that failure.
                if (!folder.mkdirs()) {
                    returnCode = 1;
                    message = "Failed to create directory. No exceptions thrown.";

                    returnBundle.putInt("ReturnCode", returnCode);
                    returnBundle.putBoolean("Result", returnValue);
                    returnBundle.putString("Reason", message);

                    /*Should not have any other code path farther than this point*/
                    return returnBundle;
                }

                // A failure to change permissions is only logged. The call still reports success.
                if (!folder.setReadable(true, false)) {
                    String failedSet = String.format("Failed to set folder (%s) to readable", path);
                    Logger.logWarn(failedSet);
                }

                if (!folder.setWritable(true, false)) {
                    String failedSet = String.format("Failed to set folder (%s) to writable", path);
                    Logger.logWarn(failedSet);
                }
            }

            returnValue = true;
            returnCode = 0;
        } catch (Exception e) {

            message = String.format("Exception occurred while attempting to create folder(%s). %s", path, e.getMessage());
            Logger.logErrorWithThrowable(message, e);

            returnValue = false;
        }

        returnBundle.putInt("ReturnCode", returnCode);
        returnBundle.putBoolean("Result", returnValue);
        if (!returnValue) {
            returnBundle.putString("Reason", message);
        }

        return returnBundle;
    }


    /**
     * If oldPath does not exist, nothing is renamed and the call reports success.
     */
    public static Bundle renameDirectory(String oldPath, String newPath) {
        boolean returnValue = false;
        Bundle returnBundle = new Bundle();
        String message = null;
        int returnCode = 1;

        if (TextUtils.isEmpty(oldPath)) {
            returnCode = 1;
            message = "old path is null or empty";

            returnBundle.putInt("ReturnCode", returnCode);
            returnBundle.putString("Reason", message);
            returnBundle.putBoolean("Result", returnValue);

            /*Should not have any other code path farther than this point*/
            return returnBundle;
        }

        if (TextUtils.isEmpty(newPath)) {
            returnCode = 1;
            message = "new path is null or empty";

            returnBundle.putInt("ReturnCode", returnCode);
            returnBundle.putString("Reason", message);
            returnBundle.putBoolean("Result", returnValue);

            /*Should not have any other code path farther than this point*/
            return returnBundle;
        }

        try {
            File oldDir = new File(oldPath);
            File newDir = new File(newPath);
            if (oldDir.exists()) {
                // renameTo signals failure only by returning false, for example when the target is
                // on a different filesystem.
                boolean success = oldDir.renameTo(newDir);
                if (!success) {
                    returnCode = 1;
                    message = "Failed to create directory. No exceptions thrown.";

                    returnBundle.putInt("ReturnCode", returnCode);
                    returnBundle.putBoolean("Result", success);
                    returnBundle.putString("Reason", message);

                    /*Should not have any other code path farther than this point*/
                    return returnBundle;
                }
            }
            returnValue = true;
            returnCode = 0;
        } catch (Exception e) {

            message = String.format("Exception occurred while attempting to rename folder %s to %s. %s", oldPath, newPath, e.getMessage());
            Logger.logErrorWithThrowable(message, e);

            returnValue = false;

            // This branch builds its own Bundle and returns. returnCode is still 1 here.
            returnBundle.putInt("ReturnCode", returnCode);
            returnBundle.putBoolean("Result", returnValue);
            returnBundle.putString("Reason", message);

            /*Should not have any other code path farther than this point*/
            return returnBundle;
        }

        returnBundle.putInt("ReturnCode", returnCode);
        returnBundle.putBoolean("Result", returnValue);
        if (!returnValue) {
            returnBundle.putString("Reason", message);
        }

        return returnBundle;
    }

    public static Bundle createFile(String path) {
        boolean returnValue = false;
        Bundle returnBundle = new Bundle();
        String message = null;
        // Unlike the sibling helpers this starts at 0, so every failure path sets 1 explicitly.
        int returnCode = 0;

        if (TextUtils.isEmpty(path)) {
            returnCode = 1;
            message = "file is null or empty";

            returnBundle.putInt("ReturnCode", returnCode);
            returnBundle.putString("Reason", message);
            returnBundle.putBoolean("Result", returnValue);

            /*Should not have any other code path farther than this point*/
            return returnBundle;
        }
        try {
            File file = new File(path);
            if (!file.exists()) {

                // A bare relative name such as "a.txt" has no parent file, and the resulting
                // NullPointerException is caught and reported with code 1.
                Bundle ensureParentExistsBundle = createDirectory(file.getParentFile().getAbsolutePath());
                returnValue = ensureParentExistsBundle.getBoolean("Result", false);
                if (!returnValue) {
                    // Returns the createDirectory Bundle unchanged, so the caller sees the reason
                    // the parent could not be created.
                    returnBundle = ensureParentExistsBundle;

                    /*Should not have any other code path farther than this point*/
                    return returnBundle;
                }

                // Returns false if the file was created after the exists() check above.
                if (!file.createNewFile()) {
                    returnCode = 1;
                    message = "Failed to create file. No exceptions thrown.";

                    returnBundle.putInt("ReturnCode", returnCode);
                    returnBundle.putBoolean("Result", false);
                    returnBundle.putString("Reason", message);

                    /*Should not have any other code path farther than this point*/
                    return returnBundle;
                }

                if (!file.setReadable(true, false)) {
                    String failedSet = String.format("Failed to set file (%s) to readable", path);
                    Logger.logWarn(failedSet);
                }

                if (!file.setWritable(true, false)) {
                    String failedSet = String.format("Failed to set file (%s) to writable", path);
                    Logger.logWarn(failedSet);
                }
            }

            returnValue = true;
            returnCode = 0;
        } catch (Exception e) {

            message = String.format("Exception occurred while attempting to create file(%s). %s", path, e.getMessage());
            Logger.logErrorWithThrowable(message, e);

            returnCode = 1;
            returnValue = false;
        }

        returnBundle.putInt("ReturnCode", returnCode);
        returnBundle.putBoolean("Result", returnValue);
        if (!returnValue) {
            returnBundle.putString("Reason", message);
        }

        return returnBundle;
    }

    /**
     * Rejects a null or empty path, then copies using the same rules as copyFileOrDirectory.
     */
    public static Bundle copyPath(String sourcePath, String destinationPath) {

        Bundle returnBundle = null;
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(destinationPath)) {
            Logger.logDebug("Source or destination path is null/empty");

            returnBundle = new Bundle();
            returnBundle.putInt("ReturnCode", 1);
            returnBundle.putString("Reason", "Source or destination path is null/empty");
            returnBundle.putBoolean("Result", false);

            /*Should not have any other code path farther than this point*/
            return returnBundle;
        } else {
            returnBundle = FileOperations.copyFileOrDirectory(new File(sourcePath), new File(destinationPath));
        }

        return returnBundle;
    }

    /**
     * Deletes depth first, children before their parent. A path that does not exist counts as
     * success.
     */
    public static Bundle deleteDirectory(String path) {
        boolean returnValue = false;
        Bundle returnBundle = new Bundle();
        String message = null;
        int returnCode = 1;

        if (TextUtils.isEmpty(path)) {
            returnCode = 1;
            message = "Path is null or empty";

            returnBundle.putInt("ReturnCode", returnCode);
            returnBundle.putString("Reason", message);
            returnBundle.putBoolean("Result", returnValue);

            /*Should not have any other code path farther than this point*/
            return returnBundle;
        }

        try {
            File folder = new File(path);
            if (folder.exists()) {
                boolean success;
                if (folder.isDirectory()) {
                    // listFiles returns null on a read error, and the loop's NullPointerException
                    // is caught as a failure.
                    File[] files = folder.listFiles();
                    for (File file : files) {
                        Bundle deleteFolderBundle = deleteDirectory(file.getAbsolutePath());
                        // Stops at the first child that cannot be deleted. Children removed before
                        // it stay deleted.
                        if (!deleteFolderBundle.getBoolean("Result")) {
                            /*A child that could not be deleted hands back its own result*/
                            return deleteFolderBundle;
                        }
                    }
                    File[] remainingFiles = folder.listFiles();
                    // The folder itself is removed only if a fresh listing shows it empty. If the
                    // listing is non-empty or null, the call reports success and the folder
                    // remains.
                    if (remainingFiles != null && remainingFiles.length == 0) {
                        success = folder.delete();
                    } else {
                        success = true;
                    }
                } else {
                    success = folder.delete();
                }

                if (!success) {
                    returnCode = 1;
                    message = "Failed to delete directory. No exceptions thrown.";

                    returnBundle.putInt("ReturnCode", returnCode);
                    returnBundle.putBoolean("Result", success);
                    returnBundle.putString("Reason", message);

                    /*Should not have any other code path farther than this point*/
                    return returnBundle;
                }
            }

            returnValue = true;
            returnCode = 0;
        } catch (Exception e) {

            message = String.format("Exception occurred while attempting to delete folder (%s). %s", path, e.getMessage());
            Logger.logErrorWithThrowable(message, e);

            returnCode = 1;
            returnValue = false;
        }

        returnBundle.putInt("ReturnCode", returnCode);
        returnBundle.putBoolean("Result", returnValue);
        if (!returnValue) {
            returnBundle.putString("Reason", message);
        }

        return returnBundle;
    }
}
