package com.brabeza;

/* An entry of a document's log: the resource a record names. */
public class LogEntry {

    private final String data;

    public LogEntry(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
