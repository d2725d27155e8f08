/*
 * Two public static switches, both false at start, that any class may set.
 */
package com.brabeza.dateutil;

public class RuntimeFlags {

    public static boolean enabled = false;

    public static boolean flowFlag = false;
}
