package com.brabeza.spv;

import java.awt.Component;
import java.util.Date;

/* Asks for a period; getStatus() is 1 when one was given, getStart() gives its start and getEnd() its end. */
public class CalendarData {

    private static Date[] period = null;

    public static void ask(Component owner) {
        period = DateLookup.ask(owner, 2);
    }

    public static int getStatus() {
        return period == null ? 0 : 1;
    }

    public static Date getStart() {
        return period == null ? null : period[0];
    }

    public static Date getEnd() {
        return period == null ? null : period[1];
    }
}
