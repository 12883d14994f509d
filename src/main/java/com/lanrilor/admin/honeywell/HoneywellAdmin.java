package com.lanrilor.admin.honeywell;

import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.honeywell.android.mdm.client.HoneywellMdmUtils;

import com.lanrilor.admin.honeywell.persistence.AppRestorer;
import com.lanrilor.admin.honeywell.persistence.FactoryReset;
import com.lanrilor.oemlib.apn.AppPackageHelper;
import com.lanrilor.oemlib.apn.FileOperations;
import com.lanrilor.oemlib.apn.SilentCertificateInstaller;
import com.lanrilor.oemlib.device.AppInfoProvider;
import com.lanrilor.oemlib.device.PathOperations;
import com.lanrilor.oemlib.device.PowerStateHelper;
import com.lanrilor.oemlib.deviceadmin.DeviceAdminManager;
import com.lanrilor.oemlib.util.AppSignatureVerifier;
import com.lanrilor.oemlib.util.ByteUtils;
import com.lanrilor.oemlib.util.Logger;
import com.lanrilor.oemlib.util.ResultBundles;
import com.lanrilor.oemlib.util.VpnUtils;
import com.android.internal.net.VpnProfile;

import java.lang.reflect.Method;
import java.util.List;

class HoneywellAdmin extends HoneywellAdminBase
{
    public AppSignatureVerifier appUtil = null;
    final HoneywellService service;
    public static final int I_FUNC_AIRPLANE_MODE = 1;
    public static final int I_FUNC_BLUETOOTH = 4;
    public static final int I_FUNC_WIFI = 48;
    public static final int I_FUNC_WIFI_LOCATION_PROVIDER = 49;
    public static final int I_FUNC_SAFE_MODE = 50;
    public static final int I_FUNC_USB_DEBUGGING = 43;
    public static final int I_FUNC_USB_MASS_STORAGE_MTP = 44;
    public static final int I_FUNC_USB_MASS_STORAGE_PTP = 45;
    public static final int I_FUNC_GPS_LOCATION_PROVIDER = 14;
    public static final int I_FUNC_LOCATION = 54;
    public static final int I_FUNC_QS_BT = 59;
    public static final int I_FUNC_QS_AIRPLANE_MODE = 63;
    public static final int I_FUNC_QS_MULTI_USER = 71;
    public static final int I_FUNC_GUEST_USER = 78;

    HoneywellAdmin(HoneywellService service) {
        this.service = service;
    }

    private boolean isRequestAllowed(){
        boolean bRet=true;
        if(this.appUtil==null) {
            this.appUtil = new AppSignatureVerifier(HoneywellService.appContext);
        }
        if(this.appUtil.isCallerAuthorized()==false)
        {
            Logger.logInfo("AW Access is not permitted. Service will not perform the request.");
            bRet=false;
        }
        if(HoneywellService.devicePolicyManager==null)
        {
            Logger.logInfo("Device Policy Manager is null. Service will not perform the request.");
            bRet=false;
        }

        if(HoneywellService.adminComponent==null)
        {
            Logger.logInfo("Device Admin is null. Service will not perform the request.");
            bRet=false;
        }
        if(HoneywellService.honeywellToken==null)
        {
            Logger.logInfo("Token is null. Service will not perform the request.");
            bRet=false;
        }
        return bRet;
    }

    @Override
    public Bundle allowAirplaneMode(boolean isAllowed)
    {
        boolean bResult=true;
        Bundle bundle = new Bundle();
        String failureCause = null;
        int code = 0;




        if(isRequestAllowed() == false)
        {
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", "Invalid/Unauthorized request");
            bundle.putBoolean("Result", false);
        }else{

            try
            {
                if(isAllowed == true){
                    if(HoneywellMdmUtils.setRestriction(I_FUNC_AIRPLANE_MODE, false)){
                        bResult = true;
                    }else{
                        bResult = false;
                    }
                    if(bResult && HoneywellMdmUtils.setRestriction(I_FUNC_QS_AIRPLANE_MODE, false)){
                        bResult &= true;
                    }else{
                        bResult = false;
                    }
                }else{
                    if(HoneywellMdmUtils.setFuncRestriction(I_FUNC_AIRPLANE_MODE, false, true)){
                        bResult = true;
                    }else{
                        bResult = false;
                    }
                    if(bResult && HoneywellMdmUtils.setFuncRestriction(I_FUNC_QS_AIRPLANE_MODE, false, true)){
                        bResult &= true;
                    }else{
                        bResult = false;
                    }

                }
            }
            catch(Exception e)
            {
                failureCause = "Exception occurred in applying airplane mode restriction. " + e.getMessage();
                Logger.logErrorWithThrowable(failureCause, e);
                code = 1;
                bResult = false;
            }

            bundle.putInt("ReturnCode", code);
            bundle.putBoolean("Result", bResult);
            if(!bResult){
                bundle.putString("Reason", failureCause);
            }
        }
        return bundle;
    }

    @Override
    public Bundle allowBluetooth(boolean isAllowed, boolean isImmediate)
    {

        boolean bResult=true;
        Bundle bundle = new Bundle();
        String failureCause = null;
        int code = 0;




        if(isRequestAllowed() == false)
        {
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", "Invalid/Unauthorized request");
            bundle.putBoolean("Result", false);
        }else{

            try
            {
                if(isAllowed == true){
                    if(isImmediate){
                        if(HoneywellMdmUtils.setFuncRestriction(I_FUNC_BLUETOOTH, true, true)){
                            bResult = true;
                        }else{
                            bResult = false;
                        }
                        if(bResult && HoneywellMdmUtils.setFuncRestriction(I_FUNC_QS_BT, true, true)){
                            bResult &= true;
                        }else{
                            bResult = false;
                        }
                    }else{
                        if(HoneywellMdmUtils.setRestriction(I_FUNC_BLUETOOTH, false)){
                            bResult = true;
                        }else{
                            bResult = false;
                        }
                        if(bResult && HoneywellMdmUtils.setRestriction(I_FUNC_QS_BT, false)){
                            bResult &= true;
                        }else{
                            bResult = false;
                        }
                    }
                }else{
                    if(HoneywellMdmUtils.setFuncRestriction(I_FUNC_BLUETOOTH, false, true)){
                        bResult = true;
                    }else{
                        bResult = false;
                    }
                    if(bResult && HoneywellMdmUtils.setFuncRestriction(I_FUNC_QS_BT, false, true)){
                        bResult &= true;
                    }else{
                        bResult = false;
                    }
                }
            }
            catch(Exception e)
            {
                failureCause = "Exception occurred in applying bluetooth restriction. " + e.getMessage();
                Logger.logErrorWithThrowable(failureCause, e);
                code = 1;
                bResult = false;
            }

            bundle.putInt("ReturnCode", code);
            bundle.putBoolean("Result", bResult);
            if(!bResult){
                bundle.putString("Reason", failureCause);
            }
        }
        return bundle;
    }

