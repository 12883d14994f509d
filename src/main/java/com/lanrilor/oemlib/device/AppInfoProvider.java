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
	public final Bundle setAppConfiguration(String apnName, String proxyUrl, String proxyPort, String mmsProxy, String mmsUrl, String mmsPort,
            String authType, String apnType, String userName, String apnPassword, String mnc, String mcc, String apnProtocol,
            String apnRoamingProtocol, boolean enabledStatus)
	{
		Bundle result;
		result = ApnManager.saveApnAsPreferred(context, apnName, proxyUrl, proxyPort, mmsProxy, mmsUrl, mmsPort,
				authType, apnType, userName, apnPassword, mnc, mcc, apnProtocol, apnRoamingProtocol, enabledStatus);

		return result;
	}

	public final Bundle getAppInfoById(long apid)
	{
		Bundle result;

		result = ApnManager.deleteApnById(context, apid);

		return result;
	}

	public final Bundle getAppInfoByPackage(String apn)
	{
		Bundle result;

		result = ApnManager.getApnsByName(context, apn);

		return result;
	}
}
