// Stand-in for the SuperPlayer module of the Tencent LiteAV demo, which is not published as a library: only the members this app calls.
package com.tencent.liteav.demo.play.controller;

import com.tencent.liteav.demo.play.bean.TCVideoQuality;

public interface IControllerCallback {
    void onSwitchPlayMode(int playMode);

    void onBackPressed(int playMode);

    void onFloatPositionChange(int yAxisPercent, int viewHeight);

    void onResume();

    void onResumeLive();

    void onPause();

    void onSeekTo(int position);

    void onDanmuToggle(boolean isChecked);

    void onSnapshot();

    void onQualityChange(TCVideoQuality quality);

    void onSpeedChange(float speedLevel);

    void onMirrorToggle(boolean isChecked);

    void onHWAccelerationToggle(boolean isChecked);
}
