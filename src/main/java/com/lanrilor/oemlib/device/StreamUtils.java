package com.lanrilor.oemlib.device;

import com.lanrilor.oemlib.util.Logger;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.logErrorWithThrowable("Exception occurred closing stream. " + e.getMessage(), e);
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
