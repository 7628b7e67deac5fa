// Stand-in for the MLVB live-room classes of the Tencent LiteAV demo (not published as a library), in the package this
// app's code names them from: only the members this app calls. Live video is not rebuilt: sign-in to the room service
// succeeds locally, room and audience lists are empty, and no stream is pushed or played.
package cn.pelrinia.yoga.ui.yoga.live.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.pelrinia.yoga.ui.yoga.live.detail.roomutil.commondef.AnchorInfo;
import cn.pelrinia.yoga.ui.yoga.live.detail.roomutil.commondef.RoomInfo;

import com.tencent.rtmp.ui.TXCloudVideoView;

/** The room screen: a black video frame with the room title and a running list of room events and messages. */
public class LiveRoomChatFragment extends Fragment {
    private TextView messages;
    private boolean entered;

    public static LiveRoomChatFragment newInstance(RoomInfo roomInfo, String userId, boolean createRoom, String roomNo) {
        Bundle args = new Bundle();
        args.putString("roomName", roomInfo.roomName);
        args.putString("roomInfo", roomInfo.roomInfo);
        args.putString("userId", userId);
        args.putBoolean("createRoom", createRoom);
        args.putString("roomNo", roomNo);
        LiveRoomChatFragment fragment = new LiveRoomChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(new TXCloudVideoView(inflater.getContext()));
        TextView title = new TextView(inflater.getContext());
        title.setTextColor(Color.WHITE);
        title.setText(requireArguments().getString("roomInfo"));
        root.addView(title, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        messages = new TextView(inflater.getContext());
        messages.setTextColor(Color.WHITE);
        root.addView(messages, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        return root;
    }

    /** Entering the room is reported to the activity once, as anchor when it created the room, else as audience. */
    @Override
    public void onStart() {
        super.onStart();
        if (!entered && getActivity() instanceof LiveRoomActivityInterface) {
            entered = true;
            LiveRoomActivityInterface room = (LiveRoomActivityInterface) getActivity();
            if (requireArguments().getBoolean("createRoom")) {
                room.anchorEnterRoom();
            } else {
                room.userEnterRoom();
            }
        }
    }

    public void onBackPressed() {
        if (entered && getActivity() instanceof LiveRoomActivityInterface) {
            entered = false;
            LiveRoomActivityInterface room = (LiveRoomActivityInterface) getActivity();
            if (requireArguments().getBoolean("createRoom")) {
                room.anchorExitRoom();
            } else {
                room.userExitRoom();
            }
        }
    }

    private void show(String line) {
        if (messages != null) {
            messages.append(line + "\n");
        }
    }

    public void onAnchorEnter(AnchorInfo anchorInfo) {
        show("主播进入: " + (anchorInfo == null ? "" : anchorInfo.userName));
    }

    public void onAnchorExit(AnchorInfo anchorInfo) {
        show("主播离开: " + (anchorInfo == null ? "" : anchorInfo.userName));
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        show("错误 " + errCode + ": " + errMsg);
    }

    public void onKickoutJoinAnchor() {
        show("连麦已结束");
    }

    public void onQuitRoomPK(AnchorInfo anchorInfo) {
        show("PK已结束");
    }

    public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {
        show(userName + ": " + message);
    }

    public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {
        show("连麦请求: " + reason);
    }

    public void onRequestRoomPK(AnchorInfo anchorInfo) {
        show("PK请求");
    }

    public void onRoomDestroy(String roomID) {
        show("直播已结束");
    }
}
