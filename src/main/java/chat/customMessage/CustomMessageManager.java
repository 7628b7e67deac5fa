/*
 * Connects custom chat messages to the renderer and trims the chat input bar. setupLayout installs
 * a CustomDrawListener on the message list and turns off video recording, voice input and file
 * sending. For each custom element drawn, the listener decodes its bytes as JSON into
 * CustomMessageData and hands accepted payloads to CustomMessageRenderer. Rejected or unreadable
 * payloads add no view.
 */
package chat.customMessage;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class CustomMessageManager {
    public static final String TAG = "a";

    public Context context;

    public CustomMessageManager(Context context) {
        this.context = context;
    }

    public static String getTag() {
        return TAG;
    }

    public void setupLayout(ChatLayout chatLayout) {
        // 自定义消息绘制
        chatLayout.getMessageLayout().setOnCustomMessageDrawListener(new CustomDrawListener());

        // 自定义输入框按钮
        InputLayout inputLayout = chatLayout.getInputLayout();
        inputLayout.disableVideoRecordAction(true);
        inputLayout.disableAudioInput(true);
        inputLayout.disableSendFileAction(true);
    }

    public class CustomDrawListener implements IOnCustomMessageDrawListener {
        @Override
        public void onDraw(ICustomMessageViewGroup parent, final MessageInfo messageInfo) {
            // Non-custom elements return here before the custom element is read, so other message
            // types get no view from this listener.
            if (messageInfo.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }

            V2TIMCustomElem v2TIMCustomElem = messageInfo.getTimMessage().getCustomElem();

            // 自定义消息JSON数据解析
            CustomMessageData data = null;
            try {
                // The bytes become a String in the platform default charset, which is UTF-8 on
                // Android. Malformed JSON throws and is logged, and an empty payload makes Gson
                // return null; both leave data null.
                data = new Gson().fromJson(new String(v2TIMCustomElem.getData()), CustomMessageData.class);
            } catch (Exception e) {
                // the message is built and logged
                CustomMessageManager.getTag();
                String message = "invalid json: " + new String(v2TIMCustomElem.getData()) + " " + e.getMessage();
                Log.e(CustomMessageManager.getTag(), message, e);
            }
            // Accepted payloads are version 1 of any type, or version 4 whose type is text_link.
            // Keys missing from the JSON keep the field defaults, so {"d":4} renders with the
            // default type. A payload without "d" stays at version 0 and is rejected.
            if (data == null) {
                CustomMessageManager.getTag();
                String message = "No Custom Data: " + new String(v2TIMCustomElem.getData());
            } else if (data.version == 1 || (data.version == 4 && data.type.equals("text_link"))) {
                // 支持的消息
                CustomMessageRenderer.renderCustomMessage(parent, data);
            } else {
                // 不支持的消息
                CustomMessageManager.getTag();
                String message = "unsupported version: " + data;
            }
        }
    }
}
