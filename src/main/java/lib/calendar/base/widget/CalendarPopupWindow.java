/*
 * Wraps a CalendarView in a full-width popup, moves it to the given day when one is given, and
 * reports each tapped day as a "yyyy-MM-dd" string to the listener set last.
 */
package lib.calendar.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.PopupWindow;

import java.util.Calendar;

import lib.calendar.base.util.DateUtils;

/**
 * Month calendar in a popup, opened on the given "yyyy-MM-dd" date. A tapped day is reported as
 * "yyyy-MM-dd" through OnDateSelectedListener.
 */
public class CalendarPopupWindow extends PopupWindow {
    private OnDateSelectedListener listener;

    public CalendarPopupWindow(Context context, String selectedDate) {
        super(new CalendarView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        CalendarView calendarView = (CalendarView) getContentView();
        calendarView.setBackgroundColor(Color.WHITE);
        // Null or empty leaves the calendar on its default day.
        if (!TextUtils.isEmpty(selectedDate)) {
            calendarView.setDate(DateUtils.parse(selectedDate).getTimeInMillis());
        }
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    Calendar day = Calendar.getInstance();
                    // CalendarView's month is 0-based like Calendar's, so it passes through
                    // unchanged. The current time of day is kept, but format drops it.
                    day.set(year, month, dayOfMonth);
                    // A tap with no listener set is not reported.
                    listener.onDateSelected(DateUtils.format(day));
                }
            }
        });
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(String date);
    }
}
