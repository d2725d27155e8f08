/*
 * Maps each field number from 0 to 225 to one shared descriptor that holds its FieldType, built
 * once in a static block through typeOf. Account and AppSettings look fields up through get to
 * choose a default value or a parser. The header is the field number as text, such as "204".
 */
package com.brabeza;

/* The fields of a record, by number: how each is held and its column header. */
public class FieldRegistry {

    public static final int FIELD_COUNT = 226;

    // the fields a ledger writes into
    public static final int START_DATE = 200;
    public static final int END_DATE = 201;
    public static final int CHANGE_DATE = 202;
    public static final int STOP_DATE = 203;
    public static final int AMOUNT = 204;
    public static final int PERCENTAGE = 205;
    public static final int RATE = 206;
    public static final int BALANCE = 207;
    public static final int NOTE = 208;

    private static final FieldRegistry[] fields = new FieldRegistry[FIELD_COUNT];

    static {
        for (int i = 0; i < FIELD_COUNT; i++) {
            fields[i] = new FieldRegistry(i, typeOf(i));
        }
    }

    private final int number;
    private final FieldType type;

    private FieldRegistry(int number, FieldType type) {
        this.number = number;
        this.type = type;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for a number below 0 or above 225.
     */
    public static FieldRegistry get(int field) {
        return fields[field];
    }

    public FieldType getType() {
        return type;
    }

    public String getHeader() {
        return String.valueOf(number);
    }

    private static FieldType typeOf(int field) {
        // This range is checked before the switch, so fields 74 through 96 are flags whatever the
        // switch says.
        if (field >= 74 && field <= 96) {
            return FieldType.FLAG;
        }
        switch (field) {
            case 0:
            case 8:
                return FieldType.NUMBER;
            case 7:
            case 11:
            case 60:
            case 61:
            case 139:
            case 189:
            case 191:
                return FieldType.FLAG;
            case 9:
                return FieldType.TAGS;
            case 25:
                return FieldType.RATING;
            case 180:
                return FieldType.PRIORITY;
            case 188:
                return FieldType.IDS;
            // Of the ledger fields only these three hold amounts; the dates, percentage and note
            // stay TEXT, which matches the strings Ledger writes there.
            case AMOUNT:
            case RATE:
            case BALANCE:
                return FieldType.DURATION;
            default:
                return FieldType.TEXT;
        }
    }
}