    @Override
    public Bundle allowGPS(boolean isAllowed, boolean isImmediate)
    {
        boolean bResult=false;
        Bundle bundle = new Bundle();
        String failureCause = null;
        int code = 0;

        if(isRequestAllowed() == false)
        {
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", "Invalid/Unauthorized request");
            bundle.putBoolean("Result", false);
        }else{

            try
            {
                if(isAllowed == true){
                    if(isImmediate){
                        bResult = HoneywellMdmUtils.setFuncRestriction(I_FUNC_GPS_LOCATION_PROVIDER, true, true);

                        if (bResult)
                            bResult = HoneywellMdmUtils.setFuncRestriction(I_FUNC_WIFI_LOCATION_PROVIDER, true,  true);

                        if (bResult)
                            bResult = HoneywellMdmUtils.setFuncRestriction(I_FUNC_LOCATION, true,  true);

                    }else{
                        bResult = HoneywellMdmUtils.setRestriction(I_FUNC_GPS_LOCATION_PROVIDER, false);
                        if(bResult){
                            bResult = HoneywellMdmUtils.setRestriction(I_FUNC_WIFI_LOCATION_PROVIDER, false);
                        }
                        if (bResult)
                            bResult = HoneywellMdmUtils.setRestriction(I_FUNC_LOCATION, false);
                    }
                }else{
                    bResult = HoneywellMdmUtils.setFuncRestriction(I_FUNC_GPS_LOCATION_PROVIDER, false, true);
                    if(bResult){
                        bResult = HoneywellMdmUtils.setFuncRestriction(I_FUNC_WIFI_LOCATION_PROVIDER, false, true);
                    }
                    if (bResult)
                        bResult = HoneywellMdmUtils.setFuncRestriction(I_FUNC_LOCATION, false,  true);
                }
            }
            catch(Exception e)
            {
                failureCause = "Exception occurred in applying gps restriction. " + e.getMessage();
                Logger.logErrorWithThrowable(failureCause, e);
                code = 1;
                bResult = false;
            }
            bundle.putInt("ReturnCode", code);
            bundle.putBoolean("Result", bResult);
            if(!bResult){
                bundle.putString("Reason", failureCause);
            }
        }
        return bundle;
    }

    @Override
    public Bundle allowGuestUser(boolean isAllowed, boolean isPermanent)
    {
        if(isRequestAllowed() == false)
        {
            return ResultBundles.createResult(2, "Invalid/Unauthorized request");
        }else{
            boolean isEnabled = !isPermanent;
            boolean result = HoneywellMdmUtils.setFuncRestriction(I_FUNC_GUEST_USER, isAllowed, isEnabled);

            if(result){
                return ResultBundles.createResult(0, "Successfully disabled guest user");
            }else{
                return ResultBundles.createResult(1, "Failed to disable guest user");
            }
        }
    }

    @Override
    public Bundle allowQSGuestUser(boolean isAllowed)
    {
        if(isRequestAllowed() == false)
        {
            return ResultBundles.createResult(2, "Invalid/Unauthorized request");
        }else{
            boolean result = HoneywellMdmUtils.setRestriction(I_FUNC_QS_MULTI_USER, !isAllowed);

            if(result){
                return ResultBundles.createResult(0, "Successfully disabled guest user in Quick Settings");
            }else{
                return ResultBundles.createResult(1, "Failed to disable guest user user in Quick settings");
            }
        }
    }

    @Override
    public Bundle allowSafeMode(boolean isAllowed)
    {
        boolean bResult=false;
        Bundle bundle = new Bundle();
        String failureCause = null;
        int code = 0;




        if(isRequestAllowed() == false)
        {
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", "Invalid/Unauthorized request");
            bundle.putBoolean("Result", false);
        }else{

            try
            {
                if(isAllowed == true){
                    bResult = HoneywellMdmUtils.setRestriction(I_FUNC_SAFE_MODE, false);

                }else{
                    bResult = HoneywellMdmUtils.setRestriction(I_FUNC_SAFE_MODE, true);
                }
            }
            catch(Exception e)
            {
                failureCause = "Exception occurred in applying safe mode restriction. " + e.getMessage();
                Logger.logErrorWithThrowable(failureCause, e);
                code = 1;
            }
            bundle.putInt("ReturnCode", code);
            bundle.putBoolean("Result", bResult);
            if(!bResult){
                bundle.putString("Reason", failureCause);
            }
        }
        return bundle;
    }

    @Override
    public Bundle allowUSBDebugging(boolean isAllowed)
    {
        boolean bResult=false;
        Bundle bundle = new Bundle();
        String failureCause = null;
        int code = 0;




        if(isRequestAllowed() == false)
        {
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", "Invalid/Unauthorized request");
            bundle.putBoolean("Result", false);
        }else{

            try
            {
                if(isAllowed == true){
                    bResult = HoneywellMdmUtils.setRestriction(I_FUNC_USB_DEBUGGING, false);

                }else{
                    bResult = HoneywellMdmUtils.setFuncRestriction(I_FUNC_USB_DEBUGGING, false, true);
                }
            }
            catch(Exception e)
            {
                failureCause = "Exception occurred in applying usb debugging restriction. " + e.getMessage();
                Logger.logErrorWithThrowable(failureCause, e);
                code = 1;
            }
            bundle.putInt("ReturnCode", code);
            bundle.putBoolean("Result", bResult);
            if(!bResult){
                bundle.putString("Reason", failureCause);
            }
        }
        return bundle;
    }

