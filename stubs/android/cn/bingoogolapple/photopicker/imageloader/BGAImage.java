// Stand-in for BGAPhotoPicker 1.2.x, which Maven Central does not serve: only the members this app calls.
package cn.bingoogolapple.photopicker.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class BGAImage {
    /** Loads the picture at path into imageView at size x size pixels, showing placeholder meanwhile. */
    public static void display(ImageView imageView, int placeholder, String path, int size) {
        Glide.with(imageView.getContext()).load(path).placeholder(placeholder).override(size, size)
                .centerCrop().into(imageView);
    }
}
