package com.brabeza.spv;

import java.awt.Component;
import java.util.Date;

/* Asks for a period; d() is 1 when one was given, c() gives its start and b() its end. */
public class CalendarData {

    private static Date[] period = null;

    public static void a(Component owner) {
        period = DateLookup.ask(owner, 2);
    }

    public static int d() {
        return period == null ? 0 : 1;
    }

    public static Date c() {
        return period == null ? null : period[0];
    }

    public static Date b() {
        return period == null ? null : period[1];
    }
}
