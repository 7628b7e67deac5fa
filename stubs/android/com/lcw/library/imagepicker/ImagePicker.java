// Stand-in for the lcw ImagePicker 2.x, which Maven Central does not serve: only the members this app calls.
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.lcw.library.imagepicker.utils.ImageLoader;

/**
 * The picker's settings, kept in one shared instance, and its start. The chosen paths come back
 * in the result under EXTRA_SELECT_IMAGES.
 */
public class ImagePicker {
    public static final String EXTRA_SELECT_IMAGES = "selectItems";

    private static final ImagePicker INSTANCE = new ImagePicker();

    private String title = "";
    private boolean showCamera;
    private boolean showImage = true;
    private boolean showVideo = true;
    private boolean filterGif;
    private int maxCount = 1;
    private boolean singleType;
    private ImageLoader imageLoader;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImagePicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        this.showImage = showImage;
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public ImagePicker filterGif(boolean filterGif) {
        this.filterGif = filterGif;
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** True: pictures and videos cannot be chosen together. */
    public ImagePicker setSingleType(boolean singleType) {
        this.singleType = singleType;
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), requestCode);
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public boolean isShowImage() {
        return showImage;
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public boolean isFilterGif() {
        return filterGif;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public boolean isSingleType() {
        return singleType;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
