// Stand-in for GalleryFinal's ImageLoader (see cn.finalteam.galleryfinal.GalleryFinal): what the
// picker screen would use to show a picked file.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView);
}
