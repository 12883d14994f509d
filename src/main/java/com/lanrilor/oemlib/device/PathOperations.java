/*
 * Checks that the target location is writable before delegating directory and file operations to
 * FileOperations. A rejected path gets a bundle with ReturnCode 1, a Reason and Result false, and
 * FileOperations is not called.
 */
package com.lanrilor.oemlib.device;

import android.os.Bundle;

import com.lanrilor.oemlib.apn.FileOperations;
import com.lanrilor.oemlib.util.Logger;

import java.io.File;

public final class PathOperations
{
	public static Bundle createDirectory(String path)
	{
		Bundle result = new Bundle();
		if (!isPathPermissible(path))
		{
			result.putInt("ReturnCode", 1);
			result.putString("Reason", "path is not permissible/allowed to be created.");
			result.putBoolean("Result", false);
		}
		else
		{
			result = FileOperations.createDirectory(path);
		}
		return result;
	}

	/**
	 * Only the destination is checked; oldPath is passed through unchecked.
	 */
	public static Bundle renameDirectory(String oldPath, String newPath)
	{
		Bundle result = new Bundle();
		if (!isPathPermissible(newPath))
		{
			result.putInt("ReturnCode", 1);
			result.putString("Reason", "new path is not permissible/allowed to be renamed.");
			result.putBoolean("Result", false);
		}
		else
		{
			result = FileOperations.renameDirectory(oldPath, newPath);
		}
		return result;
	}

	public static Bundle createFile(String path)
	{
		Bundle result = new Bundle();
		if (!isPathPermissible(path))
		{
			result.putInt("ReturnCode", 1);
			result.putString("Reason", "file is not permissible/allowed to be created.");
			result.putBoolean("Result", false);
		}
		else
		{
			result = FileOperations.createFile(path);
		}
		return result;
	}

	public static Bundle copyPath(String oldPath, String newPath)
	{
		Bundle result = new Bundle();
		if (!isPathPermissible(newPath))
		{
			result.putInt("ReturnCode", 1);
			result.putString("Reason", "Path is not permissible/allowed to be renamed.");
			result.putBoolean("Result", false);
		}
		else
		{
			result = FileOperations.copyPath(oldPath, newPath);
		}
		return result;
	}

	/**
	 * Removal goes through FileOperations.deleteDirectory once the path itself passes the check.
	 */
	public static Bundle deleteFile(String path)
	{
		Bundle result = new Bundle();
		if (!isPathPermissible(path))
		{
			result.putInt("ReturnCode", 1);
			result.putString("Reason", "Path is not permissible/allowed to be renamed.");
			result.putBoolean("Result", false);
		}
		else
		{
			result = FileOperations.deleteDirectory(path);
		}
		return result;
	}

    // A path is permissible if a test directory can be created and written next to it.
    private static boolean isPathPermissible(String path)
	{
		boolean isPermissible = false;
		File testFile = new File(path);
		try
		{
			String testPath = "";
			// An existing directory is probed inside itself, and anything else in its parent. For
			// /data/x/file.txt the probe is /data/x/test, and for the existing directory /data/x
			// it is also /data/x/test.
			if (testFile.isDirectory())
			{
				testPath = testFile.getAbsolutePath();
			}
			else
			{
				testPath = testFile.getParent();
			}
			testPath += "/test";
			File test = new File(testPath);
			// The mkdirs result is ignored, and the decision rests on exists and canWrite
			// afterwards. The probe is removed only when the check passes.
			test.mkdirs();
			if (test.exists() && test.canWrite())
			{
				isPermissible = true;
				test.delete();
			}
		}
		catch (Exception e)
		{
			Logger.logError("Exception occurred in isPathPermissible: Path is not permissible");
			isPermissible = false;
		}
		return isPermissible;
	}
}
