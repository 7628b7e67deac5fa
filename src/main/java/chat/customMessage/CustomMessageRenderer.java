/*
 * Builds the view for an accepted custom message and makes a tap on it open the message link.
 * renderCustomMessage inflates a layout through the application instance, attaches it to the
 * message container, and shows the payload text, or a fallback notice when data is null. On click,
 * the link is launched as a browsable VIEW intent only when its scheme is http or https.
 * Otherwise, as with null data, a short toast appears.
 */
package chat.customMessage;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.pelrinia.yoga.R;
import cn.pelrinia.yoga.app.MyApplication;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class CustomMessageRenderer {
    public static final String TAG = "d";

    public static String getTag() {
        return TAG;
    }

    public static void renderCustomMessage(ICustomMessageViewGroup parent, final CustomMessageData data) {
        // A null root with attachToRoot false leaves the view unattached until
        // addMessageContentView places it.
        View customView = LayoutInflater.from(MyApplication.instance).inflate(R.layout.layout_test_custom_message, null, false);
        // 添加自定义消息View到容器中
        parent.addMessageContentView(customView);
        TextView textView = customView.findViewById(R.id.test_custom_message_tv);
        if (data == null) {
            textView.setText("不支持的自定义消息");
        } else {
            textView.setText(data.text);
        }
        customView.setClickable(true);
        customView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    CustomMessageRenderer.getTag();
                    ToastUtil.toastShortMessage("不支持的自定义消息");
                    return;
                }
                // 打开浏览器
                Intent action = new Intent();
                action.setAction("android.intent.action.VIEW");
                Uri contentUrl = Uri.parse(data.link);
                String scheme = contentUrl.getScheme();
                // The comparison ignores case, so an HTTPS link passes. A link with no scheme
                // gives a null scheme, fails both checks and is rejected.
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    CustomMessageRenderer.getTag();
                    ToastUtil.toastShortMessage("不支持的自定义消息");
                    return;
                }
                action.addCategory(Intent.CATEGORY_BROWSABLE);
                action.setData(contentUrl);
                // Starting an activity from the application context rather than an Activity needs
                // this flag.
                action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.instance.startActivity(action);
            }
        });

    }

}
