// Stand-in for BGABaseAdapter, which Maven Central does not serve: only the members this app calls.
package cn.bingoogolapple.baseadapter;

import android.app.Application;
import android.content.res.Resources;
import android.util.TypedValue;

public class BGABaseAdapterUtil {
    public static int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                Resources.getSystem().getDisplayMetrics());
    }

    /** The running Application, for the helpers that are given no Context. */
    public static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
