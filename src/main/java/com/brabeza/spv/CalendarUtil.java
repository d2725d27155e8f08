package com.brabeza.spv;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarUtil {

    // moves a date to the start of its day, or of its month
    public static void toStart(GregorianCalendar calendar, boolean monthStart) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (monthStart) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
    }

    // the quarter, 1 to 4, of a month, 0 to 11
    public static int quarterOf(int month) {
        return month / 3 + 1;
    }
}
