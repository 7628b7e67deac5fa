/*
 * Parses and formats "yyyy-MM-dd" strings through Calendar, in the default locale, for day offsets
 * and for building a Sunday-first week of DayBean items.
 */
package lib.calendar.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lib.calendar.base.bean.DayBean;

/**
 * Date arithmetic of the calendar library on "yyyy-MM-dd" strings.
 */
public final class DateUtils {
    public static final String PATTERN = "yyyy-MM-dd";

    private DateUtils() {
    }

    public static String getToday(String pattern) {
        // Formats the current time with the caller's pattern, not PATTERN.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * The date the given number of days after date (before it when days is negative).
     */
    public static String addDays(String date, int days) {
        Calendar calendar = parse(date);
        // Adding to DAY_OF_MONTH carries into month and year.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(calendar);
    }

    /**
     * The seven days of the week holding date, Sunday first.
     */
    public static ArrayList<DayBean> getWeekDays(String date) {
        Calendar calendar = parse(date);
        // SUNDAY is 1, so a Wednesday (4) moves back 3 days and a Sunday stays put.
        calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
        ArrayList<DayBean> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // MONTH is 0-based in Calendar, hence the +1; the weekday stays 1 to 7.
            days.add(new DayBean(format(calendar), calendar.get(Calendar.DAY_OF_WEEK),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    public static Calendar parse(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(PATTERN, Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            // Unparseable text becomes an IllegalArgumentException carrying the text.
            throw new IllegalArgumentException(date, e);
        }
        return calendar;
    }

    public static String format(Calendar calendar) {
        // The time of day is dropped, so two calendars on the same day give equal strings.
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(calendar.getTime());
    }
}
