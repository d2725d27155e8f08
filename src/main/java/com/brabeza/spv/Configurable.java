package com.brabeza.spv;

import com.brabeza.AppSettings;

/* Takes its settings from a document. */
public interface Configurable {

    void applySettings(AppSettings settings);
}
