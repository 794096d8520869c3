/*
 * Reads device facts: the default display's size in pixels, and the total and available space of
 * the data directory as gigabyte strings with two decimals.
 */
package com.allenex.syrefen.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Environment;
import android.os.StatFs;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.util.Locale;

public final class DeviceInfo {

    /**
     * 2^30 held as a float, which is exact because it is a power of two.
     */
    private static final float gb = 1024 * 1024 * 1024;

    @Deprecated
    public static Point getDisplaySize(Context context) {
        final Point size = new Point();
        final WindowManager wm = ContextCompat.getSystemService(context, WindowManager.class);
        if (wm != null) {
            // If no WindowManager is obtained, the returned Point stays (0, 0).
            wm.getDefaultDisplay().getSize(size);
        }
        return size;
    }

    public static String getTotalStorage() {
        final StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        final long blockSize = statFs.getBlockSizeLong();
        final long blocks = statFs.getBlockCountLong();

        // Block size times block count is multiplied in long, then divided as float: 4096-byte
        // blocks × 262144 gives "1.00"; some locales print a comma.
        return String.format(Locale.getDefault(), "%.2f", (float) (blockSize * blocks) / gb);
    }

    public static String getAvailableStorage() {
        final StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        final long blockSize = statFs.getBlockSizeLong();
        // Counts only blocks available to applications, which can be fewer than the free blocks.
        final long blocks = statFs.getAvailableBlocksLong();

        return String.format(Locale.getDefault(), "%.2f", (float) (blockSize * blocks) / gb);
    }

}
