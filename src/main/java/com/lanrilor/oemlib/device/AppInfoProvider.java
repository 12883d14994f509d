/*
 * Forwards APN save, delete and lookup requests to ApnManager and returns ApnManager's result
 * bundles unchanged. Each call passes the application context, which is obtained once when the
 * provider is constructed.
 */
package com.lanrilor.oemlib.device;

import android.content.Context;
import android.os.Bundle;

import com.lanrilor.oemlib.OemLibServiceApp;
import com.lanrilor.oemlib.apn.ApnManager;

public final class AppInfoProvider
{
    private Context context;
    public AppInfoProvider(){
        context = OemLibServiceApp.getAppContext();
    }
	/**
	 * Arguments are handed to ApnManager in the same order, and the final preferred flag is passed
	 * through with no checking here.
	 */
	public final Bundle saveApnAsPreferred(String apnName, String apnUrl, String type, String mcc, String mnc, String proxy,
            String proxyPort, String proxyUsername, String proxyPassword, String serverUrl, String mmsc, String mmsProxyUrl, String mmsProxyPort,
            String authType, boolean apnAsPreferredApn)
	{
		Bundle result;
		result = ApnManager.saveApnAsPreferred(context, apnName, apnUrl, type, mcc, mnc, proxy,
				proxyPort, proxyUsername, proxyPassword, serverUrl, mmsc, mmsProxyUrl, mmsProxyPort, authType, apnAsPreferredApn);

		return result;
	}

	public final Bundle deleteApnById(long id)
	{
		Bundle result;

		result = ApnManager.deleteApnById(context, id);

		return result;
	}

	public final Bundle getApnsByName(String apnName)
	{
		Bundle result;

		result = ApnManager.getApnsByName(context, apnName);

		return result;
	}
}
