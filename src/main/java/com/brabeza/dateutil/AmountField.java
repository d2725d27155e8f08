package com.brabeza.dateutil;

import javax.swing.JTextField;

/* A field for a number or an amount. */
public class AmountField extends JTextField {

    public AmountField(String text, int columns) {
        super(text, columns);
        setMaximumSize(getPreferredSize());
    }
}
