// Stand-in for Tencent IM TUIKit 5.x, which Maven Central does not serve: only the members this app calls.
// No IM server is reached: conversations and sent messages are kept in this process (see TUIKit).
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A bar with a back mark on the left, the title in the middle and a more mark on the right. */
public class TitleBarLayout extends LinearLayout {
    private final TextView left;
    private final TextView title;
    private final TextView right;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        left = addText("‹", 0);
        title = addText("", 1);
        title.setGravity(Gravity.CENTER);
        right = addText("⋯", 0);
    }

    private TextView addText(String text, float weight) {
        TextView view = new TextView(getContext());
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        view.setTextSize(18);
        view.setText(text);
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        right.setOnClickListener(listener);
    }
}
