package com.brabeza;

/* The units an amount is given in, in the order the transaction panel lists them. */
public enum Currency {
    DATE, AMOUNT, RATE, FEE, BALANCE;

    public static Currency getInstance(int index) {
        return values()[index];
    }
}
