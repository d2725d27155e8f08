/*
 * Stores a resource combo's choice as the RESOURCE filter value through the toolbar's helper,
 * falling back to the toolbar's shared all option.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ResourceChangeListener extends AbstractAction {

    private final FilterToolbar toolbar;

    public ResourceChangeListener(FilterToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void actionPerformed(ActionEvent e) {
        toolbar.helper.set(FilterField.RESOURCE, e, FilterToolbar.resourceAllOption);
    }
}
