// Stand-in for the zyyoona7 WheelView / PickerView 1.x, which Maven Central does not serve: only the members this app calls.
package com.zyyoona7.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Up to three wheels side by side. setData fills them independently; setLinkageData makes the
 * second wheel show the children of the first one's item, and the third those of the second.
 * Wheels without data are hidden and report position -1 and null data.
 */
public class OptionsPickerView<T> extends LinearLayout {
    private final List<WheelView<T>> wheels = new ArrayList<>();
    private List<List<T>> linked2;
    private List<List<List<T>>> linked3;

    public OptionsPickerView(Context context) {
        this(context, null);
    }

    public OptionsPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        WheelView.OnItemSelectedListener<T> follow = new WheelView.OnItemSelectedListener<T>() {
            @Override
            public void onItemSelected(WheelView<T> wheelView, T data, int position) {
                if (linked2 != null && wheelView != wheels.get(2)) follow(wheelView == wheels.get(0));
            }
        };
        for (int i = 0; i < 3; i++) {
            WheelView<T> wheel = new WheelView<>(context);
            wheel.setOnItemSelectedListener(follow);
            wheels.add(wheel);
            addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setData(null, null, null);
    }

    public void setData(List<T> data1) {
        setData(data1, null, null);
    }

    public void setData(List<T> data1, List<T> data2) {
        setData(data1, data2, null);
    }

    public void setData(List<T> data1, List<T> data2, List<T> data3) {
        linked2 = null;
        linked3 = null;
        List<List<T>> all = Arrays.asList(data1, data2, data3);
        for (int i = 0; i < 3; i++) fill(wheels.get(i), all.get(i));
    }

    public void setLinkageData(List<T> data1, List<List<T>> data2) {
        setLinkageData(data1, data2, null);
    }

    public void setLinkageData(List<T> data1, List<List<T>> data2, List<List<List<T>>> data3) {
        linked2 = data2;
        linked3 = data3;
        fill(wheels.get(0), data1);
        follow(true);
    }

    /** Refills the linked wheels after the first (or, if first is false, the second) one moved. */
    private void follow(boolean first) {
        int p1 = wheels.get(0).getSelectedItemPosition();
        if (first) fill(wheels.get(1), linked2 != null && p1 >= 0 && p1 < linked2.size() ? linked2.get(p1) : null);
        int p2 = wheels.get(1).getSelectedItemPosition();
        fill(wheels.get(2), linked3 != null && p1 >= 0 && p1 < linked3.size() && p2 >= 0
                && p2 < linked3.get(p1).size() ? linked3.get(p1).get(p2) : null);
    }

    private void fill(WheelView<T> wheel, List<T> data) {
        wheel.setData(data);
        wheel.setVisibility(data == null || data.isEmpty() ? GONE : VISIBLE);
    }

    private T data(int i) {
        WheelView<T> wheel = wheels.get(i);
        return wheel.getVisibility() == VISIBLE ? wheel.getSelectedItemData() : null;
    }

    private int position(int i) {
        WheelView<T> wheel = wheels.get(i);
        return wheel.getVisibility() == VISIBLE ? wheel.getSelectedItemPosition() : -1;
    }

    public T getOpt1SelectedData() {
        return data(0);
    }

    public T getOpt2SelectedData() {
        return data(1);
    }

    public T getOpt3SelectedData() {
        return data(2);
    }

    public int getOpt1SelectedPosition() {
        return position(0);
    }

    public int getOpt2SelectedPosition() {
        return position(1);
    }

    public int getOpt3SelectedPosition() {
        return position(2);
    }

    public void setVisibleItems(int visibleItems) {
        for (WheelView<T> w : wheels) w.setVisibleItems(visibleItems);
    }

    public void setResetSelectedPosition(boolean reset) {
        for (WheelView<T> w : wheels) w.setResetSelectedPosition(reset);
    }

    public void setDrawSelectedRect(boolean draw) {
        for (WheelView<T> w : wheels) w.setDrawSelectedRect(draw);
    }

    public void setSelectedRectColor(int color) {
        for (WheelView<T> w : wheels) w.setSelectedRectColor(color);
    }

    public void setNormalItemTextColor(int color) {
        for (WheelView<T> w : wheels) w.setNormalItemTextColor(color);
    }

    public void setTextSize(float textSize, boolean isSp) {
        for (WheelView<T> w : wheels) w.setTextSize(textSize, isSp);
    }
}