    @Override
    public Bundle allowUSBMassStorage(boolean isAllowed)
    {
        boolean bResult=false;
        Bundle bundle = new Bundle();
        String failureCause = null;
        int code = 0;




        if(isRequestAllowed() == false)
        {
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", "Invalid/Unauthorized request");
            bundle.putBoolean("Result", false);
        }else{

            try
            {
                if(isAllowed == true){
                    bResult = HoneywellMdmUtils.setRestriction(I_FUNC_USB_MASS_STORAGE_MTP, false);
                    if(HoneywellMdmUtils.setRestriction(I_FUNC_USB_MASS_STORAGE_PTP, false)){
                        bResult &= true;
                    }else{
                        bResult = false;
                    }

                }else{
                    bResult = HoneywellMdmUtils.setFuncRestriction(I_FUNC_USB_MASS_STORAGE_MTP, false, true);
                    if(HoneywellMdmUtils.setFuncRestriction(I_FUNC_USB_MASS_STORAGE_PTP, false, true)){
                        bResult &= true;
                    }else{
                        bResult = false;
                    }
                }
            }
            catch(Exception e)
            {
                failureCause = "Exception occurred in applying usb mass storage restriction. " + e.getMessage();
                Logger.logErrorWithThrowable(failureCause, e);
                code = 1;
                bResult = false;
            }
            bundle.putInt("ReturnCode", code);
            bundle.putBoolean("Result", bResult);
            if(!bResult){
                bundle.putString("Reason", failureCause);
            }
        }
        return bundle;
    }

    @Override
    public Bundle allowWifi(boolean isAllowed, boolean isImmediate)
    {
        boolean bResult=false;
        Bundle bundle = new Bundle();
        String failureCause = null;
        int code = 0;




        if(isRequestAllowed() == false)
        {
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", "Invalid/Unauthorized request");
            bundle.putBoolean("Result", false);
        }else{

            try
            {
                if(isAllowed == true){
                    if(isImmediate)
                        bResult = HoneywellMdmUtils.setFuncRestriction(I_FUNC_WIFI,true, true);
                    else
                        bResult = HoneywellMdmUtils.setRestriction(I_FUNC_WIFI, false);
                }else{
                    bResult = HoneywellMdmUtils.setFuncRestriction(I_FUNC_WIFI, false, true);
                }
            }
            catch(Exception e)
            {
                failureCause = "Exception occurred in applying wifi restriction. " + e.getMessage();
                Logger.logErrorWithThrowable(failureCause, e);
                code = 1;
            }
            bundle.putInt("ReturnCode", code);
            bundle.putBoolean("Result", bResult);
            if(!bResult){
                bundle.putString("Reason", failureCause);
            }
        }
        return bundle;
    }

    @Override
    public Bundle blackListAppPackages(boolean enableAppRestriction, String[] packageNames)
    {
        boolean bDisableAppBlacklist = false;
        Bundle bundle = new Bundle();
        if (!isRequestAllowed()) {
            bundle = ResultBundles.populateResult(bundle, 2,
                    "Invalid/Unauthorized request");
        } else {
            bDisableAppBlacklist =  HoneywellMdmUtils.disableWhiteBlacklistFunc();
            if (bDisableAppBlacklist) {
                boolean result = false;
                if (enableAppRestriction) // black listing
                {
                    result = HoneywellMdmUtils.setBlacklist(packageNames);

                    if (result) {
                        bundle = ResultBundles.populateResult(bundle, 0,
                                "Successfully blacklisted apps");

                    } else {
                        bundle = ResultBundles.populateResult(bundle, 1,
                                "Failed to blacklist the app");
                    }
                } else // disable black listing
                {
                    bundle = ResultBundles.populateResult(bundle, 0,
                            "Successful to disable or remove apps from blacklist");
                }
            } else {
                bundle = ResultBundles.populateResult(bundle, 1,
                        "Failed to disable or remove apps from blacklist");
            }
        }
        return bundle;
    }

    @Override
    public Bundle clearPreferredHomeActivity(String packageName) {
        Bundle resultBundle = new Bundle();
        if (!isRequestAllowed()) {
            resultBundle.putInt("ReturnCode", 2);
            resultBundle.putString("Reason", "Invalid/Unauthorized request");
            resultBundle.putBoolean("Result", false);
        } else {
            boolean result = HoneywellMdmUtils.clearPackagePersistentPreferredActivities(packageName);
            if (result) {
                resultBundle = ResultBundles.populateResult(resultBundle, 0,
                        "Successfully cleared default home");
            } else {
                resultBundle = ResultBundles.populateResult(resultBundle, 1,
                        "Failed to clear default home");
            }
        }
        return resultBundle;
    }

    @Override
    public Bundle confirmKeyGuard(String password) {
        Bundle resultBundle = new Bundle();

        if (!isRequestAllowed()) {
            resultBundle = ResultBundles.populateResult(resultBundle,
                    2,
                    "Invalid/Unauthorized request");
        } else {
            SilentCertificateInstaller silentCertInstaller = SilentCertificateInstaller.getInstance();
            Bundle keyStoreResult = silentCertInstaller.createKeyStoreInstance();
            boolean bStatus = keyStoreResult.getBoolean("Result", false);
            if (bStatus != false) {
                resultBundle = silentCertInstaller.confirmKeyguard(password);
            } else {
                resultBundle = keyStoreResult;
            }
        }
        return resultBundle;
    }

