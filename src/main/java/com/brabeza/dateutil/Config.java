/*
 * Holds one process-wide switch, ALT_FLOW, which is false until code sets it.
 */
package com.brabeza.dateutil;

public class Config {

    public static boolean ALT_FLOW = false;
}
