// Stand-in for MobTech ShareSDK, which Maven Central does not serve: only the members this app calls.
// Sharing and sign-in are not rebuilt: every share or sign-in reports cancel to the PlatformActionListener.
package cn.sharesdk.framework;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static Activity activity;

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    public static void setActivity(Activity activity) {
        ShareSDK.activity = activity;
    }
}
