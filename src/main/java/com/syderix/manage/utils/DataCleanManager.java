/*
 * Measures and empties the app's cache directories. getCacheSize sums the file sizes under the
 * internal and external cache directories recursively and formats the total with a binary unit.
 * cleanInternalCache deletes everything below the internal cache directory, depth-first.
 */
package com.syderix.manage.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小统计与清理
 */
public class DataCleanManager {

    /**
     * 内部缓存目录加外部缓存目录的大小，格式如 "0.0Byte"、"12.34KB"、"1.20MB"
     */
    public static String getCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // The external cache directory can be null when shared storage is unavailable. It is then
        // left out of the total.
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            size += getFolderSize(externalCacheDir);
        }
        // The long total is widened to double for getFormatSize.
        return getFormatSize(size);
    }

    /**
     * 删除内部缓存目录（/data/data/包名/cache）下的全部内容，目录本身保留
     */
    public static void cleanInternalCache(Context context) {
        deleteChildren(context.getCacheDir());
    }

    /**
     * Sums file lengths recursively. A missing path counts as 0, and so does a directory whose
     * listing cannot be read.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory. That directory then contributes 0
        // bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        // Each subdirectory is emptied before delete is called on it, because File.delete does not
        // remove a non-empty directory.
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }

    /**
     * Divides by 1024 at each step and picks the first unit below 1024. Example: 1536 bytes gives
     * 1.5 KB, so "1.50KB". Under 1024 the raw double is printed, so 512 becomes "512.0Byte".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return format(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return format(megaByte) + "MB";
        }
        return format(gigaByte) + "GB";
    }

    private static String format(double value) {
        // Going through Double.toString keeps the short decimal form. For example, 1.005 rounds
        // HALF_UP to "1.01" rather than being rounded from its binary expansion.
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
