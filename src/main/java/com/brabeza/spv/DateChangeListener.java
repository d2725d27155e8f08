/*
 * Sends a date combo's choice to the toolbar's date filter, or the all option when the combo has
 * no item selected. Unlike the other combo listeners, it goes through applyDateFilter rather than
 * the helper.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DateChangeListener implements ActionListener {

    private final FilterToolbar toolbar;
    private final String allOption;

    public DateChangeListener(FilterToolbar toolbar, String allOption) {
        this.toolbar = toolbar;
        this.allOption = allOption;
    }

    public void actionPerformed(ActionEvent e) {
        toolbar.applyDateFilter(ToolbarHelper.choice(e, allOption), null);
    }
}
