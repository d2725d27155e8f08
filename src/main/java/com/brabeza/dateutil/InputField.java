package com.brabeza.dateutil;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTextField;

/* A text field of a form, of the given size or the options dialog's default size. */
public class InputField extends JTextField {

    public InputField(Component owner, Dimension size) {
        Dimension fieldSize = size != null ? size : OptionsDialog.getDefaultSize();
        setPreferredSize(fieldSize);
        setMaximumSize(fieldSize);
    }
}
