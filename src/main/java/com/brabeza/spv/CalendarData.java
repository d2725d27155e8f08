package com.brabeza.spv;

import java.awt.Component;
import java.util.Date;

/* Asks for a period; d() is 1 when one was given, c() gives its start and b() its end. */
public class CalendarData {

    private static int result = 0;
    private static Date start = null;
    private static Date end = null;

    public static void a(Component owner) {
        Date[] dates = DateLookup.ask(owner, 2);
        result = dates == null ? 0 : 1;
        start = dates == null ? null : dates[0];
        end = dates == null ? null : dates[1];
    }

    public static int d() {
        return result;
    }

    public static Date c() {
        return start;
    }

    public static Date b() {
        return end;
    }
}
