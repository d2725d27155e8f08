/*
 * Builds a table that maps each DateFormatType code to a DatePattern holding a day-first and a
 * month-first SimpleDateFormat pattern, then formats dates and looks up format types through that
 * table. The static initializer builds each pattern in one of two ways: it joins pieces from
 * encodedParts with the current date separator, or it decodes the whole pattern as one string. It
 * then registers the result under its type code. refreshFormats rebuilds only the entries that
 * contain the separator, and formatAll calls it first so that every output uses the current
 * separator setting. Lookups pass an order string to DatePattern.resolve, and currentType works in
 * reverse by matching the configured format against the resolved patterns.
 */
package com.brabeza.spv;

import com.brabeza.DateFormatType;
import com.brabeza.DateOrder;
import com.brabeza.dateutil.FormatSettings;
import com.brabeza.dateutil.RuntimeFlags;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class DateFormats {
    /**
     * Keyed by the int value of a DateFormatType, and each DatePattern also stores that code,
     * which lets currentType return it. refreshFormats only replaces values under keys that
     * already exist, so the set of keys stays fixed after class load.
     */
    private static HashMap<Integer, DatePattern> formatsByType = new HashMap<Integer, DatePattern>();

    /**
     * Read once at class load and read again only in refreshFormats, so patterns built between
     * those two points keep the older separator.
     */
    private static String separator = FormatSettings.dateSeparator().getString();

    // The *Type fields hold DateFormatType codes.

    public static final int ddMmYyHhMmType;
    public static String ddMmYyHhMmDmyPattern;
    public static String ddMmYyHhMmMdyPattern;

    public static final int ddMmYyType;
    public static String ddMmYyDmyPattern;
    public static String ddMmYyMdyPattern;

    public static final int ddMMMMMYyyyHhMmType;
    public static String ddMMMMMYyyyHhMmDmyPattern;
    public static String ddMMMMMYyyyHhMmMdyPattern;

    public static final int ddMMMMMYyyyType;
    public static String ddMMMMMYyyyDmyPattern;
    public static String ddMMMMMYyyyMdyPattern;

    public static final int ddMmmHhMmType;
    public static String ddMmmHhMmDmyPattern;
    public static String ddMmmHhMmMdyPattern;

    public static final int ddMmmYyType;
    public static String ddMmmYyDmyPattern;
    public static String ddMmmYyMdyPattern;

    public static final int ddMMMMMType;
    public static String ddMMMMMDmyPattern;
    public static String ddMMMMMMdyPattern;

    public static final int ddMmmType;
    public static String ddMmmDmyPattern;
    public static String ddMmmMdyPattern;

    public static final int eeeDdMmYyHhMmType;
    public static String eeeDdMmYyHhMmDmyPattern;
    public static String eeeDdMmYyHhMmMdyPattern;

    public static final int eeeDdMmYyType;
    public static String eeeDdMmYyDmyPattern;
    public static String eeeDdMmYyMdyPattern;

    public static final int eeeDdMmmYyType;
    public static String eeeDdMmmYyDmyPattern;
    public static String eeeDdMmmYyMdyPattern;

    public static final int eeeHhMmType;
    public static String eeeHhMmPattern;

    public static final int ddMmType;
    public static String ddMmDmyPattern;
    public static String ddMmMdyPattern;

    public static final int ddType;
    public static String ddPattern;

    public static final int hhMmType;
    public static String hhMmPattern;

    public static final int eeeDdMmmType;
    public static String eeeDdMmmDmyPattern;
    public static String eeeDdMmmMdyPattern;

    public static final int eeeDdMmType;
    public static String eeeDdMmDmyPattern;
    public static String eeeDdMmMdyPattern;

    public static final int eeeDdType;
    public static String eeeDdPattern;

    public static final int ddMmYyyyType;
    public static String ddMmYyyyDmyPattern;
    public static String ddMmYyyyMdyPattern;

    public static final int yyyyMmDdType;
    public static String ymdPattern;

    /**
     * Set to ddMmYyType in the static block and used only by defaultPattern.
     */
    private static final int defaultType;

    /**
     * Static initializers run in textual order, so this array is filled before the static block
     * below reads it. Each entry is passed through xorChars and then decodeString. Indexes 0 to 2
     * serve as order strings in currentType and orderFor, and indexes 3 to 9 serve as pattern
     * pieces joined with the separator.
     */
    private static final String[] encodedParts = {decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars(""))};

    static {

        // Every static final type code must be assigned exactly once in this block, and the code
        // is read from the DateFormatType enum instead of being written as a constant.
        ddMmYyHhMmType = DateFormatType.DD_MM_YY_HH_MM.getValue();
        // The day-first variant puts piece 5 before piece 6, and the month-first variant swaps
        // them. For example, pieces "a", "b" and "c" with separator "/" give "a/b/c" and "b/a/c".
        ddMmYyHhMmDmyPattern = encodedParts[5] + separator + encodedParts[6] + separator + encodedParts[3];
        ddMmYyHhMmMdyPattern = encodedParts[6] + separator + encodedParts[5] + separator + encodedParts[3];

        ddMmYyType = DateFormatType.DD_MM_YY.getValue();
        ddMmYyDmyPattern = encodedParts[5] + separator + encodedParts[6] + separator + encodedParts[4];
        ddMmYyMdyPattern = encodedParts[6] + separator + encodedParts[5] + separator + encodedParts[4];

        ddMMMMMYyyyHhMmType = DateFormatType.DD_MMMMM_YYYY_HH_MM.getValue();
        // These patterns are decoded whole and contain no separator, which is why refreshFormats
        // leaves them alone.
        ddMMMMMYyyyHhMmDmyPattern = decodeString(xorChars(""));
        ddMMMMMYyyyHhMmMdyPattern = decodeString(xorChars(""));

        ddMMMMMYyyyType = DateFormatType.DD_MMMMM_YYYY.getValue();
        ddMMMMMYyyyDmyPattern = decodeString(xorChars(""));
        ddMMMMMYyyyMdyPattern = decodeString(xorChars(""));

        ddMmmHhMmType = DateFormatType.DD_MMM_HH_MM.getValue();
        ddMmmHhMmDmyPattern = decodeString(xorChars(""));
        ddMmmHhMmMdyPattern = decodeString(xorChars(""));

        ddMmmYyType = DateFormatType.DD_MMM_YY.getValue();
        ddMmmYyDmyPattern = decodeString(xorChars(""));
        ddMmmYyMdyPattern = decodeString(xorChars(""));

        ddMMMMMType = DateFormatType.DD_MMMMM.getValue();
        ddMMMMMDmyPattern = decodeString(xorChars(""));
        ddMMMMMMdyPattern = decodeString(xorChars(""));

        ddMmmType = DateFormatType.DD_MMM.getValue();
        ddMmmDmyPattern = decodeString(xorChars(""));
        ddMmmMdyPattern = decodeString(xorChars(""));

        eeeDdMmYyHhMmType = DateFormatType.EEE_DD_MM_YY_HH_MM.getValue();
        // The weekday variants do not simply swap two pieces. The day-first pattern is built from
        // pieces 9, 6 and 3, and the month-first pattern from pieces 7, 5 and 3.
        eeeDdMmYyHhMmDmyPattern = encodedParts[9] + separator + encodedParts[6] + separator + encodedParts[3];
        eeeDdMmYyHhMmMdyPattern = encodedParts[7] + separator + encodedParts[5] + separator + encodedParts[3];

        eeeDdMmYyType = DateFormatType.EEE_DD_MM_YY.getValue();
        eeeDdMmYyDmyPattern = encodedParts[9] + separator + encodedParts[6] + separator + encodedParts[4];
        eeeDdMmYyMdyPattern = encodedParts[7] + separator + encodedParts[5] + separator + encodedParts[4];

        eeeDdMmmYyType = DateFormatType.EEE_DD_MMM_YY.getValue();
        eeeDdMmmYyDmyPattern = decodeString(xorChars(""));
        eeeDdMmmYyMdyPattern = decodeString(xorChars(""));

        eeeHhMmType = DateFormatType.EEE_HH_MM.getValue();
        eeeHhMmPattern = decodeString(xorChars(""));

        ddMmType = DateFormatType.DD_MM.getValue();
        ddMmDmyPattern = encodedParts[5] + separator + encodedParts[6];
        ddMmMdyPattern = encodedParts[6] + separator + encodedParts[5];

        ddType = DateFormatType.DD.getValue();
        ddPattern = encodedParts[5];

        hhMmType = DateFormatType.HH_MM.getValue();
        hhMmPattern = decodeString(xorChars(""));

        eeeDdMmmType = DateFormatType.EEE_DD_MMM.getValue();
        eeeDdMmmDmyPattern = decodeString(xorChars(""));
        eeeDdMmmMdyPattern = decodeString(xorChars(""));

        eeeDdMmType = DateFormatType.EEE_DD_MM.getValue();
        eeeDdMmDmyPattern = encodedParts[9] + separator + encodedParts[6];
        eeeDdMmMdyPattern = encodedParts[7] + separator + encodedParts[5];

        eeeDdType = DateFormatType.EEE_DD.getValue();
        eeeDdPattern = encodedParts[9];

        ddMmYyyyType = DateFormatType.DD_MM_YYYY.getValue();
        ddMmYyyyDmyPattern = encodedParts[5] + separator + encodedParts[6] + separator + encodedParts[8];
        ddMmYyyyMdyPattern = encodedParts[6] + separator + encodedParts[5] + separator + encodedParts[8];

        yyyyMmDdType = DateFormatType.YYYY_MM_DD.getValue();
        // This type has a single pattern, which is later registered for both orders.
        ymdPattern = encodedParts[8] + separator + encodedParts[6] + separator + encodedParts[5];

        defaultType = ddMmYyType;
        // Each put stores both order variants together with the type code. Single-pattern types
        // such as eeeHhMm, dd, hhMm, eeeDd and yyyyMmDd pass the same string twice, so resolve
        // returns it for any order. If two DateFormatType values shared a code, the later put
        // would replace the earlier one.
        formatsByType.put(ddMmYyHhMmType, new DatePattern(ddMmYyHhMmDmyPattern, ddMmYyHhMmMdyPattern, ddMmYyHhMmType));
        formatsByType.put(ddMmYyType, new DatePattern(ddMmYyDmyPattern, ddMmYyMdyPattern, ddMmYyType));
        formatsByType.put(ddMMMMMYyyyHhMmType, new DatePattern(ddMMMMMYyyyHhMmDmyPattern, ddMMMMMYyyyHhMmMdyPattern, ddMMMMMYyyyHhMmType));
        formatsByType.put(ddMMMMMYyyyType, new DatePattern(ddMMMMMYyyyDmyPattern, ddMMMMMYyyyMdyPattern, ddMMMMMYyyyType));
        formatsByType.put(ddMmmHhMmType, new DatePattern(ddMmmHhMmDmyPattern, ddMmmHhMmMdyPattern, ddMmmHhMmType));
        formatsByType.put(ddMmmYyType, new DatePattern(ddMmmYyDmyPattern, ddMmmYyMdyPattern, ddMmmYyType));
        formatsByType.put(ddMMMMMType, new DatePattern(ddMMMMMDmyPattern, ddMMMMMMdyPattern, ddMMMMMType));
        formatsByType.put(ddMmmType, new DatePattern(ddMmmDmyPattern, ddMmmMdyPattern, ddMmmType));
        formatsByType.put(eeeDdMmYyHhMmType, new DatePattern(eeeDdMmYyHhMmDmyPattern, eeeDdMmYyHhMmMdyPattern, eeeDdMmYyHhMmType));
        formatsByType.put(eeeDdMmYyType, new DatePattern(eeeDdMmYyDmyPattern, eeeDdMmYyMdyPattern, eeeDdMmYyType));
        formatsByType.put(eeeDdMmmYyType, new DatePattern(eeeDdMmmYyDmyPattern, eeeDdMmmYyMdyPattern, eeeDdMmmYyType));
        formatsByType.put(eeeHhMmType, new DatePattern(eeeHhMmPattern, eeeHhMmPattern, eeeHhMmType));
        formatsByType.put(ddMmType, new DatePattern(ddMmDmyPattern, ddMmMdyPattern, ddMmType));
        formatsByType.put(ddType, new DatePattern(ddPattern, ddPattern, ddType));
        formatsByType.put(hhMmType, new DatePattern(hhMmPattern, hhMmPattern, hhMmType));
        formatsByType.put(eeeDdMmmType, new DatePattern(eeeDdMmmDmyPattern, eeeDdMmmMdyPattern, eeeDdMmmType));
        formatsByType.put(eeeDdMmType, new DatePattern(eeeDdMmDmyPattern, eeeDdMmMdyPattern, eeeDdMmType));
        formatsByType.put(eeeDdType, new DatePattern(eeeDdPattern, eeeDdPattern, eeeDdType));
        formatsByType.put(ddMmYyyyType, new DatePattern(ddMmYyyyDmyPattern, ddMmYyyyMdyPattern, ddMmYyyyType));
        formatsByType.put(yyyyMmDdType, new DatePattern(ymdPattern, ymdPattern, yyyyMmDdType));
    }

    /**
     * Rebuilds the eight separator-dependent entries from the same pieces and in the same order as
     * the static block, each time with the separator that was just reread. The dd and eeeDd
     * entries are made of one piece each and need no rebuild.
     */
    static void refreshFormats() {
        // The shared flag is read on entry so that the toggle at the end can be based on the value
        // from before this call.
        final boolean flag = RuntimeFlags.flowFlag;
        separator = FormatSettings.dateSeparator().getString();

        ddMmYyHhMmDmyPattern = encodedParts[5] + separator + encodedParts[6] + separator + encodedParts[3];
        ddMmYyHhMmMdyPattern = encodedParts[6] + separator + encodedParts[5] + separator + encodedParts[3];
        formatsByType.put(ddMmYyHhMmType, new DatePattern(ddMmYyHhMmDmyPattern, ddMmYyHhMmMdyPattern, ddMmYyHhMmType));

        ddMmYyDmyPattern = encodedParts[5] + separator + encodedParts[6] + separator + encodedParts[4];
        ddMmYyMdyPattern = encodedParts[6] + separator + encodedParts[5] + separator + encodedParts[4];
        formatsByType.put(ddMmYyType, new DatePattern(ddMmYyDmyPattern, ddMmYyMdyPattern, ddMmYyType));

        eeeDdMmYyHhMmDmyPattern = encodedParts[9] + separator + encodedParts[6] + separator + encodedParts[3];
        eeeDdMmYyHhMmMdyPattern = encodedParts[7] + separator + encodedParts[5] + separator + encodedParts[3];
        formatsByType.put(eeeDdMmYyHhMmType, new DatePattern(eeeDdMmYyHhMmDmyPattern, eeeDdMmYyHhMmMdyPattern, eeeDdMmYyHhMmType));

        eeeDdMmYyDmyPattern = encodedParts[9] + separator + encodedParts[6] + separator + encodedParts[4];
        eeeDdMmYyMdyPattern = encodedParts[7] + separator + encodedParts[5] + separator + encodedParts[4];
        formatsByType.put(eeeDdMmYyType, new DatePattern(eeeDdMmYyDmyPattern, eeeDdMmYyMdyPattern, eeeDdMmYyType));

        ddMmDmyPattern = encodedParts[5] + separator + encodedParts[6];
        ddMmMdyPattern = encodedParts[6] + separator + encodedParts[5];
        formatsByType.put(ddMmType, new DatePattern(ddMmDmyPattern, ddMmMdyPattern, ddMmType));

        eeeDdMmDmyPattern = encodedParts[9] + separator + encodedParts[6];
        eeeDdMmMdyPattern = encodedParts[7] + separator + encodedParts[5];

        formatsByType.put(eeeDdMmType, new DatePattern(eeeDdMmDmyPattern, eeeDdMmMdyPattern, eeeDdMmType));

        ddMmYyyyDmyPattern = encodedParts[5] + separator + encodedParts[6] + separator + encodedParts[8];
        ddMmYyyyMdyPattern = encodedParts[6] + separator + encodedParts[5] + separator + encodedParts[8];
        formatsByType.put(ddMmYyyyType, new DatePattern(ddMmYyyyDmyPattern, ddMmYyyyMdyPattern, ddMmYyyyType));

        ymdPattern = encodedParts[8] + separator + encodedParts[6] + separator + encodedParts[5];
        formatsByType.put(yyyyMmDdType, new DatePattern(ymdPattern, ymdPattern, yyyyMmDdType));

        // When SPVFrame.flowGuard is nonzero, the shared RuntimeFlags.flowFlag is set to the
        // negation of its value on entry. This changes state that formatAll and currentType read.
        if (SPVFrame.flowGuard != 0) {
            RuntimeFlags.flowFlag = !flag;
        }

    }

    /**
     * Looks up the type code and resolves it by order. An unknown code falls back to the day-first
     * ddMmYy pattern whatever the order, so this method never returns null for a missing entry.
     */
    public static String patternFor(int formatTypeCode, String order) {
        String dateTypeFormat = null;

        DatePattern p = formatsByType.get(formatTypeCode);

        if (null != p) {
            dateTypeFormat = p.resolve(order);
        } else {
            dateTypeFormat = ddMmYyDmyPattern;
        }
        return dateTypeFormat;
    }

    /**
     * Returns one formatted string per registered pattern, in HashMap iteration order, which need
     * not follow insertion order. The flag is read before refreshFormats runs, so a toggle made
     * inside that call has no effect on this loop. When the flag is true on entry, the vector
     * comes back empty.
     */
    public static Vector<String> formatAll(Date d, String order) {
        final boolean flag = RuntimeFlags.flowFlag;
        refreshFormats();
        Vector<String> formatted = new Vector<String>();
        Collection<DatePattern> allFormats = formatsByType.values();

        for (DatePattern p : allFormats) {
            if (flag) {
                return formatted;
            }
            formatted.add(formatWith(d, p, order));
            if (flag) {
                break;
            }
        }
        return formatted;
    }

    /**
     * Creates a new SimpleDateFormat on every call. Its constructor throws
     * IllegalArgumentException if the resolved pattern is invalid.
     */
    private static String formatWith(Date d, DatePattern p, String order) {
        SimpleDateFormat f = new SimpleDateFormat(p.resolve(order));

        return f.format(d);
    }

      /**
       * Compares the configured format with each pattern, resolved first with encodedParts[2] and
       * then with [0] and [1], and returns the type code of the first match. It returns -1 when
       * nothing matches. When several types resolve to the same string, which one wins depends on
       * HashMap order. When the flag is true, it returns 1 or 0 from the first entry's check
       * instead of a type code.
       */
      public static int currentType() {
          final boolean flag = RuntimeFlags.flowFlag;
          String currentFormat = FormatSettings.dateFormat().getString();
          Collection<DatePattern> allFormats = formatsByType.values();
          boolean foundByFormat;
          for (DatePattern p : allFormats) {

              foundByFormat = currentFormat.equals(p.resolve(encodedParts[2]));
              if (flag) return foundByFormat ? 1 : 0;

              if (foundByFormat || currentFormat.equals(p.resolve(encodedParts[0])) || currentFormat.equals(p.resolve(encodedParts[1]))) {
                  return p.getType();
              }
              if (flag) break;
          }
          return -1;
      }

    /**
     * The static block always registers defaultType, so this get finds an entry and resolve is
     * never called on null.
     */
    public static String defaultPattern(String format) {
        DatePattern defaultPattern = formatsByType.get(defaultType);
        return defaultPattern.resolve(format);
    }

      /**
       * Uses the configured format string directly and never consults the pattern table.
       */
      public static String formatDate(Date date) {
          String format = FormatSettings.dateFormat().getString();
          SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);

          return simpleDateFormat.format(date);
      }

    /**
     * Formats with the ddMmYy pattern, using the configured date format kind as the order string
     * passed to resolve.
     */
    public static String formatShortDate(Date date) {
        String format = FormatSettings.dateFormatKind().getString();
        SimpleDateFormat f = new SimpleDateFormat(patternFor(ddMmYyType, format));
        return f.format(date);
    }

    /**
     * Uses the ddMm pattern, which is built from pieces 5 and 6 only and so has fewer parts than
     * the ddMmYy pattern used for short dates.
     */
    public static String formatLongDate(Date date) {
        String format = FormatSettings.dateFormatKind().getString();
        SimpleDateFormat f = new SimpleDateFormat(patternFor(ddMmType, format));
        return  f.format(date);
    }

    /**
     * Returns a new formatter on each call, built from the same pattern as formatShortDate.
     * SimpleDateFormat keeps mutable state, so each caller owns its instance.
     */
    public static SimpleDateFormat createFormatter() {
        String format = FormatSettings.dateFormatKind().getString();

        return new SimpleDateFormat(patternFor(ddMmYyType, format));
    }

    /**
     * Gives the same result as formatShortDate, built through createFormatter.
     */
    public static String formatWithDefault(Date date) {
        return createFormatter().format(date);
    }


    /**
     * Any string that matches neither of the first two order strings maps to YMD. A null argument
     * throws NullPointerException, because equals is called on it.
     */
    public static DateOrder orderFor(String orderStr) {
        if (orderStr.equals(encodedParts[0])) return DateOrder.DMY;
        if (orderStr.equals(encodedParts[1])) return DateOrder.MDY;

        return DateOrder.YMD;
    }

    // A single character is flipped; an empty input comes back empty.
    @SuppressWarnings("Duplicates")
    private static char[] xorChars(String encoded) {
        // toCharArray returns a new array, so flipping it here leaves the input String unchanged.
        // decodeString later changes this same array in place.
        char[] src;

        // The loop body runs only when the length is exactly one, and the break ends it after a
        // single flip. Any other length skips the loop and returns the characters unchanged.
        for (src = encoded.toCharArray(); src.length == 1; )
            if (src.length != 0) {
                src[0] ^= 0x3f;
                break;
            }

        return src;
    }

    // XORs every character with a five-value repeating key.
    @SuppressWarnings("Duplicates")
    private static String decodeString(char[] chars) {
        // The key repeats every five positions. For example, a seven-character array uses the keys
        // for positions 0, 1, 2, 3, 4, 0 and 1.
        final int keylen = 5;

        char[] xpstr = chars;
        int im = 0;

        int is = xpstr.length;

        while (is > im) {
            int key;
            switch (im % keylen) {
                case 0:
                    key = 0x14;
                    break;
                case 1:
                    key = 0x4f;
                    break;
                case 2:
                    key = 0x14;
                    break;
                case 3:
                    key = 0x3d;
                    break;
                default:
                    key = 0x3f;
                    break;
            }
            // This changes the caller's array in place instead of a copy.
            xpstr[im] ^= key;
            im++;
        }

        // intern returns the canonical instance, so equal decoded strings share one String object.
        return new String(xpstr).intern();
    }
}
