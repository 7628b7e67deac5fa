// Stand-in for the SuperPlayer module of the Tencent LiteAV demo, which is not published as a library: only the members this app calls.
// It drives the LiteAV player stand-in, which decodes no video; the view shows a black frame with the title.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class SuperPlayerView extends FrameLayout {
    public static final int PLAYMODE_WINDOW = 1;
    public static final int PLAYMODE_FULLSCREEN = 2;
    public static final int PLAYMODE_FLOAT = 3;
    public static final int PLAYSTATE_PLAYING = 1;
    public static final int PLAYSTATE_PAUSE = 2;
    public static final int PLAYSTATE_END = 4;

    private final TXVodPlayer player;
    private final TextView titleView;
    private int playMode = PLAYMODE_WINDOW;
    private int playState = PLAYSTATE_END;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TXCloudVideoView videoView = new TXCloudVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        player = new TXVodPlayer(context);
        player.setRenderMode(SuperPlayerGlobalConfig.getInstance().renderMode);
        player.setPlayerView(videoView);
    }

    public void playWithModel(SuperPlayerModel model) {
        titleView.setText(model.title);
        playState = player.startPlay(model.url) == 0 ? PLAYSTATE_PLAYING : PLAYSTATE_END;
    }

    // The host pauses and resumes the view with its own lifecycle and resumes it only from the
    // playing state, so a host pause stops the player but leaves the play state as it was.
    private boolean hostPaused;

    public void onPause() {
        if (playState == PLAYSTATE_PLAYING && !hostPaused) {
            player.pause();
            hostPaused = true;
        }
    }

    public void onResume() {
        if (hostPaused) {
            player.resume();
            hostPaused = false;
        }
    }

    public void requestPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getPlayState() {
        return playState;
    }

    public void resetPlayer() {
        player.stopPlay(true);
        playState = PLAYSTATE_END;
    }

    public void release() {
        player.setVodListener(null);
    }
}