    @Override
    public Bundle copyFileOrDirectory(String source, String target) {
        Bundle resultBundle = new Bundle();
        if (!isRequestAllowed()) {
            resultBundle.putInt("ReturnCode", 2);
            resultBundle.putString("Reason", "Invalid/Unauthorized request");
            resultBundle.putBoolean("Result", false);
        } else {
            if (TextUtils.isEmpty(source)) {
                resultBundle.putInt("ReturnCode", 1);
                resultBundle.putString("Reason", "Source path is empty/null");
                resultBundle.putBoolean("Result", false);
            } else {
                if (TextUtils.isEmpty(target)) {
                    resultBundle.putInt("ReturnCode", 1);
                    resultBundle.putString("Reason", "Destination path is empty/null");
                    resultBundle.putBoolean("Result", false);
                } else {
                    resultBundle = PathOperations.copyPath(source, target);
                }
            }
        }
        return resultBundle;
    }

    @Override
    public Bundle createFile(String filePath) {
        Bundle resultBundle = new Bundle();
        if( !isRequestAllowed())
        {
            resultBundle.putInt("ReturnCode", 2);
            resultBundle.putString("Reason", "Invalid/Unauthorized request");
            resultBundle.putBoolean("Result", false);
        }else{
            if(TextUtils.isEmpty(filePath))
            {
                resultBundle.putInt("ReturnCode", 1);
                resultBundle.putString("Reason", "File is empty/null");
                resultBundle.putBoolean("Result", false);
            }else{
                resultBundle = PathOperations.createFile(filePath);
            }
        }
        return resultBundle;
    }

    @Override
    public Bundle createFolder(String filePath) {
        Bundle resultBundle = new Bundle();
        if (!isRequestAllowed()) {
            resultBundle.putInt("ReturnCode", 2);
            resultBundle.putString("Reason", "Invalid/Unauthorized request");
            resultBundle.putBoolean("Result", false);
        } else {
            if (TextUtils.isEmpty(filePath)) {
                resultBundle.putInt("ReturnCode", 1);
                resultBundle.putString("Reason", "Path is empty/null");
                resultBundle.putBoolean("Result", false);
            } else {
                resultBundle = PathOperations.createDirectory(filePath);
            }
        }
        return resultBundle;
    }

    @Override
    public Bundle createVpnProfile(String profileName, String IPSecCaCertificate,
            String IPSecSecret, String IPSecUserCertificate, String IPSecServerCert,
            String IPSecIdentifier, String L2TPSecret, boolean MPPEEncryptionEnable,
            String serverName, String serverAddress, String username,
            String password, int vpnType) {
        Bundle resultBundle = new Bundle();
        if( !isRequestAllowed())
        {
            resultBundle.putInt("ReturnCode", 2);
            resultBundle.putString("Reason", "Invalid/Unauthorized request");
            resultBundle.putBoolean("Result", false);
        } else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {  //VPN API is only used from KITKAT on
            Logger.logError("Vpn not available for below kitkat models");
            resultBundle = ResultBundles.populateResult(resultBundle, 1,
                    "Vpn not available for below kitkat models");
        }else {
            final VpnProfile vp = new VpnProfile(profileName);
            if(IPSecCaCertificate != null && IPSecCaCertificate.length() > 0) {
                vp.ipsecCaCert = IPSecCaCertificate;
                Logger.logInfo("Honeywell VPN IPSecCaCertificate="+IPSecCaCertificate);
            }

            if(IPSecSecret != null && IPSecSecret.length() > 0) {
                vp.ipsecSecret = IPSecSecret;
                Logger.logInfo("Honeywell VPN IPSecPreSharedKey set");
            }

            if(IPSecUserCertificate != null && IPSecUserCertificate.length() > 0) {
                vp.ipsecUserCert = IPSecUserCertificate;
                Logger.logInfo("Honeywell VPN IPSecUserCertificate="+IPSecUserCertificate);
            }

            if(IPSecServerCert != null && IPSecServerCert.length() > 0) {
                vp.ipsecServerCert = IPSecServerCert;
                Logger.logInfo("Honeywell VPN IPSecServerCertificate="+IPSecServerCert);
            }

            if(L2TPSecret != null && L2TPSecret.length() > 0) {
                vp.l2tpSecret = L2TPSecret;
                Logger.logInfo("Honeywell VPN L2TPSecret set");
            }

            vp.mppe = MPPEEncryptionEnable;

            Logger.logInfo("Honeywell VPN PPTPEncryptionEnable="+MPPEEncryptionEnable);

            vp.name=serverName;
            vp.server = serverAddress;

            Logger.logInfo("Honeywell VPN "+serverName+", "+ serverAddress);

            if(username != null && username.length() > 0) {
                vp.username = username;
                Logger.logInfo("Honeywell VPN userName="+username);
            }

            if(password != null && password.length() > 0) {
                vp.password = password;
                Logger.logInfo("Honeywell VPN userPassword set");
            }

            vp.saveLogin = true;
            vp.type = vpnType;
            Logger.logDebug("Honeywell VPN vpnType="+vpnType);

            if(IPSecIdentifier != null && IPSecIdentifier.length() > 0) {
                vp.ipsecIdentifier = IPSecIdentifier;
                Logger.logInfo("Honeywell VPN ipSecIdentifier set");
            }

            try {
                SilentCertificateInstaller silentCertInstaller = SilentCertificateInstaller.getInstance();
                resultBundle = VpnUtils.configureVpnProfile(vp, silentCertInstaller.getKeyStore());
                if(resultBundle.getBoolean("Result", false) && username != null && username.length() > 0
                        && password != null && password.length() > 0) {
                    VpnUtils.connectVpn(vp, HoneywellServiceApp.getAppContext());
                }
            }
            catch(Exception ex) {
                String message = "Honeywell VPN An unexpected exception occurred while creating vpn profile.";
                Logger.logErrorWithThrowable(message,ex);
                resultBundle = ResultBundles.populateResult(resultBundle, 1,
                        "Exception occurred while creating vpn profile");
            }
        }

        return resultBundle;
    }

    @Override
    public Bundle delete(String path) {
        Bundle resultBundle = new Bundle();
        if (!isRequestAllowed()) {
            resultBundle.putInt("ReturnCode", 2);
            resultBundle.putString("Reason", "Invalid/Unauthorized request");
            resultBundle.putBoolean("Result", false);
        } else {
            if (TextUtils.isEmpty(path)) {
                resultBundle.putInt("ReturnCode", 1);
                resultBundle.putString("Reason", "Path is empty/null");
                resultBundle.putBoolean("Result", false);
            } else {
                resultBundle = PathOperations.deleteFile(path);
            }
        }
        return resultBundle;
    }

