package com.lanrilor.oemlib.apn;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.lanrilor.oemlib.OemLibServiceApp;
import com.lanrilor.oemlib.credentials.CredentialsHelper;
import com.lanrilor.oemlib.util.ByteUtils;
import com.lanrilor.oemlib.util.Logger;
import com.lanrilor.oemlib.util.ResultBundles;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 *
 * Class involved in silent certificate action
 *
 */
public final class SilentCertificateInstaller {

	/**
	 * Process-wide singleton. keyStore is filled lazily by createKeyStoreInstance and then shared
	 * by every method.
	 */
	private static SilentCertificateInstaller instance;
	private final Context context = OemLibServiceApp.getAppContext();
	private Object keyStore;

	private SilentCertificateInstaller() {

	}

	/**
	 * Synchronized so two threads racing on first use cannot create two instances.
	 */
	public static synchronized SilentCertificateInstaller getInstance() {
		if (instance == null) {
			instance = new SilentCertificateInstaller();
		}
		return instance;
	}

	/**
	 * Returns ReturnCode 0 only when the key store handle exists and the active password quality
	 * is at least PASSWORD_QUALITY_SOMETHING; lower quality gives 1. A failed quality query is passed back unchanged,
	 * and so is a failed handle lookup.
	 */
	public final Bundle getKeyguardState(Context context) {
		Bundle state = new Bundle();
		try {
			state = createKeyStoreInstance();
			if (state.getBoolean("Result", false)) {
				Bundle qualityBundle = getKeyguardQuality(context);
				if (qualityBundle.getInt("ReturnCode") == 0) {
					// PASSWORD_QUALITY_SOMETHING is the threshold the log text calls
					// MIN_PASSWORD_QUALITY, and an equal value counts as enough.
					if (qualityBundle.getInt("Result_Int") >= DevicePolicyManager.PASSWORD_QUALITY_SOMETHING) {
						state = ResultBundles.populateResult(state, 0, "");
                    } else {
						Logger.logWarn("Please set the device lock pin/password getKeyGuardQuality() :" + qualityBundle);
						state = ResultBundles.populateResult(state, 1, "Please set the device lock pin/password getKeyGuardQuality() :" + qualityBundle);
                    }
                } else {
					state = qualityBundle;
                }
            }
        } catch (Exception e) {
			Logger.logError("getKeyGuardState()" + e);
			state = ResultBundles.populateResult(state, 1, "Exception in getKeyGuardState()");
        }
		return state;
    }

