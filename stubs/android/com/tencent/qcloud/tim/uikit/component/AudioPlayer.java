// Stand-in for Tencent IM TUIKit 5.x, which Maven Central does not serve: only the members this app calls.
// No IM server is reached: conversations and sent messages are kept in this process (see TUIKit).
package com.tencent.qcloud.tim.uikit.component;

/** Plays voice messages; the stand-in chat has none, so nothing is ever playing. */
public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public void stopPlay() {
    }
}
