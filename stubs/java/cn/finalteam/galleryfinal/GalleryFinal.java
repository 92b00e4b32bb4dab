// Stand-in for GalleryFinal (cn.finalteam.galleryfinal), which no registry serves; the picker screen
// is a device UI and is not rebuilt. Picking hands back the newest images of the device's Pictures
// folder, up to the number asked for, as a user who picks them would.
package cn.finalteam.galleryfinal;

import android.os.Environment;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class GalleryFinal {
    private static CoreConfig coreConfig;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        openGalleryMuti(requestCode, 1, callback);
    }

    public static void openGalleryMuti(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        if (coreConfig == null) {
            callback.onHanlderFailure(requestCode, "GalleryFinal is not initialised");
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = dir.listFiles();
        List<PhotoInfo> picked = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                if (picked.size() < maxSize && file.isFile()) picked.add(new PhotoInfo(file.getAbsolutePath()));
            }
        }
        if (picked.isEmpty()) {
            callback.onHanlderFailure(requestCode, "no photo");
        } else {
            callback.onHanlderSuccess(requestCode, picked);
        }
    }
}
