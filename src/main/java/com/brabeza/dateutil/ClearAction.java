/*
 * A button action that empties every text input in a panel, at any depth of nesting. On each click
 * it also flips a flag and passes it to TransactionPanel.setButtonLabel.
 */
package com.brabeza.dateutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

/* Clears the text inputs of a panel, and toggles the button's text between its two labels. */
public class ClearAction extends AbstractAction {

    private final Container panel;
    /**
     * False before the first click and true after any odd number of clicks.
     */
    private boolean changed = false;

    public ClearAction(Container panel, String text) {
        super(text);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        clear(panel);
        changed = !changed;
        TransactionPanel.setButtonLabel(changed);
    }

    /**
     * A text component is cleared rather than searched, because that test comes first.
     */
    private static void clear(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof JTextComponent) {
                ((JTextComponent) component).setText("");
            } else if (component instanceof Container) {
                clear((Container) component);
            }
        }
    }
}
