package com.brabeza.dateutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* Shows the password row while saving the password is checked. */
public class ToggleListener implements ActionListener {

    public ToggleListener(OptionsDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        OptionsDialog.refreshPasswordRow();
    }
}
