package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ResourceChangeListener extends AbstractAction {

    private final FilterToolbar toolbar;

    public ResourceChangeListener(FilterToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void actionPerformed(ActionEvent e) {
        toolbar.model.set(FilterField.RESOURCE, e, FilterToolbar.resourceAllOption);
    }
}
