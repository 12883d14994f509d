/*
 * Stand-in for the device's system key store, the hidden android.security.KeyStore (absent in
 * SDK 35), with the members the app reaches by reflection. Entries live in memory per uid under
 * "<uid>_<name>" (UID_SELF, -1, is the caller's own uid; get(name, uid) reads any uid's). The
 * store is UNINITIALIZED until a password is set; setting one leaves it UNLOCKED. unlock checks
 * the password: the right one unlocks it (NO_ERROR), a wrong one leaves it LOCKED (BAD_PASSWORD).
 * Entries put with the encrypted flag need an unlocked store and cannot be read while it is not
 * unlocked.
 */
package android.security;

import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class KeyStore {
    public enum State { UNLOCKED, LOCKED, UNINITIALIZED }

    public static final int UID_SELF = -1;
    public static final int FLAG_ENCRYPTED = 1;
    public static final int NO_ERROR = 1;
    public static final int LOCKED = 2;
    public static final int UNINITIALIZED = 3;
    public static final int SYSTEM_ERROR = 4;
    public static final int KEY_NOT_FOUND = 7;
    public static final int WRONG_PASSWORD = 10;

    private static final KeyStore instance = new KeyStore();

    private final Map<String, byte[]> entries = new HashMap<>();
    private final Set<String> encrypted = new HashSet<>();
    private String password;
    private boolean unlocked;
    private int lastError = NO_ERROR;

    public static KeyStore getInstance() {
        return instance;
    }

    public synchronized State state() {
        return password == null ? State.UNINITIALIZED : unlocked ? State.UNLOCKED : State.LOCKED;
    }

    public synchronized int getLastError() {
        return lastError;
    }

    /** Sets a new password (an empty one removes it and the encrypted entries). */
    public synchronized boolean onUserPasswordChanged(String newPassword) {
        if (newPassword == null || newPassword.isEmpty() || state() == State.LOCKED) {
            entries.keySet().removeAll(encrypted);
            encrypted.clear();
        }
        password = newPassword == null || newPassword.isEmpty() ? null : newPassword;
        unlocked = password != null;
        return done(NO_ERROR);
    }

    /** The pre-Marshmallow call: unlocks a locked store, otherwise sets the password. */
    public synchronized boolean password(String userPassword) {
        return state() == State.LOCKED ? unlock(userPassword) : onUserPasswordChanged(userPassword);
    }

    public synchronized boolean unlock(String userPassword) {
        if (password == null) {
            return done(UNINITIALIZED);
        }
        unlocked = password.equals(userPassword);
        return done(unlocked ? NO_ERROR : WRONG_PASSWORD);
    }

    /** Deletes every entry and the password. */
    public synchronized boolean reset() {
        entries.clear();
        encrypted.clear();
        password = null;
        unlocked = false;
        return done(NO_ERROR);
    }

    public synchronized boolean put(String key, byte[] value, int uid, int flags) {
        if ((flags & FLAG_ENCRYPTED) != 0 && state() != State.UNLOCKED) {
            return done(password == null ? UNINITIALIZED : LOCKED);
        }
        String name = uid + "_" + key;
        entries.put(name, value.clone());
        if ((flags & FLAG_ENCRYPTED) != 0) {
            encrypted.add(name);
        } else {
            encrypted.remove(name);
        }
        return done(NO_ERROR);
    }

    public boolean put(String key, byte[] value) {
        return put(key, value, UID_SELF, FLAG_ENCRYPTED);
    }

    /** Stores a PKCS#8 private key; other data is refused. */
    public synchronized boolean importKey(String keyName, byte[] key, int uid, int flags) {
        for (String algorithm : new String[]{"RSA", "EC"}) {
            try {
                KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(key));
                return put(keyName, key, uid, flags);
            } catch (Exception notThisAlgorithm) {
                // try the next one
            }
        }
        return done(SYSTEM_ERROR);
    }

    public boolean importKey(String keyName, byte[] key) {
        return importKey(keyName, key, UID_SELF, FLAG_ENCRYPTED);
    }

    public byte[] get(String key) {
        return get(key, UID_SELF);
    }

    public synchronized byte[] get(String key, int uid) {
        String name = uid + "_" + key;
        if (encrypted.contains(name) && state() != State.UNLOCKED) {
            done(LOCKED);
            return null;
        }
        byte[] value = entries.get(name);
        done(value == null ? KEY_NOT_FOUND : NO_ERROR);
        return value == null ? null : value.clone();
    }

    public synchronized boolean delete(String key) {
        return done(entries.remove(UID_SELF + "_" + key) != null ? NO_ERROR : KEY_NOT_FOUND);
    }

    private boolean done(int error) {
        lastError = error;
        return error == NO_ERROR;
    }
}
