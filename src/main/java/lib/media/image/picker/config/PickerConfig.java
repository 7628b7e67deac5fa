package lib.media.image.picker.config;

/**
 * Extra picker settings handed over as one object (ImagePicker.setPickerConfig); it holds none of
 * its own yet.
 */
public class PickerConfig {
}
