/*
 * Watches the separator combo of OptionsDialog, stores a newly chosen separator in the options and
 * has the dialog reload its dates.
 */
package com.brabeza.dateutil;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/* Refills the date formats with the date separator chosen. */
public class DateFormatListener implements ItemListener {

    private String separator;

    public DateFormatListener(OptionsDialog dialog, String separator) {
        this.separator = separator;
    }

    public void itemStateChanged(ItemEvent e) {
        String chosen = (String) OptionsDialog.getSeparatorCombo().getSelectedItem();
        // Acts only on the selection event, not on the deselection that comes with it, and only
        // when the separator has changed.
        if (e.getStateChange() == ItemEvent.SELECTED && !chosen.equals(separator)) {
            separator = chosen;
            FormatSettings.dateSeparator().setString(chosen);
            OptionsDialog.reloadDates();
        }
    }
}
