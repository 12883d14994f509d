/*
 * Byte helpers: Java serialization to and from byte arrays, joining a list of byte arrays, and an
 * MD5 hex digest. The serialization pair logs and swallows errors, so callers get null from
 * deserialize, and an empty or partial array from serialize, instead of an exception.
 */
package com.lanrilor.oemlib.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public final class ByteUtils {
    public static Object deserialize(byte[] serializedObject) {
        Object object = null;
        if (serializedObject != null) {
            try {
                // Null input skips parsing and returns null. Any read failure, such as a class
                // that cannot be resolved or a truncated stream, is logged and also gives null.
                object = new ObjectInputStream(new ByteArrayInputStream(serializedObject)).readObject();
            } catch (Exception exception) {
                Logger.logError("convertFromBytes(): " + exception);
            }
        }
        return object;
    }

    public static byte[] serialize(Object object) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            objectStream.writeObject(object);
            // Closing flushes the object stream into byteStream. If writeObject throws, for
            // example NotSerializableException, whatever bytes were already written are still
            // returned.
            objectStream.close();
        } catch (Exception e) {
            Logger.logError("convertToBytes(): " + e + ": " + object);
        }
        return byteStream.toByteArray();
    }

    /**
     * Elements are cast to byte[], so any other element type throws ClassCastException. An empty
     * list gives an empty array.
     */
    public static byte[] concatBytes(List list) throws IOException {
        int size = list.size();
        int index = 0;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        while (index < size) {
            if (0 != index) {
                outputStream.write((byte[]) list.get(index));
            }
            ++index;
        }
        outputStream.close();
        return outputStream.toByteArray();
    }

    public static String md5Hex(byte[] data) {
        try {
            // Java platforms are required to provide MD5, so the catch below only rethrows the
            // checked exception as a RuntimeException.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(data);
            data = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            int length = data.length;
            int index = 0;
            while (index < length) {
                byte value = data[index];
                // Masking with 0xFF stops sign extension: byte -1 becomes 255 and appends "ff"
                // rather than "ffffffff".
                sb.append(Integer.toHexString(value & 0xFF));
                ++index;
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger.logError("generateMD5Hash(): " + e);
            throw new RuntimeException(e);
        }
    }
}