    @Override
    public Bundle deleteApn(long id) {
        Bundle resultBundle = new Bundle();
        if (!isRequestAllowed()) {
            resultBundle = ResultBundles.populateResult(resultBundle,
                    2, "Invalid/Unauthorized request");
        } else {
            AppInfoProvider provider = new AppInfoProvider();
            resultBundle = provider.deleteApnById(id);
        }
        return resultBundle;
    }

    @Override
    public Bundle deleteVpnProfile(String profileName) {
        Bundle resultBundle = new Bundle();
        if( !isRequestAllowed()) {
            resultBundle.putInt("ReturnCode", 2);
            resultBundle.putString("Reason", "Invalid/Unauthorized request");
            resultBundle.putBoolean("Result", false);
        } else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {  //VPN API is only used from KITKAT on
            Logger.logError("Vpn not available for below kitkat models");
            resultBundle = ResultBundles.populateResult(resultBundle, 1,
                                                        "Vpn not available for below kitkat models");
        } else {
            try {
                VpnUtils.disconnectVpn(HoneywellServiceApp.getAppContext());
                resultBundle = VpnUtils.deleteVpnProfile(profileName);
            } catch(Exception ex) {
                String message = "Honeywell VPN Exception while deleting vpn profile.";
                Logger.logErrorWithThrowable(message, ex);
                resultBundle = ResultBundles.populateResult(resultBundle, 1, "Exception occurred while deleting vpn profile");
            }
        }
        return resultBundle;
    }

    @Override
    public Bundle disableDeviceAdministration() {
        Bundle resultBundle = new Bundle();
        if (!isRequestAllowed()) {
            resultBundle.putInt("ReturnCode", 2);
            resultBundle.putString("Reason", "Invalid/Unauthorized request");
            resultBundle.putBoolean("Result", false);
        } else {
            DeviceAdminManager deviceAdminMgr = new DeviceAdminManager(HoneywellService.devicePolicyManager);
            deviceAdminMgr.removeAdmin();
            resultBundle.putInt("ReturnCode", 0);
            resultBundle.putBoolean("Result", true);
        }
        return resultBundle;
    }

    @Override
    public Bundle enterpriseReset() {
        Bundle resultBundle = new Bundle();
        if( !isRequestAllowed()){
            resultBundle.putInt("ReturnCode", 2);
            resultBundle.putString("Reason", "Invalid/Unauthorized request");
            resultBundle.putBoolean("Result", false);
        }else{
            FactoryReset factoryReset = new FactoryReset(HoneywellService.devicePolicyManager);
            resultBundle = factoryReset.performReset();
        }
        return resultBundle;
    }

    @Override
    public Bundle factoryReset() {
        return null;
    }

    @Override
    public Bundle getApnList(String apn)
    {
        Bundle resultBundle = new Bundle();
        AppInfoProvider provider;
        if (!isRequestAllowed()) {
            resultBundle = ResultBundles.populateResult(resultBundle,
                    2, "Invalid/Unauthorized request");
        } else {
           provider = new AppInfoProvider();
            resultBundle = provider.getApnsByName(apn);
        }
        return resultBundle;
    }

    @Override
    public Bundle getKeyGourdState() {
        Bundle resultBundle = new Bundle();
        if (!isRequestAllowed()) {
            resultBundle = ResultBundles.populateResult(resultBundle,
                    2, "Invalid/Unauthorized request");
        } else {
            SilentCertificateInstaller silentCertInstaller = SilentCertificateInstaller.getInstance();
            Bundle keyStoreResult = silentCertInstaller.createKeyStoreInstance();
            boolean bStatus = keyStoreResult.getBoolean("Result", false);
            // fetch the key store state if the key store instance was created.
            if (bStatus != false) {
                resultBundle = silentCertInstaller.getKeyStoreState();
            } else {
                resultBundle = keyStoreResult;
            }
        }
        return resultBundle;
    }

    @Override
    public Bundle getKeyGuardQuality() {
        Bundle resultBundle = new Bundle();
        if (!isRequestAllowed()) {
            resultBundle = ResultBundles.populateResult(resultBundle,
                    2, "Invalid/Unauthorized request");
        } else {
            SilentCertificateInstaller silentCertInstaller = SilentCertificateInstaller.getInstance();
            Bundle keyStoreResult = silentCertInstaller.createKeyStoreInstance();
            boolean bStatus = keyStoreResult.getBoolean("Result", false);
            // fetch key gourd quality if crediential gourd is present.
            if (bStatus != false) {
                resultBundle = SilentCertificateInstaller.getKeyguardQuality(HoneywellService.appContext);
            } else {
                resultBundle = keyStoreResult;
            }
        }
        return resultBundle;
    }

    @Override
    public String getVersion()
    {
        String version = "";
        try
        {
            version = HoneywellService.appContext.getPackageManager().getPackageInfo(service.getPackageName(), 0).versionName;
            String[] vNumbers = version.split("\\.");
            version = vNumbers[0] + "." + vNumbers[1];
        }
        catch (Exception ex)
        {
            Logger.logErrorWithThrowable(String.format(
                    "Exception (%s) occurred getting enterprise version. %s",
                    ex.getClass().getName(), ex.getLocalizedMessage()), ex);
        }
        return version;
    }

    @Override
    public Bundle grantRuntimePermission(String packageName, String permissionName) {
        Bundle resultBundle = new Bundle();
        if (!isRequestAllowed()) {
            resultBundle.putInt("ReturnCode", 2);
            resultBundle.putString("Reason", "Invalid/Unauthorized request");
            resultBundle.putBoolean("Result", false);
        } else {
            AppRestorer appRestorer = new AppRestorer();
            resultBundle = AppPackageHelper.grantRuntimePermission(packageName, permissionName, HoneywellServiceApp.getAppContext());
        }
        return resultBundle;
    }

