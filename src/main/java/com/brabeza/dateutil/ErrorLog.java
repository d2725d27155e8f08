package com.brabeza.dateutil;

/* Reports messages on the error stream: level 10 a status, 20 a warning, 30 an error. */
public class ErrorLog {

    public static void error(String message) {
        log(30, message);
    }

    public static void warn(String message) {
        log(20, message);
    }

    public static void log(String message) {
        log(10, message);
    }

    public static void log(int level, String message) {
        System.err.println(level + " " + message);
    }
}
