/*
 * Shows a single Tencent IM chat inside the ChatLayout from the fragment_chat layout. Setup is
 * deferred to onResume, which reads a serialized ChatInfo from the "chatInfo" argument, runs
 * initView and then attaches CustomMessageManager. A non-null chatLayout marks the chat as already
 * set up, so later resumes skip setup and onDestroy calls exitChat only when setup happened. Audio
 * playback is stopped on every pause.
 */
package cn.pelrinia.yoga.ui.mine.message.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cn.pelrinia.yoga.R;

import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import chat.customMessage.CustomMessageManager;

public class ChatFragment extends BaseFragment {

    public View rootView;
    public ChatLayout chatLayout;
    public ChatInfo chatInfo;
    public TitleBarLayout titleBar;

    public ChatFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        // Clearing the field on each new view makes the next onResume rebuild the chat against the
        // freshly inflated rootView.
        chatLayout = null;

        return rootView;
    }

    /**
     * Needs rootView inflated and chatInfo non-null. onResume checks chatInfo before calling this.
     */
    private void initView() {
        chatLayout = rootView.findViewById(R.id.chat_layout);
        // 单聊组件的默认UI和交互初始化
        chatLayout.initDefault();
        // 为聊天组件传入会话信息
        chatLayout.setChatInfo(chatInfo);
        // 为聊天组件设置标题栏
        titleBar = chatLayout.getTitleBar();
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        // 类型1为单聊
        if (chatInfo.getType() == 1) {
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {

            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {

                chatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when the chat was never set up, for example when no ChatInfo argument was
        // supplied.
        if (null != chatLayout) {
            chatLayout.exitChat();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Already set up, so a return from another screen does not initialize the layout or add
        // listeners a second time.
        if (null != chatLayout) {
            return;
        }
        // 初始化聊天面板
        chatInfo = (ChatInfo) getArguments().getSerializable("chatInfo");
        // With no ChatInfo the fragment stays as an uninitialized empty layout.
        if (null == chatInfo) {
           return;
        }
        initView();
        // Must come after initView, because it is given the chatLayout that initView assigns.
        new CustomMessageManager(getActivity()).setupLayout(chatLayout);
    }
}