	public final Bundle confirmKeyguard(String passwordToConfirm) {

		// The password check uses KeyStore.password before Marshmallow and unlock from Marshmallow
		// on.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return confirmKeyguardPreMarshmallow(passwordToConfirm);
} else {
			return confirmKeyguardPostLollipopMr1(passwordToConfirm);
		}
    }

	/**
	 * Installs into each uid of UserIds.userIds in order. success is overwritten per target, so
	 * the returned value is whatever the last processed target left in it.
	 */
	public final boolean installCertsToAllTargets(final String password, final byte[] publicKey, final byte[] p12Data, final byte[] caCert) {

		boolean success = true;
		for (int intendedTarget : UserIds.userIds) {
			try {
				// The handle is checked per target; if it cannot be created, the target is skipped
				// and success keeps its previous value.
				if (createKeyStoreInstance().getBoolean("Result", false)) {
					success = importPrivateKey(keyStore, password, p12Data, intendedTarget);
					if (!success) {
						Logger.logInfoLabeled("SilentCertificateActionLib", "Failed to import private key for user " + intendedTarget);
						// A failed key import also skips the user and CA certificate puts for this
						// target.
						continue; // continue with the next target as this was a failure
					}
					// A user certificate failure is only logged and does not change success.
					if (!putUserCertificate(keyStore, password, publicKey, intendedTarget)) {
						Logger.logInfoLabeled("SilentCertificateActionLib", "Failed to import user cert for user " + intendedTarget);
					}
					if (caCert != null && caCert.length > 0) {
						success = putCaCertificate(keyStore, password, caCert, intendedTarget);
					}
					if (!success) {
						Logger.logInfoLabeled("SilentCertificateActionLib", "Failed to import ca cert for user " + intendedTarget);
					}
                }
            } catch (Exception e) {
				success = false;
				Logger.logError("installCertsToAllTargets() exception" + e);
            }
			// Breaking after the first pass covers the current user because
			// INTENDED_TARGET_CURRENT is the first entry of userIds.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				// only install for current user on pre JB MR2 versions.
				break;
			}
        }
        return success;
    }

	/**
	 * Tries every target. Only the current-user target falls back to
	 * DevicePolicyManager.installCaCert, and only on Lollipop and later when the key store put
	 * fails. The result is that of the last target.
	 */
	private boolean installCaCertToAllUsers(DevicePolicyManager devicePolicyManager, String alias, byte[] caPublicCert) {
		boolean success = true;
		for (int intendedTarget : UserIds.userIds) {
			try {
				success = putCaCertificate(keyStore, alias, caPublicCert, intendedTarget);
				if (!success && intendedTarget == UserIds.INTENDED_TARGET_CURRENT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					success = installUserTrustedCACert(devicePolicyManager, caPublicCert);
				}
            } catch (Exception e) {
				success = false;
				Logger.logError("installCertsToAllTargets() exception" + e);
            }
        }
		return success;
}

	private boolean installUserTrustedCACert(DevicePolicyManager devicePolicyManager, byte[] caPublicCert) {
		boolean success = false;
		Logger.logDebug("installUserTrustedCACert() called");

		// Without a DevicePolicyManager this returns false and installs nothing.
		if (devicePolicyManager == null) {
			return success;
        }

		success = devicePolicyManager.installCaCert(null, caPublicCert);
		Logger.logDebug(String.format(Locale.getDefault(), " Certificate installed : %s", success));
		return success;
		}

	/**
	 * Put CA certificate using hidden KeyStore APIs.
	 */
	private static boolean putCaCertificate(Object keyStore, String password, byte[] certData, int target) {
		// Stored under "CACERT_" plus password, so password works as the alias. Null or empty data
		// returns false without touching the key store, and exceptions are logged and reported as
		// false.
		boolean success = false;
		try {
			if (certData == null || certData.length == 0) {
				Logger.logVerbose("SilentCertificateActionLib", "ca cert data is empty/null");
			} else {
				String keyIdentifier = "CACERT_" + password;
				success = putCertificateForVersion(keyStore, certData, target, keyIdentifier);
				Logger.logDebug("Ca cert put() result is " + success);
            }
        } catch (Exception e) {
			Logger.logErrorWithThrowable(e.getClass().getName() +
				" occurred importing CA certificate", e);
        }
        return success;
    }

	/**
	 * Put user certificate using hidden KeyStore APIs.
	 */
	private static boolean putUserCertificate(Object keyStore, String password, byte[] publicCert, int target) {
		// "USRCERT_" pairs by suffix with the "USRPKEY_" and "CACERT_" names, so one alias ties a
		// key to its certificates. Null or empty data returns false.
		boolean success = false;
		try {
			if (publicCert == null || publicCert.length == 0) {
				Logger.logVerbose("SilentCertificateActionLib", "User cert data is empty/null");
			} else {
				String keyIdentifier = "USRCERT_" + password;
				success = putCertificateForVersion(keyStore, publicCert, target, keyIdentifier);
				Logger.logDebug("User cert put() result is " + success);
            }
        } catch (Exception e) {
			Logger.logErrorWithThrowable(e.getClass().getName() +
				" occurred importing user certificate", e);
        }
        return success;
    }

	/**
	 * Calls different version specific methods to put the certificate.
	 */
	private static boolean putCertificateForVersion(Object keyStore, byte[] certData, int target, String keyIdentifier) {
		boolean success = false;
		// flags passed to put(): 0 for the wifi target, 1 for all others
		int flags = (target == UserIds.INTENDED_TARGET_WIFI) ? 0 : 1;
		// Below JB MR2 the target and flags are not passed, because the two-argument put takes
		// neither.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			success = putLegacyCertificate(keyStore, keyIdentifier, certData);
} else {
			success = putCertificatePostJellyBeanMr1(keyStore, keyIdentifier, certData, target, flags);
	}
		return success;
}

	/**
	 * Import private key using hidden KeyStore APIs.
	 */
	private static boolean importPrivateKey(Object keyStore, String password, byte[] keyData, int target) {
		boolean success = false;
		try {
			// Only null is rejected here; an empty array still reaches importKey.
			if (keyData == null) {
				Logger.logVerbose("SilentCertificateActionLib", "No private key data");
			} else {
				String keyIdentifier = "USRPKEY_" + password;
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
					success = importKeyPreJellyBeanMr2(keyStore, keyIdentifier, keyData);
				} else {
					success = importKeyPostJellyBeanMr1(keyStore, keyIdentifier, keyData, target);
		}
				Logger.logDebug("importPrivateKey() importKey result is " + success);
            }
        } catch (Exception e) {
			Logger.logDebugWithThrowable("SilentCertificateActionLib", e.getClass().getName() +
					" occurred importing private key", e);
		}
		return success;
		}

	/**
	 * Get keyguard quality
	 */
	public static Bundle getKeyguardQuality(Context context)
	{

		// Reads LockPatternUtils.getActivePasswordQuality by reflection and returns it in
		// Result_Int with ReturnCode 0. If the class, constructor or method cannot be reached, it
		// returns ReturnCode 1.
		Object lockPatternUtils = null;
		Bundle result = new Bundle();
		try {
			Class<?> lockPatternUtilsClass = Class
					.forName("com.android.internal.widget.LockPatternUtils");
			Constructor<?> lockPatternUtilsctr = lockPatternUtilsClass
					.getConstructor(Context.class);
			lockPatternUtils = lockPatternUtilsctr.newInstance(context);
			if (lockPatternUtils != null) {
				Method getQualityMethod = lockPatternUtils.getClass().getMethod("getActivePasswordQuality");
				Object quality = getQualityMethod.invoke(lockPatternUtils);
				result = ResultBundles.populateResult(result,
						0, "");
				// Parsed through toString, so the boxed value returned by reflection becomes an
				// int.
				result.putInt("Result_Int", Integer.valueOf(quality.toString()));
            } else {
				result = ResultBundles.populateResult(result,
						0, "");
				result.putInt("Result_Int", 0);
            }

        } catch (Exception e) {
			Logger.logError("getKeyGuardQuality()" + e);
			result = ResultBundles.populateResult(result,
					1,
					"Exception in getKeyGuardQuality()");
		}

		return result;
		}

	/**
	 * Check keyguard for pre marshmallow versions
	 */
	private Bundle confirmKeyguardPreMarshmallow(String passwordToConfirm) {
		Bundle result = new Bundle();

		try {
			result = createKeyStoreInstance();
			if (result.getBoolean("Result", false)) {
				Object obj = keyStore.getClass().getMethod("password", String.class).invoke(keyStore, passwordToConfirm);
				// A null return fails the unboxing and is reported through the catch as code 1.
				boolean keyGuardPassed = (Boolean) obj;
				Logger.logDebug("confirmKeyGuardPreMarshmallow() result: " + keyGuardPassed);
				if (keyGuardPassed) {
					// Passed the KeyGuard
					result = ResultBundles.populateResult(result, 0, "");
				} else {
					// failed KeyGuard
					result = ResultBundles.populateResult(result, 1, "confirming KeyGuard pre Marshmallow returns false");
				}
			}
		} catch (Exception e) {
			final String reason = e.getClass().getName() +
					" occurring confirming KeyGuard pre Marshmallow";
			Logger.logErrorWithThrowable(reason, e);
			result = ResultBundles.populateResult(result, 1, reason);
	}

		return result;
	}

	/**
	 * Check keyguard for Marshmallow and later versions
	 */
	private Bundle confirmKeyguardPostLollipopMr1(String passwordToConfirm) {
		Bundle result = new Bundle();

		try {
			result = createKeyStoreInstance();
			if (result.getBoolean("Result", false)) {
				Object obj = keyStore.getClass().getMethod("unlock", String.class).invoke(keyStore, passwordToConfirm);
				boolean keyGuardPassed = (Boolean) obj;

				Logger.logDebug("confirmKeyGuardPostLollipopMR1() result: " + keyGuardPassed);
				if (keyGuardPassed) {
					// Passed the KeyGuard
					result = ResultBundles.populateResult(result, 0, "");
} else {
					// failed KeyGuard
					result = ResultBundles.populateResult(result, 1, "confirming KeyGuard post Lollipop MR1 returns false");
                }
			}
		} catch (Exception e) {
			final String reason = e.getClass().getName() +
					" occurring confirming KeyGuard post Lollipop MR1";
			Logger.logErrorWithThrowable(reason, e);
			result = ResultBundles.populateResult(result, 1, reason);
        }

		return result;
	}

	/**
	 * Resets the system key store and, on Lollipop and later, removes all user CA certificates.
	 */
	public final Bundle resetCredentialStoreSilently(DevicePolicyManager devicePolicyManager) {
		Bundle result = new Bundle();

		try {
			result = createKeyStoreInstance();
			if (result.getBoolean("Result", false)) {
				// The reset result is checked only after the CA removal below, so user CA certs
				// are removed even when reset reports false.
				Object o = keyStore.getClass().getMethod("reset").invoke(keyStore);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// uninstall user CA certs
					Logger.logDebug("removeAllUserTrustedCACert() called");
					if (devicePolicyManager != null) {
						// Skipped without notice when no DevicePolicyManager is given, and the
						// result then depends only on the reset.
						devicePolicyManager.uninstallAllUserCaCerts(null);
                    }
                }
				boolean status = Boolean.valueOf(o.toString());
				if (status) {
					result = ResultBundles.populateResult(result, 0, "");
} else {
					result = ResultBundles.populateResult(result, 1, "Failed to resetCredentialStoreSilently");
					}
				}
			} catch (Exception e) {
			Logger.logError("resetCredentialStoreSilently() exception" + e);
			result = ResultBundles.populateResult(result, 1, "Exception occurred while resetCredentialStoreSilently");
			}

		return result;
		}

	/**
	 * Resolves android.security.KeyStore.getInstance once and caches it; later calls only report
	 * success. Callers check its "Result" flag before touching keyStore.
	 */
	public final synchronized Bundle createKeyStoreInstance() {

		Bundle result = new Bundle();

		try {

			if (keyStore == null) {

				Class<?> keyStoreClass = Class.forName("android.security.KeyStore");
				Method getInstanceMethod = keyStoreClass
						.getMethod("getInstance");
				keyStore = getInstanceMethod
						.invoke(null);

			}
			result = ResultBundles.populateResult(result, 0, "");

		}

		catch (Exception e) {
			Logger.logError("isSystemKSInstanceAvailable()" + e);

			result = ResultBundles.populateResult(result, 1,
					"Exception occurred while createSystemKeyStoreInstance");
		}

		return result;

	}

	/**
	 * Same quality check as getKeyguardState, with different log and reason text.
	 */
	public final Bundle ensureKeyguard(Context context) {
		Bundle result = new Bundle();

		try {
			result = createKeyStoreInstance();
			if (result.getBoolean("Result", false)) {
				Logger.logDebug("handleKeyGourdUnlock() stateUNLOCKED");
				Bundle qualityBundle = getKeyguardQuality(context);
				if (qualityBundle.getInt("ReturnCode") == 0) {
					if (qualityBundle.getInt("Result_Int") >= DevicePolicyManager.PASSWORD_QUALITY_SOMETHING) {
						Logger.logWarn("ensureKeyGuard() state is greater than MIN_PASSWORD_QUALITY ");
						result = ResultBundles.populateResult(result, 0, "");
					} else {
						Logger.logWarn("ensureKeyGuard() state KeyGuard quality is not sufficient");
						Logger.logWarn("Please set the device lock pin/password keyguard quality is less" +
								" than MIN_PASSWORD_QUALITY");
						result = ResultBundles.populateResult(result, 1,
								"ensureKeyGuard() state KeyGuard quality is not sufficient");
					}
				} else {
					result = qualityBundle;
                }
			}
		} catch (Exception e) {
			Logger.logError("getKeyGuardState()" + e);
			result = ResultBundles.populateResult(result, 1, "Exception in getKeyGuardState()");
		}
		return result;
	}

	/**
	 * Returns the system key store instance, or an empty string if it is not available.
	 */
	public final Object getKeyStore() {
		return createKeyStoreInstance().getBoolean("Result") ? keyStore : "";
	}

	/**
	 * Function to return the current state of the system key store.
	 */
	public final Bundle getKeyStoreState() {

		Bundle result = new Bundle();

		try {
			result = createKeyStoreInstance();
			if (result.getBoolean("Result", false)) {

				// The state is returned as its string form in Result_String; installCertificate
				// compares it with "unlocked" ignoring case.
				Object obj = keyStore.getClass().getMethod("state").invoke(keyStore);
				Logger.logDebug("Current state of KeyStore/Key guard : " + obj.toString());

				result = ResultBundles.populateResult(result, 0, "");
				result.putString("Result_String", obj.toString());

			}

		} catch (Exception e) {
			Logger.logError("getKeyGuardState()" + e);

			result = ResultBundles.populateResult(result, 1, "Exception occured in getKeyGuardState()");

		}

		return result;

	}

	/**
	 * Function to unlock the keyStore
	 */
	public final Bundle unlockKeyStore(String userPassword) {
		Bundle result = new Bundle();

		try {
			result = createKeyStoreInstance();

			if (!result.getBoolean("Result", false)) {
				return result;
			}

			// unlock's own return value is ignored and the outcome is read from getLastError right
			// after, so no other key store call may be placed between these two calls.
			keyStore.getClass().getMethod("unlock", String.class).invoke(keyStore, userPassword);

			Object o = keyStore.getClass().getMethod("getLastError").invoke(keyStore);
			// Error codes map as 1 to NO_ERROR, 3 to UNINITIALIZED and 10 to BAD_PASSWORD. All
			// three return ReturnCode 0, so callers must read Result_String to tell a bad password
			// from a successful unlock.
			switch (Integer.parseInt(o.toString())) {
			case 1:
				result = ResultBundles.populateResult(result, 0, "");
				result.putString("Result_String", "NO_ERROR");
				Logger.logWarn("get LastError :- NO_ERROR UNLOCK of keystore is successful ");
				return result;
			case 3:
				result = ResultBundles.populateResult(result, 0, "");
				result.putString("Result_String", "UNINITIALIZED");
				Logger.logWarn("get LastError :- UNINITIALIZED ");
				return result;
			case 10:
				result = ResultBundles.populateResult(result, 0, "");
				result.putString("Result_String", "BAD_PASSWORD");
				Logger.logDebug("get LastError :- Bad Password ");
				return result;
			default:
				Logger.logError("get LastError :- " + o.toString());
				break;
			}
		} catch (Exception e) {
			Logger.logError("getKeyGuardState()" + e);
			return ResultBundles.populateResult(result, 1, "Exception occured in getKeyGuardState()");

		}
		// Any other error code also ends with ReturnCode 0, but Result_String is "UNDEFINED".
		result = ResultBundles.populateResult(result, 0, "");
		result.putString("Result_String", "UNDEFINED");

		return result;
	}

	/**
	 * Device Management API silent certificate install wrapper method.
	 */
