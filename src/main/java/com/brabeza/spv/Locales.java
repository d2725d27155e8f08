/*
 * Names each language the program knows once without a region, plus the regional variants used
 * with it. The Thai pair is built from codes because Locale has no constant for Thai.
 */
package com.brabeza.spv;

import java.util.Locale;

/* The locales the program knows: those with help pages, and those whose script needs its own font. */
public class Locales {

    public static final Locale MAIN = Locale.ENGLISH;
    public static final Locale MAIN_DEFAULT = Locale.US;
    public static final Locale MAIN_REGIONAL = Locale.UK;
    public static final Locale SECOND = Locale.GERMAN;
    public static final Locale SECOND_REGIONAL = Locale.GERMANY;
    public static final Locale THIRD = Locale.FRENCH;
    public static final Locale EXTRA = Locale.ITALIAN;
    public static final Locale SCRIPT_FIRST = Locale.JAPANESE;
    public static final Locale SCRIPT_FIRST_REGIONAL = Locale.JAPAN;
    public static final Locale SCRIPT_SECOND = Locale.CHINESE;
    /**
     * SIMPLIFIED_CHINESE is Chinese for China and TRADITIONAL_CHINESE is Chinese for Taiwan; both
     * are regional forms of CHINESE.
     */
    public static final Locale SCRIPT_SECOND_REGIONAL = Locale.SIMPLIFIED_CHINESE;
    public static final Locale SCRIPT_SECOND_OTHER = Locale.TRADITIONAL_CHINESE;
    public static final Locale SCRIPT_THIRD = Locale.KOREAN;
    public static final Locale SCRIPT_THIRD_REGIONAL = Locale.KOREA;
    public static final Locale SCRIPT_FOURTH = new Locale("th");
    public static final Locale SCRIPT_FOURTH_REGIONAL = new Locale("th", "TH");
}
