/*
 * A record's priority; Account.get returns NORMAL for a record that has none.
 */
package com.brabeza;

public enum Priority {
    HIGH, NORMAL, LOW
}
