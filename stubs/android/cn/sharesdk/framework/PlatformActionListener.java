// Stand-in for MobTech ShareSDK, which Maven Central does not serve: only the members this app calls.
// Sharing and sign-in are not rebuilt: every share or sign-in reports cancel to the PlatformActionListener.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
