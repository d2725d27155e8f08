package com.brabeza.dateutil;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

public class Strings {

    public static final String separator = File.separator;

    // the date separators the options offer; the first is the default
    public static final Vector<String> dateSeparators = new Vector<String>(Arrays.asList("/", ".", "-"));

    // the second step of every literal; this copy's literals are already plain, so it hands them on unchanged
    public static String decode(String s) {
        return s;
    }

    public static int indexOf(String[] array, String s) {
        return Arrays.asList(array).indexOf(s);
    }

    public static boolean isNonEmpty(String s) {
        return s.length() > 0;
    }
}
