/*
 * Validates the path to an APF archive and extracts it through ApfExtractor. On success it
 * replaces the extractor's result with an eight-slot array that describes the two APKs it
 * produced, reading each one's details through the injected PackageOperations. Every outcome comes
 * back as a ResultBundles bundle with return code 0 or 1, and no exception reaches the caller.
 */
package com.lanrilor.oemlib.device;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanrilor.oemlib.apf.ApfExtractor;
import com.lanrilor.oemlib.util.Logger;
import com.lanrilor.oemlib.util.ResultBundles;

import java.io.File;

public final class ApfProcessor
{
    /**
     * Used only to read the package name, version name and version code of the extracted APK
     * files.
     */
    PackageOperations packageOperations;
    public ApfProcessor(PackageOperations packageOperations){
      this.packageOperations = packageOperations;
    }

    /**
     * An empty path or a missing file returns code 1 with an empty array before any extraction
     * starts. An exception from the extractor or from a package lookup is caught, and its class
     * name and message become the error text.
     */
    public final Bundle processApfFile(String apfPath)
	{
		Logger.logDebug("processAPFFile(String)");

		Bundle result;

		if (TextUtils.isEmpty(apfPath)){
			Logger.logError("Apf path is null/empty");
			result = ResultBundles.createResultWithArray(1,new String[]{},"Apf path is null/empty");
        }
		else{
            File apfFile = new File(apfPath);
            if (!apfFile.exists()){
                Logger.logError("Apf file does not exist");
                result = ResultBundles.createResultWithArray(1,new String[]{},"Apf file does not exist");
            }
            else{
                try {
                    ApfExtractor extractor = new ApfExtractor(apfFile);
                    // Process using extractor.
                    result = extractor.extract();

                    // Collect install info for both extracted apks if extract() succeeds.
                    if (result.getInt("ReturnCode", 1) == 0) {
                        Logger.logInfo("Successfully extracted Apf");
                        // Slots 0 to 3 hold the agent APK's path, package name, version name and
                        // version code; slots 4 to 7 hold the same for the service APK. A group of
                        // slots stays null when its path is empty. If extract() returned a
                        // non-zero or missing ReturnCode, its own bundle is returned unchanged.
                        String[] installInfoArr = new String[8];
                        String path = extractor.getAgentApkPath();
                        if (!TextUtils.isEmpty(path))
                        {
                            installInfoArr[0] = path;
                            installInfoArr[1] = packageOperations.getPackageName(path);
                            installInfoArr[2] = packageOperations.getVersionName(path);
                            installInfoArr[3] = Integer.toString(packageOperations.getVersionCode(path));
                        }
                        path = extractor.getServiceApkPath();
                        if (!TextUtils.isEmpty(path))
                        {
                            installInfoArr[4] = path;
                            installInfoArr[5] = packageOperations.getPackageName(path);
                            installInfoArr[6] = packageOperations.getVersionName(path);
                            installInfoArr[7] = Integer.toString(packageOperations.getVersionCode(path));
                        }

                        Logger.logInfo("Successfully processed Apf");
                        result = ResultBundles.createResultWithArray(0, installInfoArr,"");
                    }
                } catch (Exception e) {
                    String error = String.format("Exception (%s) occurred processing apf. %s",
                                                    e.getClass().getName(), e.getMessage());
                    Logger.logErrorWithThrowable(error, e);
                    result = ResultBundles.createResultWithArray(1,new String[]{},error);
                }
            }
		}
		return result;
	}
    }
