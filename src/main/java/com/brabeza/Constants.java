package com.brabeza;

public class Constants {

    // the value of a filter range that lets every record through
    public static final String IS_ANY_VALUE = "*";
}
