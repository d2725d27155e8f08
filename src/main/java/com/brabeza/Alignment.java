package com.brabeza;

/* Horizontal alignment of a table column. */
public enum Alignment {
    LEFT, RIGHT
}
