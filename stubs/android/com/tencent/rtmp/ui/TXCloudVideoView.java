// Stand-in for the Tencent LiteAV player SDK, which Maven Central does not serve: only the members this app calls.
// Video is not decoded: the player keeps its state and draws nothing, and sends no play events.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The surface video would be drawn on: a black frame. */
public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }
}
