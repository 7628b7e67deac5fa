// Stand-in for the MLVB live-room classes of the Tencent LiteAV demo (not published as a library), in the package this
// app's code names them from: only the members this app calls. Live video is not rebuilt: sign-in to the room service
// succeeds locally, room and audience lists are empty, and no stream is pushed or played.
package cn.pelrinia.yoga.ui.yoga.live.detail.roomutil.commondef;

public class AudienceInfo {
    public String userID;
    public String userName;
    public String userAvatar;
}
