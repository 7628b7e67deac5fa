// Stand-in for Tencent IM TUIKit 5.x, which Maven Central does not serve: only the members this app calls.
// No IM server is reached: conversations and sent messages are kept in this process (see TUIKit).
package com.tencent.qcloud.tim.uikit.component.action;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Rows of a pop-up menu, one text row per action. */
public class PopDialogAdapter extends BaseAdapter {
    private List<PopMenuAction> data = new ArrayList<>();

    public void setDataSource(List<PopMenuAction> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PopMenuAction getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        view.setText(getItem(position).getActionName());
        return view;
    }
}
