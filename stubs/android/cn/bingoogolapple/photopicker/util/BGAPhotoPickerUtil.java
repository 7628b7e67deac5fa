// Stand-in for BGAPhotoPicker 1.2.x, which Maven Central does not serve: only the members this app calls.
package cn.bingoogolapple.photopicker.util;

import android.widget.Toast;

import cn.bingoogolapple.baseadapter.BGABaseAdapterUtil;

public class BGAPhotoPickerUtil {
    public static void show(int resId) {
        Toast.makeText(BGABaseAdapterUtil.getApp(), resId, Toast.LENGTH_SHORT).show();
    }
}
