/*
 * Holds one shared registry, reached through getInstance(), that collects listeners of any type in
 * a Vector, in registration order and keeping duplicates.
 */
package com.brabeza.dateutil;

import java.util.Vector;

/* Keeps the program's listeners. */
public class ListenerRegistry {

    private static final ListenerRegistry instance = new ListenerRegistry();

    private final Vector<Object> listeners = new Vector<Object>();

    public static ListenerRegistry getInstance() {
        return instance;
    }

    public void register(Object listener) {
        listeners.add(listener);
    }
}
