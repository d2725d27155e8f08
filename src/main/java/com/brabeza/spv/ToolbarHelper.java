package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;

/* What the toolbar's combo listeners share: the choice made, and setting it as a filter value. */
public class ToolbarHelper {

    private final FilterToolbar toolbar;

    public ToolbarHelper(FilterToolbar toolbar) {
        this.toolbar = toolbar;
    }

    // the item chosen in the event's combo; the all option while the combo is being refilled and has none
    static String choice(ActionEvent e, String allOption) {
        Object item = ((JComboBox) e.getSource()).getSelectedItem();
        return item == null ? allOption : item.toString();
    }

    void set(FilterField field, ActionEvent e, String allOption) {
        toolbar.getValues().set(field.ordinal(), choice(e, allOption));
        toolbar.filter = new FilterCriteria(toolbar.filter.getName(), toolbar.getValues());
    }
}
