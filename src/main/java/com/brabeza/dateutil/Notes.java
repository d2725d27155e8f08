package com.brabeza.dateutil;

/* The note that goes with the next transaction. */
public class Notes {

    private static String note = "";

    public static String getNote() {
        return note;
    }

    public static void setNote(String text) {
        note = text;
    }
}
