/*
 * When its action fires, shows the options dialog's first icon file; the constructor ignores the
 * dialog.
 */
package com.brabeza.dateutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class StyleListenerB implements ActionListener {

    public StyleListenerB(OptionsDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        StyleListenerA.showIcon(OptionsDialog.getIconFileOne());
    }
}
