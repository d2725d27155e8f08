package com.brabeza.spv;

/* The filter a toolbar has selected; the toolbar only clears it. */
public class FilterSelection {
}
