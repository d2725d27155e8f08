/*
 * When its action fires, shows the options dialog's second icon file; the constructor ignores the
 * dialog.
 */
package com.brabeza.dateutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class StyleListenerC implements ActionListener {

    public StyleListenerC(OptionsDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        StyleListenerA.showIcon(OptionsDialog.getIconFileTwo());
    }
}
