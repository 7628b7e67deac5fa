/*
 * Holds the picker settings in a single instance. The camera, single-select, multi-select and
 * max-count setters each push the camera flag and an effective max count to the ImagePicker
 * instance at once. The other setters only store their value for later reading.
 */
package lib.media.image.picker.manager;

import com.lcw.library.imagepicker.ImagePicker;

import java.util.ArrayList;

import lib.media.image.picker.config.PickerConfig;

/**
 * The one store of the picker settings. The camera cell and the number of pictures that may be
 * chosen are handed on to the picker screen (ImagePickerActivity); the others are kept for reading.
 */
public class ConfigManager {
    /**
     * Created eagerly, so every caller shares this one instance.
     */
    private static final ConfigManager INSTANCE = new ConfigManager();

    private boolean enableCamera;
    private boolean enablePreview;
    private boolean enableCrop;
    /**
     * Defaults allow multi-select, but maxCount 1 still limits the choice to one picture until it
     * is raised.
     */
    private boolean enableMultiSelect = true;
    private boolean singleSelect;
    private int maxCount = 1;
    private String outputPath;
    private PickerConfig pickerConfig;
    private ArrayList<String> selectedItems = new ArrayList<>();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    private void apply() {
        // The count sent is 1 whenever single-select is on or multi-select is off. Single-select
        // with a maxCount of 9 sends 1, and only both flags agreeing sends 9. The stored maxCount
        // is left unchanged.
        ImagePicker.getInstance().showCamera(enableCamera)
                .setMaxCount(singleSelect || !enableMultiSelect ? 1 : maxCount);
    }

    public void setEnableCamera(boolean enableCamera) {
        this.enableCamera = enableCamera;
        apply();
    }

    /**
     * Preview, crop, output path, extra config and selected items are not sent to ImagePicker
     * here; readers take them from the getters.
     */
    public void setEnablePreview(boolean enablePreview) {
        this.enablePreview = enablePreview;
    }

    public void setEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
    }

    public void setEnableMultiSelect(boolean enableMultiSelect) {
        this.enableMultiSelect = enableMultiSelect;
        apply();
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
        apply();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        apply();
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setPickerConfig(PickerConfig pickerConfig) {
        this.pickerConfig = pickerConfig;
    }

    public void setSelectedItems(ArrayList<String> selectedItems) {
        // The list given is kept as is, so later changes made by the caller show here.
        this.selectedItems = selectedItems;
    }

    public boolean isEnableCamera() {
        return enableCamera;
    }

    public boolean isEnablePreview() {
        return enablePreview;
    }

    public boolean isEnableCrop() {
        return enableCrop;
    }

    public boolean isEnableMultiSelect() {
        return enableMultiSelect;
    }

    public boolean isSingleSelect() {
        return singleSelect;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public PickerConfig getPickerConfig() {
        return pickerConfig;
    }

    public ArrayList<String> getSelectedItems() {
        return selectedItems;
    }
}
