/*
 * When its action fires, shows the options dialog's third icon file; the constructor ignores the
 * dialog.
 */
package com.brabeza.dateutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class StyleListenerD implements ActionListener {

    public StyleListenerD(OptionsDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        StyleListenerA.showIcon(OptionsDialog.getIconFileThree());
    }
}
