// Stand-in for the lcw ImagePicker 2.x, which Maven Central does not serve: only the members this app calls.
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

/** How the picker loads its thumbnails (loadImage) and full pictures (loadPreImage). */
public interface ImageLoader {
    void loadImage(ImageView imageView, String imagePath);

    void loadPreImage(ImageView imageView, String imagePath);

    void clearMemoryCache();
}
