/*
 * Gives a chainable front end for configuring and opening an image picker screen. Each setter
 * writes straight into the shared ConfigManager singleton, so the settings are global. They stay
 * in effect across later calls and across ImagePicker objects. startPicker only opens
 * ImagePickerActivity and reads none of those settings itself.
 */
package picker;

import android.app.Activity;
import android.content.Intent;

import com.lcw.library.imagepicker.activity.ImagePickerActivity;

import java.util.ArrayList;

import lib.media.image.picker.config.PickerConfig;
import lib.media.image.picker.manager.ConfigManager;

public class ImagePicker {
    public static final String SELECT_ITEMS_KEY = "selectItems";
    public volatile static ImagePicker instance;

    /**
     * This uses double-checked locking. The volatile field lets the unsynchronized first check see
     * a fully built instance, and the second check inside the lock stops two threads from both
     * creating one. The public constructor still allows other instances, which share the same
     * ConfigManager state.
     */
    public static ImagePicker getInstance() {
        if (instance == null) {
            synchronized (ImagePicker.class) {
                if (instance == null) {
                    instance = new ImagePicker();
                }
            }
        }
        return instance;
    }

    public ImagePicker() {
    }

    public ImagePicker setEnableCamera(boolean isCamera) {
        ConfigManager.getInstance().setEnableCamera(isCamera);
        // Setters return this, so a chain continues on the object it was started on.
        return this;
    }

    public ImagePicker setEnablePreview(boolean enablePreview) {
        ConfigManager.getInstance().setEnablePreview(enablePreview);
        return this;
    }

    public ImagePicker setEnableCrop(boolean enableCrop) {
        ConfigManager.getInstance().setEnableCrop(enableCrop);
        return this;
    }

    public ImagePicker setEnableMultiSelect(boolean enableMultiSelect) {
        ConfigManager.getInstance().setEnableMultiSelect(enableMultiSelect);
        return this;
    }

    public ImagePicker setOutputPath(String path) {
        ConfigManager.getInstance().setOutputPath(path);
        return this;
    }

    public ImagePicker setSingleSelect(boolean isSingleSelect) {
        ConfigManager.getInstance().setSingleSelect(isSingleSelect);
        return this;
    }

    public ImagePicker setMaxCount(int maxSelectNum) {
        ConfigManager.getInstance().setMaxCount(maxSelectNum);
        return this;
    }

    public ImagePicker setPickerConfig(PickerConfig pickerConfig) {
        ConfigManager.getInstance().setPickerConfig(pickerConfig);
        return this;
    }

    public ImagePicker setSelectedItems(ArrayList<String> selectedItems) {
        ConfigManager.getInstance().setSelectedItems(selectedItems);
        return this;
    }

    public void startPicker(Activity activity, int resultCode) {
        // The intent carries no extras, so none of the settings travel in it.
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        // resultCode is passed as the request code, so it is what onActivityResult receives as
        // requestCode.
        activity.startActivityForResult(intent, resultCode);
    }
}
