package com.brabeza.dateutil;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/* A label of a given size and font. */
public class StyledLabel extends JLabel {

    public StyledLabel(String text, Dimension size, Font font) {
        super(text);
        setPreferredSize(size);
        setFont(font);
    }
}
