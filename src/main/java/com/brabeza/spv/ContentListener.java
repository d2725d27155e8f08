package com.brabeza.spv;

/* Told when a filter toolbar's filter changes. */
public interface ContentListener {

    void a(boolean changed, FilterToolbar source);
}
