// Stand-in for BGAPhotoPicker 1.2.x, which Maven Central does not serve: only the members this app calls.
package cn.bingoogolapple.photopicker.util;

import android.content.Intent;

import java.io.File;

import cn.bingoogolapple.baseadapter.BGABaseAdapterUtil;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

/** Makes crop requests whose results are written into the given directory. */
public class BGAPhotoHelper {
    private final File dir;
    private String cropFilePath;

    public BGAPhotoHelper(File dir) {
        this.dir = dir;
    }

    /**
     * An intent that shows the picture at inputFilePath and, once confirmed, writes its centre cut
     * to width x height into a new file named after name; getCropFilePath() gives that file.
     */
    public Intent getCropIntent(String name, String inputFilePath, int width, int height) {
        if (!dir.exists() && !dir.mkdirs()) throw new IllegalStateException("cannot create " + dir);
        cropFilePath = new File(dir, "crop_" + name + "_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        return BGAPhotoPreviewActivity.newCropIntent(BGABaseAdapterUtil.getApp(), inputFilePath, cropFilePath, width, height);
    }

    public String getCropFilePath() {
        return cropFilePath;
    }
}
