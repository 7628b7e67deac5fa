// Stand-in for Tencent IM TUIKit 5.x, which Maven Central does not serve: only the members this app calls.
// No IM server is reached: conversations and sent messages are kept in this process (see TUIKit).
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import java.io.Serializable;

public class ChatInfo implements Serializable {
    /** 1 one-to-one, 2 group. */
    private int type = 1;
    private String id;
    private String chatName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }
}
