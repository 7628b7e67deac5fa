/*
 * Converts between epoch times, Date objects and display strings: fixed and custom-pattern
 * formatting, parsing of full date-times, hour arithmetic, relative phrases counting units before
 * or after now, and a countdown to a start/end window. Each formatting call builds its own
 * SimpleDateFormat, so no formatter instance is shared between threads, and every pattern uses the
 * default locale and time zone. The relative-time methods share the MILLIS_PER_* ladder and test
 * it from the largest unit down.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * 每个时间单位的毫秒数
     */
    public static final long MILLIS_PER_MINUTE = 60 * 1000;

    public static final long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;

    public static final long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

    /**
     * A month is taken as 31 days, so a year here is 12 × 31 = 372 days; relative phrases use
     * these fixed lengths, not calendar months.
     */
    public static final long MILLIS_PER_MONTH = 31 * MILLIS_PER_DAY;

    public static final long MILLIS_PER_YEAR = 12 * MILLIS_PER_MONTH;

    /**
     * 日期格式化用
     */
    public static final String FORMAT_FULL_DATETIME = "yyyy-MM-dd HH:mm:ss";

    public static final String FORMAT_DATE = "yyyy-MM-dd";

    public static final String FORMAT_MINUTE = "yyyy-MM-dd HH:mm";

    public static final String FORMAT_TIME = "HH:mm:ss";
    public static final String FORMAT_HOUR_MINUTE = "HH:mm";

    public static final String FORMAT_DAY = "d";

    public static final String FORMAT_MONTH = "yyyy-MM";
    public static final String FORMAT_MONTH_DAY_HOUR_MINUTE = "MM.dd HH:mm";

    /**
     * Null gives null. The age t is tested against units from year down to minute with strict >,
     * and the count is truncated: 90 minutes gives 5,400,000 / 3,600,000 = 1 hour. Anything up to
     * a minute, including exactly 60,000 ms or a future date, falls through to 刚刚.
     */
    public static String formatRelativeTime(Date dt) {
        if (dt == null) return null;
        long t = new Date().getTime() - dt.getTime();
        if (t > MILLIS_PER_YEAR) return t / MILLIS_PER_YEAR + "年前";
        if (t > MILLIS_PER_MONTH) return t / MILLIS_PER_MONTH + "个月前";
        if (t > MILLIS_PER_DAY) return t / MILLIS_PER_DAY + "天前";
        if (t > MILLIS_PER_HOUR) return t / MILLIS_PER_HOUR + "个小时前";
        if (t > MILLIS_PER_MINUTE) return t / MILLIS_PER_MINUTE + "分钟前";
        return "刚刚";
    }

    public static String formatDate(long millis) {
        return new SimpleDateFormat(FORMAT_DATE).format(new Date(millis));
    }

    public static String formatChineseMonthDay(long millis) {
        return new SimpleDateFormat("MM月dd日").format(new Date(millis));
    }


    public static String formatChineseDate(long millis) {
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(millis));
    }


    public static String formatHourMinute(long millis) {
        return new SimpleDateFormat(FORMAT_HOUR_MINUTE).format(new Date(millis));
    }

    /**
     * Same ladder as formatRelativeTime, but the input is a seconds timestamp multiplied by 1000
     * first; 0 is treated as no value and gives null.
     */
    public static String formatRelativeSeconds(long secondsTime) {
        if (secondsTime == 0) return null;
        long t = new Date().getTime() - secondsTime * 1000;
        if (t > MILLIS_PER_YEAR) return t / MILLIS_PER_YEAR + "年前";
        if (t > MILLIS_PER_MONTH) return t / MILLIS_PER_MONTH + "个月前";
        if (t > MILLIS_PER_DAY) return t / MILLIS_PER_DAY + "天前";
        if (t > MILLIS_PER_HOUR) return t / MILLIS_PER_HOUR + "个小时前";
        if (t > MILLIS_PER_MINUTE) return t / MILLIS_PER_MINUTE + "分钟前";
        return "刚刚";
    }

    /**
     * 用于表示某个特定节点时间与当前时间的时间差
     *
     * @param secondsTime 秒级时间戳
     * @return 为0时返回null；早于当前时间返回“x…前”，晚于当前时间返回“x…后”，一分钟以内返回“刚刚”或“准备”
     */
    public static String formatSignedRelativeSeconds(long secondsTime) {
        if (secondsTime == 0) return null;
        // ok marks a past target, and the gap is made positive so one ladder serves both
        // directions. A target two days ahead gives 172,800,000 ms, over a day, so 2天后.
        long t = secondsTime * 1000 - new Date().getTime();
        boolean ok = t < 0;
        if (ok) {
            t *= -1;
        }
        if (t > MILLIS_PER_YEAR) return t / MILLIS_PER_YEAR + (ok ? "年前" : "年后");
        if (t > MILLIS_PER_MONTH) return t / MILLIS_PER_MONTH + (ok ? "个月前" : "个月后");
        if (t > MILLIS_PER_DAY) return t / MILLIS_PER_DAY + (ok ? "天前" : "天后");
        if (t > MILLIS_PER_HOUR) return t / MILLIS_PER_HOUR + (ok ? "个小时前" : "个小时后");
        if (t > MILLIS_PER_MINUTE) return t / MILLIS_PER_MINUTE + (ok ? "分钟前" : "分钟后");
        return ok ? "刚刚" : "准备";
    }


    /**
     * Fractional hours work: 1.5 adds 5,400,000 ms, with the cast dropping any sub-millisecond
     * rest. A null date or negative hours returns the argument itself.
     */
    public static Date plusHours(Date date, double hours) {
        if (date == null || hours < 0) return date;
        return new Date(date.getTime() + (long) (hours * 60 * 60 * 1000));
    }

    public static Date minusHours(Date date, double hours) {
        if (date == null || hours < 0) return date;
        return new Date(date.getTime() - (long) (hours * 60 * 60 * 1000));
    }

    public static String formatMonthDayTime(long millis) {
        return new SimpleDateFormat("MM月dd日  HH:mm").format(new Date(millis));
    }

    /**
     * A string that fails to parse yields null instead of an exception; the default lenient
     * formatter lets out-of-range fields roll over.
     */
    public static Date parseDateTime(String dateTime) {
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat(FORMAT_FULL_DATETIME);
        Date dateTimeDate = null;
        try {
            dateTimeDate = dateTimeFormat.parse(dateTime);
        } catch (ParseException e) {
        }
        return dateTimeDate;
    }

    public static String formatMillis(long millis, String format) {
        return new SimpleDateFormat(format).format(new Date(millis));
    }

    /**
     * 根据格式格式化某个时间
     *
     * @param date   时间
     * @param format 格式
     * @return 格式化后的时间
     */
    public static String formatDateWith(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * 获取当前时间
     *
     * @return 返回日期对象
     */
    public static Date now() {
        return new Date();
    }

    /**
     * 根据格式格式化当前时间
     *
     * @param format 格式
     * @return 格式化后的时间
     */
    public static String formatNow(String format) {
        return formatDateWith(new Date(), format);
    }


    /**
     * 判断startDate是否不晚于endDate（精确到秒）
     *
     * @param startDate 开始时间
     * @param endDate   结束时间
     * @return true-不晚于，false-晚于或比较失败
     */
    public static boolean isNotAfter(Date startDate, Date endDate) {
        // The fixed-width pattern makes string order match time order for four-digit years. A null
        // date makes formatting throw; that is caught, printed and reported as false.
        try {//避免date中时分秒带了毫秒影响了字符串的比较
            String f = "yyyy-MM-dd HH:mm:ss";
            return formatDateWith(startDate, f).compareTo(formatDateWith(endDate, f)) <= 0;
        } catch (Exception ex) {
            System.out.println("比较失败，原因：" + ex.getMessage());
        }
        return false;
    }

    /**
     * Times are epoch milliseconds. Before startTime, whole days left are shown, falling back to
     * hours, then minutes, all truncated: 90 minutes ahead gives 0 days, then 1 hour, so 还剩1小时,
     * and under a minute gives 还剩0分. From startTime up to but not including endTime it is in
     * progress; from endTime on it has ended.
     */
    public static String formatCountdown(long startTime, long endTime) {
        final long time = System.currentTimeMillis();
        if (startTime > time) {
            int remainTime = (int) ((startTime - time) / (1000 * 3600 * 24));
            if (remainTime < 1) {
                int remainHour = (int) ((startTime - time) / (1000 * 3600));
                if (remainHour < 1) {
                    return "还剩" + (int) ((startTime - time) / (1000 * 60)) + "分";
                } else {
                    return "还剩" + remainHour + "小时";
                }
            } else {
                return "还剩" + remainTime + "天";
            }
        } else if (startTime <= time && time < endTime) {
            return "正在进行中";
        } else {
            return "已经结束";
        }
    }

}
