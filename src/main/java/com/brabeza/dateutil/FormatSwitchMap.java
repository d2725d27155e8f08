package com.brabeza.dateutil;

import com.brabeza.DateOrder;

/* The switch map over DateOrder: DMY is case 1, MDY case 2, any other the default. */
public class FormatSwitchMap {

    public static final int[] ordinalMap = new int[DateOrder.values().length];

    static {
        ordinalMap[DateOrder.DMY.ordinal()] = 1;
        ordinalMap[DateOrder.MDY.ordinal()] = 2;
    }
}
