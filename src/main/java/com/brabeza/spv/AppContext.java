package com.brabeza.spv;

import java.awt.Frame;

/* The program's context: the window its dialogs belong to. */
public class AppContext {

    private static final AppContext context = new AppContext();

    public static AppContext getInstance() {
        return context;
    }

    public AppContext getContext() {
        return this;
    }

    public Frame getFrame() {
        return SPVFrame.instance;
    }
}
