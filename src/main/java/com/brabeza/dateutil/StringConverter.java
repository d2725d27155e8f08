package com.brabeza.dateutil;

public class StringConverter {

    // the stored form of a default value: this copy keeps it as given
    public static String convert(String s) {
        return s;
    }
}
