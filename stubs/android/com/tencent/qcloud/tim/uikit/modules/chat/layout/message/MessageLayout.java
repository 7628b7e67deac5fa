// Stand-in for Tencent IM TUIKit 5.x, which Maven Central does not serve: only the members this app calls.
// No IM server is reached: conversations and sent messages are kept in this process (see TUIKit).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The messages of one chat, own ones on the right; it follows the store while attached. */
public class MessageLayout extends RecyclerView {
    private final Runnable refresh = () -> {
        getAdapter().notifyDataSetChanged();
        scrollToPosition(messages().size() - 1);
    };
    private ChatInfo chatInfo;
    private OnItemClickListener onItemClickListener;
    private IOnCustomMessageDrawListener onCustomMessageDrawListener;

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                int pad = dp(8);
                row.setPadding(pad, pad / 2, pad, pad / 2);
                row.addView(new Bubble(parent.getContext()));
                return new ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                bind((LinearLayout) holder.itemView, holder, messages().get(position));
            }

            @Override
            public int getItemCount() {
                return messages().size();
            }
        });
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private List<MessageInfo> messages() {
        return chatInfo == null ? new ArrayList<>() : TUIKit.getMessages(chatInfo.getId());
    }

    private void bind(LinearLayout row, ViewHolder holder, MessageInfo info) {
        row.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
        Bubble bubble = (Bubble) row.getChildAt(0);
        bubble.removeAllViews();
        bubble.setBackgroundColor(info.isSelf() ? 0xFFC5E1FF : Color.WHITE);
        V2TIMMessage timMessage = info.getTimMessage();
        if (onCustomMessageDrawListener != null && timMessage != null
                && timMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            onCustomMessageDrawListener.onDraw(bubble, info);
        } else {
            // Every message other than a custom one shows as its extra string in plain text. This
            // stub draws no image, voice, video or file content, which TUIKit gives their own
            // views.
            TextView text = new TextView(getContext());
            text.setText(info.getExtra());
            bubble.addMessageContentView(text);
        }
        // Positions count from 1, after the list's header row, as the callers expect.
        bubble.setOnLongClickListener(v -> {
            if (onItemClickListener != null) {
                // Only the bubble takes touches, and no avatar is drawn, so onUserIconClick is
                // never called here. TUIKit's message rows show the sender's avatar and report
                // taps on it through that method.
                onItemClickListener.onMessageLongClick(v, holder.getAdapterPosition() + 1, info);
            }
            return true;
        });
    }

    /** Shows the chat this layout lists. */
    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        refresh.run();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        onCustomMessageDrawListener = listener;
        getAdapter().notifyDataSetChanged();
    }

    /** A menu to copy or delete the message at {@code index}, shown over {@code view}. */
    public void showItemPopMenu(int index, MessageInfo messageInfo, View view) {
        PopMenuAction copy = new PopMenuAction();
        copy.setActionName("复制");
        copy.setActionClickListener((position, data) -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("message", ((MessageInfo) data).getExtra()));
        });
        PopMenuAction delete = new PopMenuAction();
        delete.setActionName("删除");
        delete.setActionClickListener((position, data) -> TUIKit.removeMessage(chatInfo.getId(), (MessageInfo) data));
        List<PopMenuAction> actions = Arrays.asList(copy, delete);
        ListView list = new ListView(getContext());
        PopDialogAdapter adapter = new PopDialogAdapter();
        list.setAdapter(adapter);
        adapter.setDataSource(actions);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        PopupWindow[] popup = new PopupWindow[1];
        list.setOnItemClickListener((parent, item, which, id) -> {
            actions.get(which).getActionClickListener().onActionClick(index, messageInfo);
            popup[0].dismiss();
        });
        popup[0] = PopWindowUtil.popupWindow(list, this, location[0], location[1]);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TUIKit.watch(refresh, true);
        refresh.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        TUIKit.watch(refresh, false);
        super.onDetachedFromWindow();
    }

    private static class Bubble extends FrameLayout implements ICustomMessageViewGroup {
        Bubble(Context context) {
            super(context);
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
        }

        @Override
        public void addMessageContentView(View view) {
            addView(view);
        }
    }
}
