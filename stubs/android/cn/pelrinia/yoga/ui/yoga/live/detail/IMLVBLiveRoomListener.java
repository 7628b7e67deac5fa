// Stand-in for the MLVB live-room classes of the Tencent LiteAV demo (not published as a library), in the package this
// app's code names them from: only the members this app calls. Live video is not rebuilt: sign-in to the room service
// succeeds locally, room and audience lists are empty, and no stream is pushed or played.
package cn.pelrinia.yoga.ui.yoga.live.detail;

import android.os.Bundle;

import cn.pelrinia.yoga.ui.yoga.live.detail.roomutil.commondef.AnchorInfo;
import cn.pelrinia.yoga.ui.yoga.live.detail.roomutil.commondef.AudienceInfo;
import cn.pelrinia.yoga.ui.yoga.live.detail.roomutil.commondef.RoomInfo;

import java.util.ArrayList;

public interface IMLVBLiveRoomListener {
    void onError(int errCode, String errMsg, Bundle extraInfo);

    void onWarning(int warningCode, String warningMsg, Bundle extraInfo);

    void onDebugLog(String log);

    void onRoomDestroy(String roomID);

    void onAnchorEnter(AnchorInfo anchorInfo);

    void onAnchorExit(AnchorInfo anchorInfo);

    void onAudienceEnter(AudienceInfo audienceInfo);

    void onAudienceExit(AudienceInfo audienceInfo);

    void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason);

    void onKickoutJoinAnchor();

    void onRequestRoomPK(AnchorInfo anchorInfo);

    void onQuitRoomPK(AnchorInfo anchorInfo);

    void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message);

    void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message);

    interface LoginCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface GetRoomListCallback {
        void onError(int errCode, String errInfo);

        void onSuccess(ArrayList<RoomInfo> roomInfoList);
    }

    interface GetAudienceListCallback {
        void onError(int errCode, String errInfo);

        void onSuccess(ArrayList<AudienceInfo> audienceInfoList);
    }
}
