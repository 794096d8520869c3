// A stand-in for Fabric's io.fabric.sdk.android.services.common.CommonUtils (shrunk member names
// b, a, m), used because the Fabric repository that served it is gone. Only the members the
// app calls: total RAM, free RAM, rooted device.
package io.fabric.sdk.android.services.common;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class CommonUtils {

    private CommonUtils() { }

    /** Total RAM of the device in bytes, from /proc/meminfo (0 when it can't be read). */
    public static long b() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            final String line = reader.readLine();
            if (line != null && line.startsWith("MemTotal:")) {
                return Long.parseLong(line.replaceAll("[^0-9]", "")) * 1024L;
            }
        } catch (IOException | NumberFormatException ignored) {
        }
        return 0L;
    }

    /** Free RAM of the device in bytes. */
    public static long a(Context context) {
        final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.availMem;
    }

    /** Whether the device is rooted: an su binary in the usual places. */
    public static boolean m(Context context) {
        // Only su files count here; Fabric's own check also treats a test-keys build or a
        // Superuser app as rooted, and ignores su on an emulator.
        for (String path : new String[]{"/system/xbin/su", "/system/bin/su", "/sbin/su"}) {
            if (new File(path).exists()) return true;
        }
        return false;
    }
}
