// Stand-in for the SuperPlayer module of the Tencent LiteAV demo, which is not published as a library: only the members this app calls.
package com.tencent.liteav.demo.play;

public class SuperPlayerGlobalConfig {
    private static final SuperPlayerGlobalConfig INSTANCE = new SuperPlayerGlobalConfig();

    public int maxCacheItem = 5;
    /** 0 fills the view, 1 fits the video inside it. */
    public int renderMode = 1;

    public static SuperPlayerGlobalConfig getInstance() {
        return INSTANCE;
    }
}
