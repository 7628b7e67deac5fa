// Stand-in for the permission helper of the Tencent LiteAV demo's MLVB live room (not published as a library), in the
// package this app's code names it from: only the members this app calls.
package cn.pelrinia.yoga.ui.yoga.live.detail.roomutil.misc;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class AndroidPermissions {
    private final Activity activity;
    private final String[] permissions;

    public AndroidPermissions(Activity activity, String... permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public boolean checkPermissions() {
        return missing().isEmpty();
    }

    public void requestPermissions(int requestCode) {
        List<String> missing = missing();
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public boolean areAllRequiredPermissionsGranted(String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private List<String> missing() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
