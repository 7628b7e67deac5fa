/*
 * Shows one week of days as a horizontal strip, with previous/next week buttons and a date label
 * that opens a calendar popup. setData is the central path: it asks DateUtils for the week holding
 * a date, fills the adapter, picks the selected day and notifies OnSelectListener. The arrow
 * buttons and the popup both feed a new date back into setData, while tapping a day only moves the
 * selection inside the current week. selectedDate is the state every path reads or writes, so
 * setData should run once before the arrows are used.
 */
package com.melverel.calendarlib.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.calendar.adapter.DataAdapter2;
import com.melverel.calendarlib.R;

import lib.calendar.base.bean.DayBean;
import lib.calendar.base.util.DateUtils;
import lib.calendar.base.widget.CalendarPopupWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DataView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, DataAdapter2.OnItemClickListener {
    public DataAdapter2 adapter;
    public TextView frontWeekView;
    public TextView nextWeekView;
    public TextView dayTextView;
    public RecyclerView recyclerView;
    /**
     * The list the adapter was built with, so setData clears and refills it in place rather than
     * assigning a new list.
     */
    public ArrayList<DayBean> dayItems;
    public OnSelectListener selectListener;
    public CalendarPopupWindow popup;
    public String selectedDate;//选中中的日期
    public String datePattern = "yyyy-MM-dd";
    /**
     * Week returned by DateUtils, replaced on every setData and indexed by the same positions as
     * dayItems.
     */
    public ArrayList<DayBean> dayList;

    public DataView(Context context) {
        this(context, null);
    }

    public DataView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        dayItems = new ArrayList<>();
        dayList = new ArrayList<>();

        //Inflate XML
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.view_data, null, false);
        frontWeekView = (TextView) contentView.findViewById(R.id.front_week);
        frontWeekView.setOnClickListener(this);
        nextWeekView = (TextView) contentView.findViewById(R.id.next_week);
        nextWeekView.setOnClickListener(this);

        dayTextView = contentView.findViewById(R.id.now_day);
        dayTextView.setOnClickListener(this);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new DataAdapter2(dayItems);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        addView(contentView);
    }

    /**
     * These static accessors let the anonymous date listener in showDatePopup read the pattern and
     * the current popup.
     */
    public static String getDatePattern(com.melverel.calendarlib.view.DataView context) {
        return context.datePattern;
    }

    public static CalendarPopupWindow getPopup(com.melverel.calendarlib.view.DataView context) {
        return context.popup;
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        // Both arrows shift selectedDate by whole weeks and rebuild through setData; if the
        // shifted date appears in the new week, setData selects it again.
        if (clickId == frontWeekView.getId()) {
            //上周
            setData(DateUtils.addDays(selectedDate, -7));
        } else if (clickId == nextWeekView.getId()) {
            //下周
            setData(DateUtils.addDays(selectedDate, 7));
        } else if (clickId == dayTextView.getId()) {
            //日历UI
            showDatePopup(this);
        }
    }

    /**
     * Same handling as the adapter callback below; position indexes both dayItems and dayList,
     * which hold the same days after setData.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //更新数据
        selectedDate = dayItems.get(position).date;
        dayTextView.setText(selectedDate);
        adapter.setSelectedPosition(position);
        if (selectListener != null) {
            selectListener.onDaySelected(dayList.get(position));
        }
    }

    public void setData(String nowDate) {
        dayItems.clear();
        dayList.clear();
        // The label first shows the raw argument, even when it is empty; a matching or fallback
        // day below may overwrite it.
        dayTextView.setText(nowDate);
        if (TextUtils.isEmpty(nowDate)) {
            nowDate = DateUtils.getToday(datePattern);
        }
        // A null or empty result leaves dayItems empty and skips notifyDataSetChanged.
        dayList = DateUtils.getWeekDays(nowDate);
        if (dayList != null && dayList.size() > 0) {
            dayItems.addAll(dayList);
            for (int i = 0; i < dayList.size(); i++) {
                // This is an exact string match, so nowDate must use the same format as DateUtils'
                // dates; with seven days and the third matching, position 2 is selected and the
                // listener receives that bean.
                if (nowDate.equals(dayList.get(i).date)) {
                    adapter.setSelectedPosition(i);
                    selectedDate = dayList.get(i).date;
                    dayTextView.setText(selectedDate);
                    if (selectListener != null) {
                        selectListener.onDaySelected(dayList.get(i));
                    }
                }
            }
            // Falls back to the first day only when selectedDate has never been set; it is not
            // cleared at the top, so an earlier selection skips this branch.
            if (TextUtils.isEmpty(selectedDate)) {
                adapter.setSelectedPosition(0);
                selectedDate = dayList.get(0).date;
                dayTextView.setText(dayList.get(0).date);
                if (selectListener != null) {
                    selectListener.onDaySelected(dayList.get(0));
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    //日历UI
    public void showDatePopup(final View anchor) {
        popup = new CalendarPopupWindow(getContext(), selectedDate);
        // 设置弹出窗体可点击
        popup.setFocusable(true);

        // 点击外部，窗体消失
        popup.setOutsideTouchable(true);
        // The background is set together with outside touch so that a tap outside the window can
        // close it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        // A negative y offset equal to this view's height moves the popup up over the strip; with
        // the view itself as anchor, the popup's top lines up with the view's top.
        popup.showAsDropDown(anchor, 0, -this.getHeight());
        popup.setOnDateSelectedListener(new CalendarPopupWindow.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String date) {
                SimpleDateFormat sdf = new SimpleDateFormat(getDatePattern(com.melverel.calendarlib.view.DataView.this));
                try {
                    // Both dates are parsed with datePattern, so with yyyy-MM-dd they compare as
                    // midnights and today itself passes; only earlier days are rejected, and the
                    // popup stays open.
                    if (sdf.parse(date).getTime() < sdf.parse(DateUtils.getToday(getDatePattern(com.melverel.calendarlib.view.DataView.this))).getTime()) {
                        Toast.makeText(anchor.getContext().getApplicationContext(), "不能选择此日期", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                setData(date);
                // Dismisses through the field, which holds the popup created by the latest
                // showDatePopup call.
                getPopup(com.melverel.calendarlib.view.DataView.this).dismiss();
            }
        });
    }

    /**
     * Adapter callback; the bean argument is not used, and the day is read by position instead.
     */
    @Override
    public void onItemClick(DayBean bean, int position) {
        selectedDate = dayItems.get(position).date;
        dayTextView.setText(selectedDate);
        adapter.setSelectedPosition(position);
        if (selectListener != null) {
            selectListener.onDaySelected(dayList.get(position));
        }
    }

    /**
     * Receives the chosen DayBean whenever setData or a tap changes the selection.
     */
    public interface OnSelectListener {
        void onDaySelected(DayBean dayItem);
    }
}
