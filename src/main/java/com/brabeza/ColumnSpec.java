package com.brabeza;

/* A column of the records table: the field it shows, its alignment and width. */
public class ColumnSpec {

    private final int field;
    private final Alignment alignment;
    private final int width;

    public ColumnSpec(int field, Alignment alignment, int width) {
        this.field = field;
        this.alignment = alignment;
        this.width = width;
    }

    public int getField() {
        return field;
    }

    public String getHeader() {
        return FieldRegistry.get(field).getHeader();
    }
}
