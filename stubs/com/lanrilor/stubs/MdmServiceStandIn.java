/*
 * Stand-in for the device vendor's MDM service (bound with action
 * android.honeywell.mdm.HoneywellMdmService, package com.honeywell.android.mdm). It extends the
 * vendor's MdmServiceStub, so the app reaches it through MdmServiceProxy and the stub's
 * onTransact, and keeps its state in memory: the function restrictions, the app whitelist and
 * blacklist, and the persistent preferred activities. register() stands in for the device having
 * the service installed: Robolectric then connects it for that bind intent.
 */
package com.lanrilor.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.honeywell.android.mdm.service.CertInfo;
import com.honeywell.android.mdm.service.MdmServiceStub;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MdmServiceStandIn extends MdmServiceStub {
    public static final String ACTION = "android.honeywell.mdm.HoneywellMdmService";
    public static final String PACKAGE = "com.honeywell.android.mdm";

    /** Restricted functions by mask: true while kept on (white), false while kept off; absent when free. */
    public final Map<Integer, Boolean> restrictions = new HashMap<>();
    private final Set<String> whitelist = new LinkedHashSet<>();
    private final Set<String> blacklist = new LinkedHashSet<>();
    /** Persistent preferred activities by package, each as "activity action [categories]". */
    public final Map<String, List<String>> preferredActivities = new HashMap<>();
    /** What the app does not use: the last values each other setter was given. */
    private final Map<String, Object> settings = new HashMap<>();

    /** Makes this service the one the device connects for the MDM bind intent. */
    public static MdmServiceStandIn register() {
        MdmServiceStandIn mdm = new MdmServiceStandIn();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setPackage(PACKAGE), new ComponentName(PACKAGE, MdmServiceStandIn.class.getName()), mdm);
        return mdm;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean setFuncRestrictionRemote(int mask, boolean isWhite, boolean restrict) {
        if (restrict) {
            restrictions.put(mask, isWhite);
        } else {
            restrictions.remove(mask);
        }
        return true;
    }

    @Override
    public boolean setRestrictionRemote(int mask, boolean restrict) {
        return setFuncRestrictionRemote(mask, false, restrict);
    }

    /** Enabling a function frees it; disabling keeps it off. */
    @Override
    public boolean setFuncEnabled(int mask, boolean enable) {
        return setFuncRestrictionRemote(mask, false, !enable);
    }

    @Override
    public boolean isRestrictionSet(int mask) {
        return restrictions.containsKey(mask);
    }

    @Override
    public boolean isFuncEnabled(int mask) {
        return !restrictions.containsKey(mask);
    }

    /** A null list is refused: there are no packages to apply. */
    @Override
    public boolean setWhitelistRemote(boolean clearList, String[] pkgList) {
        return setList(whitelist, clearList, pkgList);
    }

    @Override
    public boolean setBlacklistRemote(boolean clearList, String[] pkgList) {
        return setList(blacklist, clearList, pkgList);
    }

    private static boolean setList(Set<String> list, boolean clearList, String[] pkgList) {
        if (pkgList == null) {
            return false;
        }
        if (clearList) {
            list.clear();
        }
        Collections.addAll(list, pkgList);
        return true;
    }

    @Override
    public boolean disableWhiteBlacklistFuncRemote() {
        whitelist.clear();
        blacklist.clear();
        return true;
    }

    @Override
    public boolean addWhitelistPackages(String[] packages) {
        return setList(whitelist, false, packages);
    }

    @Override
    public boolean removeWhitelistPackages(String[] packages) {
        return packages != null && whitelist.removeAll(Arrays.asList(packages));
    }

    @Override
    public void addBlacklistPackages(String[] packages) {
        setList(blacklist, false, packages);
    }

    @Override
    public void removePackage(String packageName) {
        whitelist.remove(packageName);
        blacklist.remove(packageName);
    }

    @Override
    public void unsetPackage(String packageName) {
        removePackage(packageName);
    }

    @Override
    public String[] getWhitelist() {
        return whitelist.toArray(new String[0]);
    }

    @Override
    public String[] getBlacklist() {
        return blacklist.toArray(new String[0]);
    }

    @Override
    public String[] getPackageList() {
        Set<String> all = new LinkedHashSet<>(whitelist);
        all.addAll(blacklist);
        return all.toArray(new String[0]);
    }

    /** Refused without a package or an activity: there is no component to prefer. */
    @Override
    public boolean addPersistentPreferredActivityRemote(String pkgName, String[] pkgList, String activity, String action) {
        if (pkgName == null || activity == null) {
            return false;
        }
        preferredActivities.computeIfAbsent(pkgName, k -> new ArrayList<>())
                .add(activity + " " + action + " " + Arrays.toString(pkgList));
        return true;
    }

    @Override
    public boolean clearPersistentPreferredActivities(String pkgName) {
        preferredActivities.remove(pkgName);
        return true;
    }

    @Override
    public void clearAll() {
        restrictions.clear();
        disableWhiteBlacklistFuncRemote();
        preferredActivities.clear();
        settings.clear();
    }

    @Override
    public void setIntPolicy(int policy, int type, int value) {
        settings.put("int " + policy, value);
    }

    @Override
    public void clearIntPolicy(int policy, int type, int value) {
        settings.remove("int " + policy);
    }

    @Override
    public int getIntValue(int key) {
        return (Integer) settings.getOrDefault("int " + key, 0);
    }

    @Override
    public void setPolicyOverride(int policy, int type, String name, int value) {
        settings.put("policy " + policy + " " + name, value);
    }

    @Override
    public void setPolicyByName(int policy, int type, String name, int value) {
        settings.put("policy " + policy + " " + name, value);
    }

    @Override
    public void setStringPolicy(int policy, int type, String name, int value) {
        settings.put("policy " + policy + " " + name, value);
    }

    @Override
    public void clearStringPolicy(int policy, int type, String name, int value) {
        settings.remove("policy " + policy + " " + name);
    }

    @Override
    public void setBooleanPolicy(boolean enabled) {
        settings.put("enabled", enabled);
    }

    @Override
    public boolean isEnabled() {
        return (Boolean) settings.getOrDefault("enabled", false);
    }

    @Override
    public void setMode(int mode) {
        settings.put("mode", mode);
    }

    @Override
    public int getState() {
        return (Integer) settings.getOrDefault("mode", 0);
    }

    @Override
    public void setUriPolicy(Uri uri) {
        settings.put("uri", uri);
    }

    @Override
    public void setPackageFilter(String filter) {
        settings.put("packageFilter", filter);
    }

    @Override
    public void setStringValue(String value) {
        settings.put("stringValue", value);
    }

    @Override
    public void setLockMode(int mode) {
        settings.put("lockMode", mode);
    }

    @Override
    public void setBooleanFlag(boolean flag) {
        settings.put("flag", flag);
    }

    @Override
    public void setOwnerPackage(String packageName) {
        settings.put("owner", packageName);
    }

    @Override
    public void reboot() {
        settings.put("reboots", (Integer) settings.getOrDefault("reboots", 0) + 1);
    }

    /** Running once bound. */
    @Override
    public boolean isMdmEnabled() {
        return true;
    }

    /** Holds no certificates and no credentials. */
    @Override
    public CertInfo[] getCertificates() {
        return new CertInfo[0];
    }

    @Override
    public boolean isSecure() {
        return false;
    }

    @Override
    public String getMdmVersion() {
        return "stand-in";
    }

    @Override
    public int getApiVersion() {
        return 1;
    }
}
