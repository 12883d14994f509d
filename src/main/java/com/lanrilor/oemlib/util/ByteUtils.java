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
                object = new ObjectInputStream(new ByteArrayInputStream(serializedObject)).readObject();
            } catch (Exception exception) {
                Logger.logError("convertFromBytes(): " + exception);
            }
        }
        return object;
    }

    public static byte[] serialize(Object object) {
        ByteArrayOutputStream out_arrayBytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out_objectBytes = new ObjectOutputStream(out_arrayBytes);
            out_objectBytes.writeObject(object);
            out_objectBytes.close();
        } catch (Exception e) {
            Logger.logError("convertToBytes(): " + e + ": " + object);
        }
        return out_arrayBytes.toByteArray();
    }

    public static byte[] concatBytes(List list) throws IOException {
        int size = list.size();
        int n2 = 0;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        while (n2 < size) {
            if (0 != n2) {
                outputStream.write((byte[]) list.get(n2));
            }
            ++n2;
        }
        outputStream.close();
        return outputStream.toByteArray();
    }

    public static String md5Hex(byte[] byArray) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(byArray);
            byArray = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            int n = byArray.length;
            int n2 = 0;
            while (n2 < n) {
                byte byValue = byArray[n2];
                sb.append(Integer.toHexString(byValue & 0xFF)).append("");
                ++n2;
            }
            String string = sb.toString();
            return string;
        } catch (NoSuchAlgorithmException e) {
            Logger.logError("generateMD5Hash(): " + e);
            throw new RuntimeException(e);
        }
    }
}
