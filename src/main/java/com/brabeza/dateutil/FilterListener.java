package com.brabeza.dateutil;

/* Told how many levels the records of a loaded document have. */
public interface FilterListener {

    void updateLevels(int maxLevel);
}
