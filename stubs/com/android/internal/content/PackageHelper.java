/*
 * Stand-in for the device's hidden com.android.internal.content.PackageHelper (absent in SDK 35),
 * with the one member the app reaches by reflection: getMountService(), the device's mount
 * service. unmountVolume really unmounts the mount point (umount) and throws when that fails, as
 * for a volume that is not mounted; mountVolume mounts again, with the same source and type as
 * its /proc/mounts line had, what it unmounted there. Needs root, as the device's service has.
 */
package com.android.internal.content;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class PackageHelper {
    private static final MountService mountService = new MountService();

    public static MountService getMountService() {
        return mountService;
    }

    public static class MountService {
        /** Source and type of each mount point this service unmounted. */
        private final Map<String, String[]> unmounted = new HashMap<>();

        public void unmountVolume(String mountPoint, boolean force, boolean removeEncryption)
                throws IOException, InterruptedException {
            String[] sourceAndType = null;
            for (String line : Files.readAllLines(Paths.get("/proc/mounts"))) {
                String[] fields = line.split(" ");
                if (fields.length > 2 && fields[1].equals(mountPoint)) {
                    sourceAndType = new String[]{fields[0], fields[2]};
                }
            }
            run("umount", mountPoint);
            unmounted.put(mountPoint, sourceAndType);
        }

        public void mountVolume(String mountPoint) throws IOException, InterruptedException {
            String[] sourceAndType = unmounted.get(mountPoint);
            if (sourceAndType == null) {
                throw new IOException(mountPoint + " was not unmounted by the mount service");
            }
            run("mount", "-t", sourceAndType[1], sourceAndType[0], mountPoint);
            unmounted.remove(mountPoint);
        }

        private static void run(String... command) throws IOException, InterruptedException {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes()).trim();
            if (process.waitFor() != 0) {
                throw new IOException(String.join(" ", command) + " failed: " + output);
            }
        }
    }
}
