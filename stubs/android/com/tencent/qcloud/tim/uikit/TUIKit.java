// Stand-in for Tencent IM TUIKit 5.x, which Maven Central does not serve: only the members this app calls.
// No IM server is reached: conversations and sent messages are kept in this process (see TUIKit).
package com.tencent.qcloud.tim.uikit;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TUIKit {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<ConversationInfo> CONVERSATIONS = new ArrayList<>();
    private static final Map<String, List<MessageInfo>> MESSAGES = new HashMap<>();
    private static final List<Runnable> WATCHERS = new ArrayList<>();
    private static String loginUser;

    public static void login(String userId, String userSig, IUIKitCallBack callBack) {
        loginUser = userId;
        MAIN.post(() -> callBack.onSuccess(null));
    }

    public static void logout(IUIKitCallBack callBack) {
        loginUser = null;
        MAIN.post(() -> callBack.onSuccess(null));
    }

    public static void unInit() {
        loginUser = null;
    }

    public static String getLoginUser() {
        return loginUser;
    }

    // The store below is used on the main thread only. It outlives logout, as messages on a server would.

    /** Conversations, pinned ones first, then the latest message first. */
    public static List<ConversationInfo> getConversations() {
        return CONVERSATIONS;
    }

    public static List<MessageInfo> getMessages(String chatId) {
        List<MessageInfo> messages = MESSAGES.get(chatId);
        if (messages == null) {
            messages = new ArrayList<>();
            MESSAGES.put(chatId, messages);
        }
        return messages;
    }

    /** Adds a sent message to its chat and the chat to the conversation list. */
    public static void addMessage(ChatInfo chat, MessageInfo message) {
        getMessages(chat.getId()).add(message);
        ConversationInfo conversation = null;
        for (ConversationInfo info : CONVERSATIONS) {
            if (Objects.equals(info.getId(), chat.getId())) {
                conversation = info;
            }
        }
        if (conversation == null) {
            conversation = new ConversationInfo();
            conversation.setId(chat.getId());
            conversation.setTitle(chat.getChatName());
            conversation.setGroup(chat.getType() == 2);
            CONVERSATIONS.add(conversation);
        }
        conversation.setLastMessage(message);
        changed();
    }

    public static void removeMessage(String chatId, MessageInfo message) {
        List<MessageInfo> messages = getMessages(chatId);
        messages.remove(message);
        for (ConversationInfo info : CONVERSATIONS) {
            if (Objects.equals(info.getId(), chatId)) {
                info.setLastMessage(messages.isEmpty() ? null : messages.get(messages.size() - 1));
            }
        }
        changed();
    }

    public static void removeConversation(ConversationInfo conversation) {
        CONVERSATIONS.remove(conversation);
        MESSAGES.remove(conversation.getId());
        changed();
    }

    /** Re-sorts the conversations and tells the views showing the store. */
    public static void changed() {
        Collections.sort(CONVERSATIONS, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1)
                : Long.compare(b.getLastMessageTime(), a.getLastMessageTime()));
        for (Runnable watcher : new ArrayList<>(WATCHERS)) {
            watcher.run();
        }
    }

    public static void watch(Runnable watcher, boolean on) {
        if (on) {
            WATCHERS.add(watcher);
        } else {
            WATCHERS.remove(watcher);
        }
    }
}
