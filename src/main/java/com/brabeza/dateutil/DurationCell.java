package com.brabeza.dateutil;

import com.brabeza.Amount;

/* A table cell showing an amount, empty when there is none. */
public class DurationCell {

    private final Amount amount;

    public DurationCell(Amount amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return amount == null ? "" : amount.toString();
    }
}
