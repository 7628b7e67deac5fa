// Stand-in for the SuperPlayer module of the Tencent LiteAV demo, which is not published as a library: only the members this app calls.
package com.tencent.liteav.demo.play.bean;

public class TCPlayKeyFrameDescInfo {
}
