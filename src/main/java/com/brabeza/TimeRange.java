/*
 * Builds filter ranges through static factories that set the type code, the dates and whether the
 * range is inclusive; each factory returns a one-element list. Date ranges carry a start and an
 * end, while named ranges carry only a value. toString renders a range for display, looking up its
 * name in typeNames by type code.
 */
package com.brabeza;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

import com.brabeza.spv.CalendarUtil;

/* One range of a filter: any value, a period of dates, or a resource or tag a record must name. */
public class TimeRange {

    /**
     * These codes index typeNames, so their order must match it.
     */
    public static final int ANY = 0;
    public static final int DAY = 1;
    public static final int WITHIN = 2;
    public static final int OUTSIDE = 3;
    public static final int SPAN = 4;
    public static final int RESOURCE = 5;
    public static final int TAG = 6;

    private static final String[] typeNames = { "", "on", "in", "not in", "span", "resource", "tag" };

    private final int type;
    private final String value;
    private final Date start;
    private final Date end;
    private final boolean inclusive;

    public TimeRange(int type, String value, Date start, Date end, boolean inclusive) {
        this.type = type;
        this.value = value;
        this.start = start;
        this.end = end;
        this.inclusive = inclusive;
    }

    private static LinkedList<TimeRange> list(int type, String value, Date start, Date end) {
        LinkedList<TimeRange> ranges = new LinkedList<TimeRange>();
        // Only OUTSIDE ranges are built as not inclusive.
        ranges.add(new TimeRange(type, value, start, end, type != OUTSIDE));
        return ranges;
    }

    // the given period, or all but it
    public static LinkedList<TimeRange> range(Date start, Date end, boolean inclusive) {
        return range(inclusive ? WITHIN : OUTSIDE, start, end);
    }

    public static LinkedList<TimeRange> range(int type, Date start, Date end) {
        return list(type, null, start, end);
    }

    // a period chosen in the calendar
    public static LinkedList<TimeRange> currentPeriod(Date start, Date end) {
        return range(WITHIN, start, end);
    }

    public static LinkedList<TimeRange> period(Date start, Date end) {
        return range(WITHIN, start, end);
    }

    // the day of the date
    public static LinkedList<TimeRange> day(Date date) {
        GregorianCalendar dayStart = new GregorianCalendar();
        dayStart.setTime(date);
        CalendarUtil.toStart(dayStart, false);
        // The end is the start plus one day less one second, so a start at midnight gives an end
        // of 23:59:59 on the same day.
        Calendar dayEnd = (Calendar) dayStart.clone();
        dayEnd.add(Calendar.DAY_OF_YEAR, 1);
        dayEnd.add(Calendar.SECOND, -1);
        return list(DAY, null, dayStart.getTime(), dayEnd.getTime());
    }

    // a span as long as the period, ending now
    public static LinkedList<TimeRange> spanToNow(Date start, Date end) {
        long now = System.currentTimeMillis();
        // Keeps the period's length but moves it to end now, so a seven-day period becomes the
        // seven days up to the current time.
        return list(SPAN, null, new Date(now - (end.getTime() - start.getTime())), new Date(now));
    }

    // the period itself as a span
    public static LinkedList<TimeRange> span(Date start, Date end) {
        return list(SPAN, null, start, end);
    }

    // rolling spans ending now: the last day, week, month, quarter, year and two years
    private static LinkedList<TimeRange> rolling(int field, int amount) {
        Calendar from = Calendar.getInstance();
        Date now = from.getTime();
        // Steps back from the current time in the given calendar unit, so lastQuarter goes back
        // three months and lastTwoYears two years.
        from.add(field, -amount);
        return list(SPAN, null, from.getTime(), now);
    }

    public static LinkedList<TimeRange> lastDay() {
        return rolling(Calendar.DAY_OF_YEAR, 1);
    }

    public static LinkedList<TimeRange> lastWeek() {
        return rolling(Calendar.WEEK_OF_YEAR, 1);
    }

    public static LinkedList<TimeRange> lastMonth() {
        return rolling(Calendar.MONTH, 1);
    }

    public static LinkedList<TimeRange> lastQuarter() {
        return rolling(Calendar.MONTH, 3);
    }

    public static LinkedList<TimeRange> lastYear() {
        return rolling(Calendar.YEAR, 1);
    }

    public static LinkedList<TimeRange> lastTwoYears() {
        return rolling(Calendar.YEAR, 2);
    }

    // a resource, or a tag, that a record names
    public static LinkedList<TimeRange> named(String value, boolean tag, AppSettings document) {
        // A TAG or RESOURCE range has no dates, so toString shows it by its value, as in "tag
        // work".
        return list(tag ? TAG : RESOURCE, value, null, null);
    }

    @Override
    public String toString() {
        if (start == null) {
            // An ANY range shows its value alone, such as the * of Constants.IS_ANY_VALUE; other
            // ranges without dates put their type name first.
            return type == ANY ? value : typeNames[type] + " " + value;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Shows the type name, then start and end joined by " .. ", both in year-month-day
        // hour:minute:second form.
        return typeNames[type] + " " + format.format(start) + " .. " + format.format(end);
    }
}
