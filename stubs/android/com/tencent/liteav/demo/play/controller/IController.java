// Stand-in for the SuperPlayer module of the Tencent LiteAV demo, which is not published as a library: only the members this app calls.
package com.tencent.liteav.demo.play.controller;

import android.graphics.Bitmap;

import com.tencent.liteav.demo.play.bean.TCPlayImageSpriteInfo;
import com.tencent.liteav.demo.play.bean.TCPlayKeyFrameDescInfo;
import com.tencent.liteav.demo.play.bean.TCVideoQuality;

import java.util.List;

public interface IController {
    void setCallback(IControllerCallback callback);

    void setWatermark(Bitmap watermark, float x, float y);

    void show();

    void hide();

    void release();

    void updatePlayState(int playState);

    void setVideoQualityList(List<TCVideoQuality> list);

    void updateTitle(String title);

    void updateVideoProgress(long current, long duration);

    void setBackground(Bitmap bitmap);

    void showBackground();

    void hideBackground();

    void updateVideoQuality(TCVideoQuality videoQuality);

    void updateImageSpriteInfo(TCPlayImageSpriteInfo info);

    void updateKeyFrameDescInfo(List<TCPlayKeyFrameDescInfo> list);

    void updatePlayType(int playType);
}
