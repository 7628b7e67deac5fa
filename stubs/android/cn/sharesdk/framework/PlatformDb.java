// Stand-in for MobTech ShareSDK, which Maven Central does not serve: only the members this app calls.
// Sharing and sign-in are not rebuilt: every share or sign-in reports cancel to the PlatformActionListener.
package cn.sharesdk.framework;

/** The signed-in account of a platform; none is ever signed in here. */
public class PlatformDb {
    public String getUserId() {
        return "";
    }
}