    @Override
    public Bundle handleKeyGourdLockState(String password) {
        Bundle resultBundle = new Bundle();
        if( !isRequestAllowed())
        {
            resultBundle = ResultBundles.populateResult(resultBundle, 2,
                    "Invalid/Unauthorized request");
        }else{
            SilentCertificateInstaller silentCertInstaller = SilentCertificateInstaller.getInstance();
            Bundle keyStoreResult = silentCertInstaller.createKeyStoreInstance();
            boolean bStatus = keyStoreResult.getBoolean("Result", false);
            // perform key gourd state if crediential store is present.
            if (bStatus != false) {
                resultBundle = silentCertInstaller.unlockKeyStore(password);
            } else {
                resultBundle = keyStoreResult;
            }
        }
        return resultBundle;
    }

    @Override
    public Bundle handleKeyGourdUninitializedState() {
        Bundle resultBundle = new Bundle();
        if( !isRequestAllowed())
        {
            resultBundle = ResultBundles.populateResult(resultBundle, 2,
                    "Invalid/Unauthorized request");
        }else{
            SilentCertificateInstaller silentCertInstaller = SilentCertificateInstaller.getInstance();
            Bundle keyStoreResult = silentCertInstaller.createKeyStoreInstance();
            boolean bStatus = keyStoreResult.getBoolean("Result", false);
            // perform key gourd state if crediential store is present.
            if (bStatus != false) {
                resultBundle = silentCertInstaller.getKeyguardState(HoneywellService.appContext);
            } else {
                resultBundle = keyStoreResult;
            }
        }
        return resultBundle;
    }

    @Override
    public Bundle handleKeyGourdUnlockState() {
        Bundle resultBundle = new Bundle();
        if( !isRequestAllowed()) {
            resultBundle = ResultBundles.populateResult(resultBundle, 2,
                    "Invalid/Unauthorized request");
        } else {
            SilentCertificateInstaller silentCertInstaller = SilentCertificateInstaller.getInstance();
            Bundle keyStoreResult = silentCertInstaller.createKeyStoreInstance();
            boolean bStatus = keyStoreResult.getBoolean("Result", false);
            // perform key gourd state if crediential store is present.
            if (bStatus != false) {
                resultBundle = silentCertInstaller.ensureKeyguard(HoneywellService.appContext);
            } else {
                resultBundle = keyStoreResult;
            }
        }
        return resultBundle;
    }

    @Override
    public Bundle installApp(String path, String packageName, boolean persist)
    {
        Bundle resultBundle = new Bundle();
        if( !isRequestAllowed())
        {
            resultBundle.putInt("ReturnCode", 2);
            resultBundle.putString("Reason", "Invalid/Unauthorized request");
            resultBundle.putBoolean("Result", false);
        }else{
            if(TextUtils.isEmpty(path))
            {
                resultBundle.putInt("ReturnCode", 1);
                resultBundle.putString("Reason", "path is empty/null");
                resultBundle.putBoolean("Result", false);
            }else{
                if(TextUtils.isEmpty(packageName))
                {
                    resultBundle.putInt("ReturnCode", 1);
                    resultBundle.putString("Reason", "packageName is empty/null");
                    resultBundle.putBoolean("Result", false);
                }else{
                    AppRestorer appRestorer = new AppRestorer();
                    resultBundle = appRestorer.installApp(path, packageName, persist);
                }
            }
        }
        return resultBundle;
    }

    @Override
    public boolean isDeviceAdministrator() {
        boolean result = false;

        DeviceAdminManager deviceAdminMgr = new DeviceAdminManager(HoneywellService.devicePolicyManager);
        result = deviceAdminMgr.isAdminActive();

        return result;
    }

    @Override
    public boolean isMethodAvailable(String method) {
        boolean bResult=false;
        Method[] _adminAvailableMethods = null;
        if( !isRequestAllowed())
        { /* Host package verification failed. */
            bResult=false;
        }else{
            try{
                // fall back to this class's methods if the interface reports none
                _adminAvailableMethods = IHoneywellAdminService.class.getDeclaredMethods();
                if ((_adminAvailableMethods == null) || (_adminAvailableMethods.length == 0)) {
                    _adminAvailableMethods = HoneywellAdmin.class.getDeclaredMethods();
                }
                for(Method _m : _adminAvailableMethods)
                {
                    if (method.trim().equalsIgnoreCase(_m.getName().trim()))
                    {
                        bResult=true;
                        break;
                    }
                }
            } catch(Exception e) {
                Logger.logErrorWithThrowable("Honeywell: Exception while searching Method "+method, e);
            }
            if (!bResult)
            {
                Logger.logError("isMethodAvailable() exception " + method + " is not available");
            }
        }
        return bResult;
    }

    @Override
    public Bundle persistAgentAndService(String agentApkPath, String serviceApkPath) {

        Bundle resultBundle = new Bundle();
        Bundle copyResult;

        if (!isRequestAllowed()) {
            resultBundle = ResultBundles.populateResult(resultBundle, 2,
                    "Invalid/Unauthorized request");
        } else {
            if (TextUtils.isEmpty(agentApkPath)) {
                resultBundle = ResultBundles.populateResult(resultBundle, 1,
                        "Agent apk path is empty/null");
            } else {
                if (TextUtils.isEmpty(serviceApkPath)) {
                    resultBundle = ResultBundles.populateResult(resultBundle, 1,
                            "Service apk path is empty/null");
                } else {
                    AppRestorer appRestorer = new AppRestorer();
                    // step1: Persist the new Agent
                    Logger.logInfo("Persisting the new Agent");
                    copyResult = FileOperations.copyPath(agentApkPath, "/storage/IPSM/lanrilor/apps/com.lanrilor.androidagent/LanriLorAgent.apk");
                    if (copyResult.getBoolean("Result", false)) {
                        // step2: Persist the new Honeywell Service
                        Logger.logInfo("Persisting the new Honeywell Service");
                        copyResult = FileOperations.copyPath(serviceApkPath,
                                "/storage/IPSM/lanrilor/LanrilorHoneywellService.apk");
                        if (copyResult.getBoolean("Result", false)) {
                            resultBundle = ResultBundles.populateResult(new Bundle(), 0, "");
                        } else {
                            Logger.logWarn("Failed to persist the new service");
                            resultBundle = copyResult;
                        }
                    } else {
                        Logger.logWarn("Failed to persist the new agent");
                        resultBundle = copyResult;
                    }
                }
            }
        }
        return resultBundle;
    }

