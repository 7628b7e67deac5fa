// Stand-in for the MLVB live-room classes of the Tencent LiteAV demo (not published as a library), in the package this
// app's code names them from: only the members this app calls. Live video is not rebuilt: sign-in to the room service
// succeeds locally, room and audience lists are empty, and no stream is pushed or played.
package cn.pelrinia.yoga.ui.yoga.live.detail;

import cn.pelrinia.yoga.ui.yoga.live.detail.roomutil.commondef.LoginInfo;

public abstract class MLVBLiveRoom {
    public abstract void setListener(IMLVBLiveRoomListener listener);

    public abstract void login(LoginInfo loginInfo, IMLVBLiveRoomListener.LoginCallback callback);

    public abstract void logout();

    public abstract void getRoomList(int index, int count, IMLVBLiveRoomListener.GetRoomListCallback callback);

    public abstract void getAudienceList(IMLVBLiveRoomListener.GetAudienceListCallback callback);
}
