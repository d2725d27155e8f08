package com.brabeza.dateutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* Refills the date formats for the date order chosen. */
public class DateListener implements ActionListener {

    public DateListener(OptionsDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        OptionsDialog.reloadDates();
    }
}
