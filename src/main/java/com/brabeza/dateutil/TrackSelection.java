/*
 * Keeps two separate states per account id: a selected flag in insertion order, and a checked set.
 * addTrack seeds a flag from the account's preselected value only the first time its id appears,
 * while add and set always overwrite. flags() and toString() read the flags in insertion order, so
 * array index i belongs to the i-th id first added.
 */
package com.brabeza.dateutil;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import com.brabeza.Account;

/* Which records of the table are selected (shown) and which are checked, in the order they were added. */
public class TrackSelection {

    /**
     * Putting an existing key again keeps its place in the order, so set() on a known id does not
     * move it; an unknown id is appended.
     */
    private final LinkedHashMap<Integer, Boolean> selected = new LinkedHashMap<Integer, Boolean>();
    private final HashSet<Integer> checked = new HashSet<Integer>();

    public void add(Account track, boolean isSelected) {
        selected.put(track.getId(), isSelected);
    }

    public void addTrack(Account track) {
        if (!selected.containsKey(track.getId())) {
            add(track, track.isPreselected());
        }
    }

    public boolean[] flags() {
        boolean[] flags = new boolean[selected.size()];
        int i = 0;
        for (Boolean flag : selected.values()) {
            // Unboxing here cannot meet null, because every put passes a primitive boolean.
            flags[i++] = flag;
        }
        return flags;
    }

    public void set(Integer id, boolean isSelected) {
        selected.put(id, isSelected);
    }

    public void selectAll() {
        for (Map.Entry<Integer, Boolean> entry : selected.entrySet()) {
            entry.setValue(true);
        }
    }

    public void invertSelection() {
        for (Map.Entry<Integer, Boolean> entry : selected.entrySet()) {
            entry.setValue(!entry.getValue());
        }
    }

    public void toggle(Integer id) {
        set(id, !isSelected(id));
    }

    private boolean isSelected(Integer id) {
        // An id that was never added counts as unselected, so toggle() on it adds it at the end as
        // selected.
        return Boolean.TRUE.equals(selected.get(id));
    }

    public boolean isExcluded(Integer id) {
        return !isSelected(id);
    }

    public void setChecked(Integer id, boolean flag) {
        if (flag) {
            checked.add(id);
        } else {
            checked.remove(id);
        }
    }

    public boolean isChecked(Integer id) {
        return checked.contains(id);
    }

    @Override
    public String toString() {
        int count = 0;
        for (Boolean flag : selected.values()) {
            count += flag ? 1 : 0;
        }
        // For example, three ids with two selected give "2/3".
        return count + "/" + selected.size();
    }
}
