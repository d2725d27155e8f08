/*
 * Wraps the TagEntry list that a document builds from a record's tag ids.
 */
package com.brabeza;

import java.util.List;

/* The tags of a record. */
public class Tags {

    private final List<TagEntry> entries;

    public Tags(List<TagEntry> entries) {
        this.entries = entries;
    }

    public List<TagEntry> getEntries() {
        return entries;
    }
}
