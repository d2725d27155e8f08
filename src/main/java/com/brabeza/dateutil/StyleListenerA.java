package com.brabeza.dateutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

import com.brabeza.spv.ScaleUtil;

/* Shows the first style's icon: none. StyleListenerB to D show the icons of the others. */
public class StyleListenerA implements ActionListener {

    public StyleListenerA(OptionsDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        showIcon("");
    }

    static void showIcon(String iconFile) {
        OptionsDialog.getIconLabel().setIcon(iconFile.length() > 0 ? new ImageIcon(ScaleUtil.getAppDir() + iconFile) : null);
    }
}
