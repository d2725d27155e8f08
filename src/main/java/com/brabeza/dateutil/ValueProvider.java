package com.brabeza.dateutil;

/* Gives the values of records by row and field. */
public interface ValueProvider {

    default Object getValue(int row, int field) {
        return "";
    }

    default boolean canSelect() {
        return false;
    }
}