    @Override
    public Bundle rebootDevice(String command)
    {
        Bundle resultBundle = new Bundle();
        if( !isRequestAllowed())
        {
            resultBundle.putInt("ReturnCode", 2);
            resultBundle.putString("Reason", "Invalid/Unauthorized request");
            resultBundle.putBoolean("Result", false);
        }else{
            PowerStateHelper powerHelper = new PowerStateHelper();
            resultBundle = powerHelper.rebootDevice(command);
        }
        return resultBundle;
    }

    @Override
    public Bundle rename(String oldPath, String newPath)
    {
        Bundle resultBundle = new Bundle();
        if (!isRequestAllowed()) {
            resultBundle.putInt("ReturnCode", 2);
            resultBundle.putString("Reason", "Invalid/Unauthorized request");
            resultBundle.putBoolean("Result", false);
        } else {
            if (TextUtils.isEmpty(oldPath)) {
                resultBundle.putInt("ReturnCode", 1);
                resultBundle.putString("Reason", "old path is empty/null");
                resultBundle.putBoolean("Result", false);
            } else {
                if (TextUtils.isEmpty(newPath)) {
                    resultBundle.putInt("ReturnCode", 1);
                    resultBundle.putString("Reason", "new path is empty/null");
                    resultBundle.putBoolean("Result", false);
                } else {
                    resultBundle = PathOperations.renameDirectory(oldPath, newPath);
                }
            }
        }
        return resultBundle;
    }

    @Override
    public Bundle resetSystemCredentialStore() {
        Bundle resultBundle = new Bundle();
        if( !isRequestAllowed()) {
            resultBundle = ResultBundles.populateResult(resultBundle,
                    2, "Invalid/Unauthorized request");
        } else {
            SilentCertificateInstaller silentCertInstaller = SilentCertificateInstaller.getInstance();
            Bundle keyStoreResult = silentCertInstaller.createKeyStoreInstance();
            boolean bStatus = keyStoreResult.getBoolean("Result", false);
            // perform reset credential store if crediential gourd is present.
            if (bStatus != false) {
                resultBundle = silentCertInstaller.resetCredentialStoreSilently(HoneywellService.devicePolicyManager);

            } else {
                resultBundle = keyStoreResult;
            }
        }
        return resultBundle;
    }

    @Override
    public Bundle restoreBackedupApplications()
    {
        Bundle resultBundle = new Bundle();
        AppRestorer appRestorer;
        if( !isRequestAllowed())
        {
            resultBundle.putInt("ReturnCode", 2);
            resultBundle.putString("Reason", "Invalid/Unauthorized request");
            resultBundle.putBoolean("Result", false);
        }else{
            appRestorer = new AppRestorer();
            resultBundle = appRestorer.restoreApps();
        }
        return resultBundle;
    }

    @Override
    public Bundle resumeAgentUpdate()
    {
        Bundle resultBundle = new Bundle();
        if (!isRequestAllowed()) {
            resultBundle.putInt("ReturnCode", 2);
            resultBundle.putString("Reason", "Invalid/Unauthorized request");
            resultBundle.putBoolean("Result", false);
        } else {
            // This method is deprecated and will return always false.
            resultBundle.putInt("ReturnCode", 1);
            resultBundle.putString("Reason", "This method is deprecated");
            resultBundle.putBoolean("Result", false);
        }
        return resultBundle;
    }

    @Override
    public Bundle setAgentAsAdministrator(String packageName, String receiverClassName)
    {
        boolean result = true;

        Bundle bundle = new Bundle();

        int returnCode = 1;

        String failureCause = null;

        if( !isRequestAllowed())
        {
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", "Invalid/Unauthorized request");
            bundle.putBoolean("Result", false);
        } else {
            Long id = Binder.clearCallingIdentity();
            Logger.logError("Agent requesting Honeywell Service to make itself Administrator");

            DeviceAdminManager deviceAdminMgr = new DeviceAdminManager(HoneywellService.devicePolicyManager);
            result = deviceAdminMgr.activateAdmin(packageName, receiverClassName);

            if (!result) {
                failureCause = "Cannot make Agent as device administrator";
                Logger.logError(failureCause);
                returnCode = 1;
                result = false;
            } else {
                returnCode = 0;
                result = true;
            }

            Binder.restoreCallingIdentity(id);
            bundle.putInt("ReturnCode", returnCode);
            bundle.putString("Reason", failureCause);
            bundle.putBoolean("Result", result);
        }
        return bundle;
    }

    @Override
    public Bundle setAPN(String apnName, String accessPointName,
            String apnType, String mcc, String mnc,
            String proxy, String port, String userName,
            String password, String server, String mmsc,
            String mmsProxy, String mmsPort, String authType, boolean setAsDefault)
    {
        Bundle resultBundle = new Bundle();
        if( !isRequestAllowed())
        {
            resultBundle.putInt("ReturnCode", 2);
            resultBundle.putString("Reason", "Invalid/Unauthorized request");
            resultBundle.putBoolean("Result", false);
            resultBundle.putLong("Result_Long", -1);
        }else{
            AppInfoProvider provider = new AppInfoProvider();
            resultBundle = provider.saveApnAsPreferred(apnName, accessPointName, apnType, mcc,
                    mnc, proxy, port, userName, password,
                    server, mmsc, mmsProxy, mmsPort, authType, setAsDefault);
        }
        return resultBundle;
    }