public final Bundle installCertificate(String password, byte[] p12Data, String language) {
	String reason = "";
	boolean success = false;
	try {
		Bundle getKeyStoreStateBundle = getKeyStoreState();
		String keystorestate = "UNDEFINED";
		if (getKeyStoreStateBundle != null) {
			String obj = getKeyStoreStateBundle.getString("Result_String");
			if (!TextUtils.isEmpty(obj)) {
				keystorestate = obj;
            }
        }

		if (!keystorestate.equalsIgnoreCase("unlocked")) {
			ResultBundles.createResult(1,
					"Keystore is not unlocked. State: " + keystorestate);
		}

		if (TextUtils.isEmpty(password)) {
			// If password not provided, assign something like "Certificate_year_month_day_hour_minute_second_ms"
			Calendar calendar = Calendar.getInstance();
			// Calendar.MONTH is zero-based and no field is padded, so March gives 2 and 9 seconds
			// gives 9, not 09.
			password = "Certificate_" + calendar.get(Calendar.YEAR) + "_" + calendar.get(Calendar.MONTH) + "_" + calendar.get(Calendar.DATE)
					+ "_" + calendar.get(Calendar.HOUR_OF_DAY) + "_" + calendar.get(Calendar.MINUTE)
                    + "_" + calendar.get(Calendar.SECOND) + "_" + calendar.get(Calendar.MILLISECOND);
			}

		CredentialsHelper credential = new CredentialsHelper(password, p12Data, language);
		Pair<Boolean, String> installResult;
		// With a private key present the parts are installed directly; otherwise the key is looked
		// up in the stored PKEY_MAP.
		if(credential.hasPrivateKey()){
			installResult = installCertificates(credential);
		}else{
			installResult = installKeyFromMap(credential);
		}
		success = installResult.first;
		reason = installResult.second;
		if (success) {
			// The key chain install runs only after the key store install succeeded, and its
			// failure replaces the reason.
			success = credential.installToKeyChain(context);
			if (!success) {
				reason = "Failed to install CA certificates to key chain";
				}
			}
	} catch (Exception | Error e) {
		// Error is caught too, so this method returns a result bundle instead of throwing.
		reason = e.getClass().getName() + " occurred installing certificate";
		Logger.logDebugWithThrowable("SilentCertificateActionLib",
				reason, e);
		success = false;
}

	return ResultBundles.createResult(success ? 0 : 1,
			reason);
}

	/**
	 * For each target the first failing step skips that target's later steps, and its message is
	 * appended to out with no separator. The result is true if any target got through every step.
	 * For example, the current user succeeding and the wifi key import failing gives (true,
	 * "Failed to import private key for user 1010"). Empty parts are skipped, so a credential with
	 * nothing to install counts as success.
	 */
	private Pair<Boolean, String> installCertificates(CredentialsHelper credential) {
		String out = "";
		boolean installationStatus = false;
		byte[][] certificates = credential.getCertificateData();
		String keyPassword = credential.getAlias();
		// getCertificateData is read as index 0 for key data, 1 for user certificate and 2 for CA
		// certificate.
		byte[] p12Data = certificates[0];
		byte[] publicKey = certificates[1];
		byte[] caCert = certificates[2];
		for (int intendedTarget : UserIds.userIds) {
			Pair<Boolean, String> result;
			if (p12Data != null && p12Data.length > 0
					&& !importPrivateKey(keyStore, keyPassword, p12Data, intendedTarget)) {
				String errorMsg = "Failed to import private key for user " + intendedTarget;
				Logger.logVerbose("SilentCertificateActionLib", errorMsg);
				result = new Pair<>(false, errorMsg);
			} else if (publicKey != null && publicKey.length > 0
					&& !putUserCertificate(keyStore, keyPassword, publicKey, intendedTarget)) {
				String errorMsg = "Failed to import user cert for user " + intendedTarget;
				Logger.logVerbose("SilentCertificateActionLib", errorMsg);
				result = new Pair<>(false, errorMsg);
			} else if (caCert != null && caCert.length > 0
					&& !putCaCertificate(keyStore, keyPassword, caCert, intendedTarget)) {
				String errorMsg = "Failed to import ca cert for user " + intendedTarget;
				Logger.logVerbose("SilentCertificateActionLib", errorMsg);
				result = new Pair<>(false, errorMsg);
			} else {
				result = new Pair<>(true, "");
			}
			out += TextUtils.isEmpty(result.second) ? "" : result.second;
			installationStatus = result.first || installationStatus;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				// only install for current user on pre JB MR2 versions.
				break;
				}
			}
		return new Pair<>(installationStatus, out);
		}

	/**
	 * Looks up a stored private key by the MD5 hex of the certificate's encoded public key. A
	 * match is removed from the map and the map is saved back before installing, so each stored
	 * key is used once. If there is no certificate or no match, installCertificates still runs
	 * without a private key. Map save failures are only logged.
	 */
	private Pair<Boolean, String> installKeyFromMap(CredentialsHelper credential) {
		boolean success = false;
		String reason = "";
		try{
			X509Certificate pubKey = credential.getUserCertificate();
			if(pubKey != null){
				String pubKeyMd5 = ByteUtils.md5Hex(pubKey.getPublicKey().getEncoded());
				Map<String, byte[]> keyMap = getPrivateKeyMap();
				byte[] privateKeyBlob = keyMap.get(pubKeyMd5);
				if(privateKeyBlob != null) {
					Logger.logDebugLabeled("SilentCertificateActionLib", "found matched key: " + privateKeyBlob);
					keyMap.remove(pubKeyMd5);
					try {
						// Deleting the entry instead of writing an empty map makes
						// getPrivateKeyMap later find nothing and start a new map.
						if (keyMap.isEmpty() && createKeyStoreInstance().getBoolean("Result", false)) {
							Object out = keyStore.getClass()
									.getDeclaredMethod("delete", new Class[]{String.class})
									.invoke(keyStore, new Object[]{"PKEY_MAP"});
							if (!Boolean.valueOf(out.toString())) {
								Logger.logWarn("savePrivateKeyMap(): failed to delete pkey map");
							}
						} else {
							byte[] keyMapBytes = ByteUtils.serialize(keyMap);
							if (createKeyStoreInstance().getBoolean("Result", false)) {
								Object out = keyStore.getClass()
										.getDeclaredMethod("put", new Class[]{String.class, byte[].class, int.class, int.class})
										.invoke(keyStore, new Object[]{"PKEY_MAP", keyMapBytes, -1, 1});
								if (!Boolean.valueOf(out.toString())) {
									Logger.logWarn("savePrivateKeyMap(): failed to write pkey map");
								}

							}
						}
					} catch (Exception e) {
						Logger.logError("savePrivateKeyMap(Map<String, byte[]> map) exception" + e);
					}
					credential.setPrivateKey(privateKeyBlob);
			}else{
					Logger.logWarnLabeled("SilentCertificateActionLib", "Didn't find matched private key: " + pubKeyMd5);
				}
			}
			Pair<Boolean, String> installResult = installCertificates(credential);
			success = installResult.first;
			reason = installResult.second;
		}catch(Exception e) {
			reason = e.getClass().getName() + " occurred install credentials";
			Logger.logDebugWithThrowable("SilentCertificateActionLib",
					reason, e);
			success = false;
	}
		return new Pair<>(success, reason);
}

	/**
	 * Install a CA certificate into the system.
	 */
	public final void installCaCertSilently(DevicePolicyManager devicePolicyManager,
				 String alias, byte[] caPublicCert) {
		try {
			installCaCertToAllUsers(devicePolicyManager, alias, caPublicCert);
		} catch (Exception e) {
			Logger.logError("installCaCertSilently() exception " + e);
		}
	}

	/**
	 * Reads the private key map stored in the key store.
	 *
	 * @return
	 * 			the stored map, or an empty one if none could be read
	 */
	@SuppressWarnings("unchecked")
	private Map<String, byte[]> getPrivateKeyMap() {
		// Missing, empty, unreadable or undeserializable data all give a new empty
		// LimitedLinkedMap, so the caller never receives null.
		Map<String, byte[]> keyMap;
		try {
			if(createKeyStoreInstance().getBoolean("Result", false)) {
				byte[] array = (byte[]) keyStore.getClass().getMethod("get", String.class).invoke(keyStore, "PKEY_MAP");
				if (array != null && array.length != 0) {
					keyMap = (Map<String, byte[]>) ByteUtils.deserialize(array);
					if (keyMap != null) {
						return keyMap;
					}
				} else {
					Logger.logVerbose("SilentCertificateActionLib", "Failed to get private key map");
					return new LimitedLinkedMap<>();
					}
				}
		} catch (Exception e) {
			Logger.logError("getPrivateKeyMap() exception" + e);
			}
		keyMap = new LimitedLinkedMap<>();
			return keyMap;
	}

	/**
	 * Function to import a key for Android version below JB MR2.
	 */
	private static boolean importKeyPreJellyBeanMr2(Object keyStore, String keyIdentifier,
												 byte[] key) {
		boolean success = false;
		try {
			Method importKeyMethod = keyStore.getClass().getDeclaredMethod
					("importKey", new Class[]{String.class, byte[].class});
			Object result = importKeyMethod.invoke(keyStore, new Object[]
					{keyIdentifier, key});
			success = (Boolean) result;
		} catch (Exception e) {
			Logger.logDebugWithThrowable("SilentCertificateActionLib", e.getClass().getName() +
					" occurred importing key pre Jelly Bean MR2", e);
		}
		return success;
	}

