package com.brabeza;

/* A document could not be written. */
public class ExportException extends Exception {

    public ExportException(String message) {
        super(message);
    }
}
