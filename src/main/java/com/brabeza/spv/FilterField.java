package com.brabeza.spv;

/* The values of a filter, in the order of the toolbar's combos. */
public enum FilterField {
    STATUS, TYPE, DATE, LEVEL, RESOURCE
}
