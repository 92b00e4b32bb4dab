/*
 * Reports the size of Glide's default disk cache folder as readable text and clears Glide's
 * caches. getCacheSize sums file lengths recursively and formats them with two decimals.
 * clearImageAllCache chooses what to clear based on the calling thread.
 */
package com.branorel.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.math.BigDecimal;

/**
 * Glide 图片缓存：大小和清理
 */
public class GlideCatchUtil {

    private static GlideCatchUtil instance;

    /**
     * Lazily created singleton; the object holds no state, so the instance only saves allocations.
     */
    public static synchronized GlideCatchUtil getInstance() {
        if (instance == null) {
            instance = new GlideCatchUtil();
        }
        return instance;
    }

    /** 图片磁盘缓存的大小，如 "1.25MB" */
    public String getCacheSize(Context context) {
        // Measures Glide's default disk cache folder inside the app cache directory.
        return getFormatSize(getFolderSize(new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR)));
    }

    /** 清除图片的磁盘缓存和内存缓存 */
    public void clearImageAllCache(Context context) {
        final Glide glide = Glide.get(context);
        // From the main thread both caches are cleared, the disk cache on a new thread; from any
        // other thread only the disk cache is cleared.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 磁盘缓存只能在子线程清理，内存缓存只能在主线程清理
            new Thread(new Runnable() {
                @Override
                public void run() {
                    glide.clearDiskCache();
                }
            }).start();
            glide.clearMemory();
        } else {
            glide.clearDiskCache();
        }
    }

    /** 文件夹大小（字节） */
    private long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles is null for a plain file or a missing or unreadable folder: a file counts
            // its length and anything else counts 0.
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            // Subfolders are summed recursively, so nested cache files are included.
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /** 格式化大小：Byte、KB、MB、GB */
    private String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Below 1024 bytes the raw double is printed, e.g. 512 gives "512.0Byte".
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Double.toString keeps BigDecimal from picking up binary rounding digits. 1536 bytes
            // gives 1.5 KB, shown as "1.50KB".
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
