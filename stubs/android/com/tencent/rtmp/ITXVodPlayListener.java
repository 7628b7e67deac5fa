// Stand-in for the Tencent LiteAV player SDK, which Maven Central does not serve: only the members this app calls.
// Video is not decoded: the player keeps its state and draws nothing, and sends no play events.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
