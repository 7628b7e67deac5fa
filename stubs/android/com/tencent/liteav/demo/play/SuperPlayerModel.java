// Stand-in for the SuperPlayer module of the Tencent LiteAV demo, which is not published as a library: only the members this app calls.
package com.tencent.liteav.demo.play;

public class SuperPlayerModel {
    public String title = "";
    public String url = "";
}
