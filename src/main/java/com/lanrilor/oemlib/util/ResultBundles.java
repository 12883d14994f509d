/*
 * Builds the Bundles this service returns to callers, each holding "ReturnCode" and "Reason".
 * populateResult maps code 0 to Result true, and codes 1 and 2 to Result false, keeping the given
 * reason. createResult applies populateResult to a fresh Bundle, and createResultWithArray stores
 * a string array in place of the Result flag.
 */
package com.lanrilor.oemlib.util;

import android.os.Bundle;

public final class ResultBundles {
    public ResultBundles() {
    }

    public static Bundle createResult(int returnCode, String returnMessage) {
        Bundle returnBundle = new Bundle();
        return populateResult(returnBundle, returnCode, returnMessage);
    }

    public static Bundle createResultWithArray(int code, String[] results, String returnMessage) {
        Bundle bundle = new Bundle();
        bundle.putInt("ReturnCode", code);
        bundle.putString("Reason", returnMessage);
        bundle.putStringArray("Result_String_Array", results);
        return bundle;
    }

    public static Bundle populateResult(Bundle bundle, int code, String returnMessage) {
        switch (code) {
            case 0:
                bundle.putInt("ReturnCode", 0);
                bundle.putString("Reason", returnMessage);
                bundle.putBoolean("Result", true);
                return bundle;
            case 1:
                bundle.putInt("ReturnCode", 1);
                bundle.putString("Reason", returnMessage);
                bundle.putBoolean("Result", false);
                return bundle;
            case 2:
                bundle.putInt("ReturnCode", 2);
                bundle.putString("Reason", returnMessage);
                bundle.putBoolean("Result", false);
                return bundle;
        }
        // Any other code, for example 5, keeps ReturnCode 5 but replaces the caller's message with
        // "Wrong Return_Code" and sets Result false.
        bundle.putInt("ReturnCode", code);
        bundle.putString("Reason", "Wrong Return_Code");
        bundle.putBoolean("Result", false);
        return bundle;
    }
}
