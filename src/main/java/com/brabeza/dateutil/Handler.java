package com.brabeza.dateutil;

/* A handler of settings; SettingsStore keeps its handlers but calls none. */
public interface Handler {
}
