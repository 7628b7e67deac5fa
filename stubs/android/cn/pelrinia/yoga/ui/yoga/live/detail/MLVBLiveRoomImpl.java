// Stand-in for the MLVB live-room classes of the Tencent LiteAV demo (not published as a library), in the package this
// app's code names them from: only the members this app calls. Live video is not rebuilt: sign-in to the room service
// succeeds locally, room and audience lists are empty, and no stream is pushed or played.
package cn.pelrinia.yoga.ui.yoga.live.detail;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.pelrinia.yoga.ui.yoga.live.detail.roomutil.commondef.LoginInfo;

import java.util.ArrayList;

public class MLVBLiveRoomImpl extends MLVBLiveRoom {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IMLVBLiveRoomListener listener;
    private LoginInfo loginInfo;

    public MLVBLiveRoomImpl(Context context) {
    }

    @Override
    public void setListener(IMLVBLiveRoomListener listener) {
        this.listener = listener;
    }

    @Override
    public void login(LoginInfo loginInfo, IMLVBLiveRoomListener.LoginCallback callback) {
        this.loginInfo = loginInfo;
        handler.post(callback::onSuccess);
    }

    @Override
    public void logout() {
        loginInfo = null;
    }

    @Override
    public void getRoomList(int index, int count, IMLVBLiveRoomListener.GetRoomListCallback callback) {
        handler.post(() -> callback.onSuccess(new ArrayList<>()));
    }

    @Override
    public void getAudienceList(IMLVBLiveRoomListener.GetAudienceListCallback callback) {
        handler.post(() -> callback.onSuccess(new ArrayList<>()));
    }
}
