/*
 * Reports the total and currently available bytes of the external storage directory through
 * StatFs, and holds a helper that renders a byte count in binary units.
 */
package com.altevia.hbcollection.utils;

import android.os.Environment;
import android.os.StatFs;
import android.util.Pair;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.util.Locale;

public class StorageUtils {

    private  String[] units = new String[]{"B", "KB","MB","GB","TB"};

    private String getUnit(float size) {
        int index = 0;
        // Divides by 1024 until the value is at most 1024 or TB is reached: 1536 gives " 1.50 KB",
        // with a leading space and the default locale's decimal format.
        while (size > 1024 && index < 4) {
            size = size / 1024;
            index++;
        }
        return " " + String.format(Locale.getDefault(), "%.2f %s", size, units[index]);
    }

    @RequiresApi(18)
    public Pair<Long, Long> queryStorage() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stats = new StatFs(path.getPath());

        int totalBlocks = stats.getBlockCount();
        long blockSize = stats.getBlockSize();

        long availableBlocks = stats.getAvailableBlocks();
        long freeBlocks = stats.getFreeBlocks();

        // These two byte totals are the values returned; getTotalBytes and getAvailableBytes need
        // API 18, hence the annotation.
        long totalBytes = stats.getTotalBytes();
        long availableBytes = stats.getAvailableBytes();

        return new Pair<Long, Long>(totalBytes, availableBytes);
    }

}