    @Override
    public Bundle setPreferredHomeActivity(String packageName, String activityName) {
        Bundle resultBundle = new Bundle();
        if (!isRequestAllowed()) {
            resultBundle.putInt("ReturnCode", 2);
            resultBundle.putString("Reason", "Invalid/Unauthorized request");
            resultBundle.putBoolean("Result", false);
        } else {
            boolean result = HoneywellMdmUtils.addPersistentPreferredActivity(
                    packageName, new String[]{Intent.CATEGORY_HOME, Intent.CATEGORY_DEFAULT},
                    activityName, Intent.ACTION_MAIN);
            if (result) {
                resultBundle = ResultBundles.populateResult(resultBundle, 0,
                        "Successfully set default home");
            } else {
                resultBundle = ResultBundles.populateResult(resultBundle, 1,
                        "Failed to set default home");
            }
        }
        return resultBundle;
    }

    @Override
    public Bundle silentPrivateKeyCertInstall(
            String stringAlias,
            byte[] byteCertificate, // certificate file content
            byte[] bytePrivatekey, // private key file content
            List listCertChain) {
        Bundle bundle = new Bundle();
        Bundle resultBundle = bundle;

        if(listCertChain != null && listCertChain.size() != 0
                || byteCertificate != null && byteCertificate.length != 0
                || bytePrivatekey != null && bytePrivatekey.length != 0)
        {
            if(!isRequestAllowed())
            {
                resultBundle = ResultBundles.populateResult(bundle, 2,
                        "Invalid/Unauthorized request");
            } else {
                if(stringAlias == null || stringAlias.trim().length() == 0)
                {

                }
                SilentCertificateInstaller silentCertInstaller = SilentCertificateInstaller.getInstance();
                Bundle keyStoreResult = silentCertInstaller.createKeyStoreInstance();
                if(keyStoreResult.getBoolean("Result", false)) {
                    try
                    {
                        if(!silentCertInstaller.installCertsToAllTargets(stringAlias,
                                byteCertificate, bytePrivatekey,
                                ByteUtils.concatBytes(listCertChain))) {
                            return ResultBundles.populateResult(keyStoreResult, 1, "Failed to install certificates");
                        }
                    }
                    catch(Exception ex)
                    {
                        Logger.logError("exception while getting certs in silent private key cert install"+ex);
                        return ResultBundles.populateResult(keyStoreResult, 1, "Exception while getting certs in silent private key cert install");
                    }

                    resultBundle = ResultBundles.populateResult(keyStoreResult, 0, "");
                } else {
                    resultBundle = keyStoreResult;
                }
            }
        } else {
            resultBundle = ResultBundles.populateResult(bundle, 1, "Invalid Cert");
        }

        return resultBundle;
    }

    @Override
    public Bundle silentPublicKeyCertInstall(String inAliasName, byte[] inBytePayLoad) {
        Bundle bundle = new Bundle();
        Bundle resultBundle = bundle;

        if( !isRequestAllowed())
        {
            resultBundle = ResultBundles.populateResult(bundle, 2, "Invalid/Unauthorized request");
        }else{
            if (inBytePayLoad == null || inBytePayLoad.length == 0)
            {
                resultBundle = ResultBundles.populateResult(bundle, 1, "Empty Data");
            }else{
                if(inAliasName == null || inAliasName.trim().length() == 0)
                {

                }

                SilentCertificateInstaller silentCertInstaller = SilentCertificateInstaller.getInstance();
                Bundle keyStoreResult = silentCertInstaller.createKeyStoreInstance();
                resultBundle = keyStoreResult;
                if(keyStoreResult.getBoolean("Result", false)) {

                    silentCertInstaller.installCaCertSilently(HoneywellService.devicePolicyManager, inAliasName, inBytePayLoad);
                    resultBundle = ResultBundles.populateResult(keyStoreResult, 0, "");
                }
            }
        }
        return resultBundle;
    }

    @Override
    public Bundle uninstallApp(String packageName) {
        Bundle resultBundle = new Bundle();
        if (!isRequestAllowed()) {
            resultBundle.putInt("ReturnCode", 2);
            resultBundle.putString("Reason", "Invalid/Unauthorized request");
            resultBundle.putBoolean("Result", false);
        } else {
            if(TextUtils.isEmpty(packageName)) {
                resultBundle.putInt("ReturnCode", 1);
                resultBundle.putString("Reason", "packageName is empty/null");
                resultBundle.putBoolean("Result", false);
            } else {
                AppRestorer appRestorer = new AppRestorer();
                resultBundle = appRestorer.removeApp(packageName);
            }
        }
        return resultBundle;
    }

    @Override
    public Bundle updateAgent() {
        Bundle resultBundle = new Bundle();
        if (!isRequestAllowed()) {
            resultBundle.putInt("ReturnCode", 2);
            resultBundle.putString("Reason", "Invalid/Unauthorized request");
            resultBundle.putBoolean("Result", false);
        } else {
            // This method is deprecated and will return always false.
            resultBundle.putInt("ReturnCode", 1);
            resultBundle.putString("Reason", "This method is deprecated");
            resultBundle.putBoolean("Result", false);
        }
        return resultBundle;
    }

    @Override
    public Bundle upgradeOS(String path) {
        return null;
    }

    @Override
    public Bundle whiteListAppPackages(boolean enableAppRestriction, String[] packageNames)
    {
        boolean bDisableAppBlacklist = false;
        Bundle bundle = new Bundle();
        if (!isRequestAllowed()) {
            bundle = ResultBundles.populateResult(bundle, 2,
                    "Invalid/Unauthorized request");
        } else {
            bDisableAppBlacklist =  HoneywellMdmUtils.disableWhiteBlacklistFunc();
            if (bDisableAppBlacklist) {
                boolean result = false;
                if (enableAppRestriction) // white listing
                {
                    result = HoneywellMdmUtils.setWhitelist(packageNames);

                    if (result) {
                        bundle = ResultBundles.populateResult(bundle, 0,
                                "Successfully whitelisted apps");

                    } else {
                        bundle = ResultBundles.populateResult(bundle, 1,
                                "Failed to whitelist the app");
                    }
                } else // disable white listing
                {
                    bundle = ResultBundles.populateResult(bundle, 0,
                            "Successful to disable or remove apps from whitelist");
                }
            } else {
                bundle = ResultBundles.populateResult(bundle, 1,
                        "Failed to disable or remove apps from whitelist");
            }
        }
        return bundle;
    }
}
