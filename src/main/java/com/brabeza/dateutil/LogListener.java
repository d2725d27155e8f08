package com.brabeza.dateutil;

/* Listens to a document's log. */
public interface LogListener {
}
