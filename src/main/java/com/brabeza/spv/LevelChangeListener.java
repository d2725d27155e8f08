/*
 * Stores a level combo's choice as the LEVEL filter value through the toolbar's helper, falling
 * back to the toolbar's shared any option.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class LevelChangeListener extends AbstractAction {

    private final FilterToolbar toolbar;

    public LevelChangeListener(FilterToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void actionPerformed(ActionEvent e) {
        toolbar.helper.set(FilterField.LEVEL, e, FilterToolbar.levelAnyOption);
    }
}
