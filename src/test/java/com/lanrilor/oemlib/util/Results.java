package com.lanrilor.oemlib.util;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

/** Checks a binder's result bundle: ReturnCode, Reason, and Result (true only for code 0). */
public final class Results {
    public static void assertResult(int code, String reason, Bundle result) {
        assertEquals(reason, result.getString("Reason"));
        assertEquals(code, result.getInt("ReturnCode"));
        assertEquals(code == 0, result.getBoolean("Result"));
    }
}
