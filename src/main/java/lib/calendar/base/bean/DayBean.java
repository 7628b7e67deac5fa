package lib.calendar.base.bean;

/**
 * One day of the week strip: its date as "yyyy-MM-dd", its weekday (1 is Sunday, 7 is Saturday),
 * its month (1 to 12) and its day of the month.
 */
public class DayBean {
    public String date;
    public int week;
    public int month;
    public int day;

    public DayBean(String date, int week, int month, int day) {
        this.date = date;
        this.week = week;
        this.month = month;
        this.day = day;
    }
}