private static boolean importKeyPostJellyBeanMr1(Object keyStore, String keyIdentifier,
				byte[] key, int target) {
	// flags is always 1 here, even for the wifi target, where certificate puts use 0.
	boolean success = false;
	try {
		Method importKeyMethod = keyStore.getClass().getDeclaredMethod
				("importKey", new Class[]{String.class, byte[].class, int.class, int.class});
		Object result = importKeyMethod.invoke(keyStore, new Object[]
				{keyIdentifier, key, target, 1});
		success = (Boolean) result;
	} catch (Exception e) {
		Logger.logDebugWithThrowable("SilentCertificateActionLib", e.getClass().getName() +
				" occurred importing key post Jelly Bean MR1", e);
	}
	return success;
}
/**
	 * Function to put a certificate for Android version JB MR2 and later.
	 */
	private static boolean putCertificatePostJellyBeanMr1(Object keyStore, String alias,
               byte[] certificate, int target, int flags) {
		boolean result = false;
		try {
			Method put = keyStore.getClass().getDeclaredMethod
					("put", new Class[]{String.class, byte[].class, int.class, int.class});
			Object o = put.invoke(keyStore, new Object[]{alias, certificate, target, flags});
			result = (Boolean) o;
        } catch (Exception e) {
			Logger.logDebugWithThrowable("SilentCertificateActionLib", e.getClass().getName() +
				" occurred importing certificate post Jelly Bean MR1", e);
        }
        return result;
}

	/**
	 * Function to put a certificate for Android version below JB MR2.
	 */
	private static boolean putLegacyCertificate(Object keyStore, String alias,
			byte[] certificate) {
		boolean result = false;
		try {
			Method put = keyStore.getClass().
					getDeclaredMethod("put", new Class[]{String.class, byte[].class});
			Object o = put.invoke(keyStore, new Object[]{alias, certificate});
			result = (Boolean) o;
		} catch (Exception e) {
			Logger.logDebugWithThrowable("SilentCertificateActionLib", e.getClass().getName() +
                " occurred importing certificate pre Jelly Bean MR2", e);
        }
        return result;
    }

}
