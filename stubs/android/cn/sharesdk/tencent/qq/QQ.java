// Stand-in for MobTech ShareSDK, which Maven Central does not serve: only the members this app calls.
// Sharing and sign-in are not rebuilt: every share or sign-in reports cancel to the PlatformActionListener.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
