/*
 * Stores a status combo's choice as the STATUS filter value through the toolbar's helper, using
 * the all option given at construction when nothing is selected.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class StatusChangeListener implements ActionListener {

    private final FilterToolbar toolbar;
    private final String allOption;

    public StatusChangeListener(FilterToolbar toolbar, String allOption) {
        this.toolbar = toolbar;
        this.allOption = allOption;
    }

    public void actionPerformed(ActionEvent e) {
        toolbar.helper.set(FilterField.STATUS, e, allOption);
    }
}
