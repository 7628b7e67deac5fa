// Stand-in for the zyyoona7 WheelView / PickerView 1.x, which Maven Central does not serve: only the members this app calls.
package com.zyyoona7.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Year, month and day wheels. Months and days follow the chosen year and month and never pass
 * the max date; it starts on today's date.
 */
public class DatePickerView extends LinearLayout {
    private static final int MIN_YEAR = 1900;

    private final WheelView<Integer> yearWv;
    private final WheelView<Integer> monthWv;
    private final WheelView<Integer> dayWv;
    private final List<TextView> labels = new ArrayList<>();
    private final Calendar max = Calendar.getInstance();

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        max.set(2100, Calendar.DECEMBER, 31);
        yearWv = addWheel("年");
        monthWv = addWheel("月");
        dayWv = addWheel("日");
        WheelView.OnItemSelectedListener<Integer> follow = new WheelView.OnItemSelectedListener<Integer>() {
            @Override
            public void onItemSelected(WheelView<Integer> wheelView, Integer data, int position) {
                update();
            }
        };
        yearWv.setOnItemSelectedListener(follow);
        monthWv.setOnItemSelectedListener(follow);
        Calendar today = Calendar.getInstance();
        select(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    private WheelView<Integer> addWheel(String label) {
        WheelView<Integer> wheel = new WheelView<>(getContext());
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView text = new TextView(getContext());
        text.setText(label);
        labels.add(text);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return wheel;
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) list.add(i);
        return list;
    }

    private static int valueOf(WheelView<Integer> wheel, int fallback) {
        Integer value = wheel.getSelectedItemData();
        return value == null ? fallback : value;
    }

    private static void show(WheelView<Integer> wheel, List<Integer> values, int value) {
        wheel.setData(values);
        wheel.setSelectedItemPosition(Math.min(value, values.get(values.size() - 1)) - values.get(0));
    }

    /** Fills the wheels for this date, clamped to the max date. */
    private void select(int year, int month, int day) {
        int maxYear = max.get(Calendar.YEAR);
        show(yearWv, range(MIN_YEAR, maxYear), year);
        year = valueOf(yearWv, maxYear);
        int lastMonth = year == maxYear ? max.get(Calendar.MONTH) + 1 : 12;
        show(monthWv, range(1, lastMonth), month);
        month = valueOf(monthWv, 1);
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, 1);
        int lastDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == maxYear && month == lastMonth) lastDay = Math.min(lastDay, max.get(Calendar.DAY_OF_MONTH));
        show(dayWv, range(1, lastDay), day);
    }

    private void update() {
        select(valueOf(yearWv, MIN_YEAR), valueOf(monthWv, 1), valueOf(dayWv, 1));
    }

    public void setMaxDate(Date maxDate) {
        max.setTime(maxDate);
        update();
    }

    /** The chosen date as yyyy-MM-dd. */
    public String getSelectedDate() {
        return String.format(Locale.US, "%04d-%02d-%02d", valueOf(yearWv, MIN_YEAR), valueOf(monthWv, 1), valueOf(dayWv, 1));
    }

    public WheelView<Integer> getYearWv() {
        return yearWv;
    }

    public WheelView<Integer> getMonthWv() {
        return monthWv;
    }

    public WheelView<Integer> getDayWv() {
        return dayWv;
    }

    public void setShowLabel(boolean showLabel) {
        for (TextView label : labels) label.setVisibility(showLabel ? VISIBLE : GONE);
    }

    public void setTextSize(float textSize, boolean isSp) {
        for (WheelView<Integer> w : wheels()) w.setTextSize(textSize, isSp);
        for (TextView label : labels) label.setTextSize(isSp ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setLineSpacing(float lineSpacing, boolean isDp) {
        for (WheelView<Integer> w : wheels()) w.setLineSpacing(lineSpacing, isDp);
    }

    public void setDividerHeight(float dividerHeight, boolean isDp) {
        for (WheelView<Integer> w : wheels()) w.setDividerHeight(dividerHeight, isDp);
    }

    public void setShowDivider(boolean showDivider) {
        for (WheelView<Integer> w : wheels()) w.setShowDivider(showDivider);
    }

    public void setDividerType(int dividerType) {
        for (WheelView<Integer> w : wheels()) w.setDividerType(dividerType);
    }

    public void setDividerColor(int dividerColor) {
        for (WheelView<Integer> w : wheels()) w.setDividerColor(dividerColor);
    }

    public void setResetSelectedPosition(boolean reset) {
        for (WheelView<Integer> w : wheels()) w.setResetSelectedPosition(reset);
    }

    private List<WheelView<Integer>> wheels() {
        List<WheelView<Integer>> list = new ArrayList<>();
        list.add(yearWv);
        list.add(monthWv);
        list.add(dayWv);
        return list;
    }
}
