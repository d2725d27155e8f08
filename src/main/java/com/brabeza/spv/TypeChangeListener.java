/*
 * Stores a type combo's choice as the TYPE filter value through the toolbar's helper, using the
 * all option given at construction when nothing is selected.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TypeChangeListener implements ActionListener {

    private final FilterToolbar toolbar;
    private final String allOption;

    public TypeChangeListener(FilterToolbar toolbar, String allOption) {
        this.toolbar = toolbar;
        this.allOption = allOption;
    }

    public void actionPerformed(ActionEvent e) {
        toolbar.helper.set(FilterField.TYPE, e, allOption);
    }
}
