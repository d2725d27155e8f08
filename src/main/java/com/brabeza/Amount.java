package com.brabeza;

/* A value in one of the units of a document. */
public class Amount {

    private final double value;
    private final Currency unit;
    private final AppSettings document;

    public Amount(double value, Currency unit, AppSettings document) {
        this.value = value;
        this.unit = unit;
        this.document = document;
    }

    // reads the text toString writes
    static Amount parse(String text, AppSettings document) {
        String[] parts = text.split(" ");
        return new Amount(Double.parseDouble(parts[0]), Currency.valueOf(parts[1]), document);
    }

    @Override
    public String toString() {
        return value + " " + unit;
    }
}
