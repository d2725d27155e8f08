package com.brabeza;

/* Which part of a date comes first: day, month or year. */
public enum DateOrder {
    DMY, MDY, YMD
}
