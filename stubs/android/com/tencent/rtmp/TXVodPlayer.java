// Stand-in for the Tencent LiteAV player SDK, which Maven Central does not serve: only the members this app calls.
// Video is not decoded: the player keeps its state and draws nothing, and sends no play events.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private TXVodPlayConfig config;
    private int renderMode;
    private TXCloudVideoView view;
    private ITXVodPlayListener listener;
    private String url;
    private boolean playing;

    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String url) {
        this.url = url;
        playing = url != null;
        return playing ? 0 : -1;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = url != null;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        url = null;
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Seconds; nothing is decoded, so the length is unknown. */
    public float getDuration() {
        return 0;
    }
}
