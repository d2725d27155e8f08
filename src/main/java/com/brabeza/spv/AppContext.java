package com.brabeza.spv;

import java.awt.Frame;

/* The program's context: the window its dialogs belong to. */
public class AppContext {

    private static final AppContext context = new AppContext();

    public static AppContext e() {
        return context;
    }

    public AppContext c() {
        return this;
    }

    public Frame j() {
        return SPVFrame.instance;
    }
}
