package com.brabeza.dateutil;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPasswordField;

/* A password field of a form, of the given size or the options dialog's default size. */
public class PasswordInput extends JPasswordField {

    public PasswordInput(Component owner, Dimension size) {
        Dimension fieldSize = size != null ? size : OptionsDialog.getDefaultSize();
        setPreferredSize(fieldSize);
        setMaximumSize(fieldSize);
    }
}
