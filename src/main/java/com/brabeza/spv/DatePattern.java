package com.brabeza.spv;

import com.brabeza.DateOrder;

/* A date format: its pattern for day-first and for month-first dates, and its DateFormatType code. */
public class DatePattern {

    private final String dmyPattern;
    private final String mdyPattern;
    private final int type;

    public DatePattern(String dmyPattern, String mdyPattern, int type) {
        this.dmyPattern = dmyPattern;
        this.mdyPattern = mdyPattern;
        this.type = type;
    }

    public String resolve(String order) {
        return DateFormats.orderFor(order) == DateOrder.MDY ? mdyPattern : dmyPattern;
    }

    public int getType() {
        return type;
    }
}
