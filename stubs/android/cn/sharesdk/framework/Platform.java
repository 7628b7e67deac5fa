// Stand-in for MobTech ShareSDK, which Maven Central does not serve: only the members this app calls.
// Sharing and sign-in are not rebuilt: every share or sign-in reports cancel to the PlatformActionListener.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    public void showUser(String account) {
        cancel(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        cancel(ACTION_SHARE);
    }

    public void removeAccount(boolean removeCookie) {
    }

    /** Answers on the main thread, as the real callbacks come later than the call. */
    private void cancel(int action) {
        new Handler(Looper.getMainLooper()).post(() -> {
            PlatformActionListener l = listener;
            if (l != null) {
                l.onCancel(this, action);
            }
        });
    }

    public static class ShareParams {
        private final Map<String, Object> params = new HashMap<>();

        public void setShareType(int type) {
            params.put("shareType", type);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }
    }
}
