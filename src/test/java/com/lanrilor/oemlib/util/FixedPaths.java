package com.lanrilor.oemlib.util;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The code's fixed device paths (/storage/IPSM/...): track() notes the first part of a path that
 * does not exist yet, and after the test that part is removed again, so a test removes what it or
 * the code made there and nothing else.
 */
public final class FixedPaths extends ExternalResource {
    private final List<File> made = new ArrayList<>();

    public File track(String path) {
        File file = new File(path);
        File first = null;
        for (File f = file; f != null && !f.exists(); f = f.getParentFile()) {
            first = f;
        }
        if (first != null) {
            made.add(first);
        }
        return file;
    }

    @Override
    protected void after() {
        for (File file : made) {
            delete(file);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
