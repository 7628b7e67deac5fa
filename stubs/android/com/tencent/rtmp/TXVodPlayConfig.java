// Stand-in for the Tencent LiteAV player SDK, which Maven Central does not serve: only the members this app calls.
// Video is not decoded: the player keeps its state and draws nothing, and sends no play events.
package com.tencent.rtmp;

public class TXVodPlayConfig {
    String cacheFolderPath;
    int maxCacheItems;

    public void setCacheFolderPath(String path) {
        cacheFolderPath = path;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        this.maxCacheItems = maxCacheItems;
    }
}
