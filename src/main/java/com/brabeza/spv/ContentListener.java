package com.brabeza.spv;

/* Told when a filter toolbar's filter changes. */
public interface ContentListener {

    void filterChanged(boolean changed, FilterToolbar source);
}
