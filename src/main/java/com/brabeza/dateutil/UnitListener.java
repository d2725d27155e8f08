package com.brabeza.dateutil;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/* Shows the count of the unit chosen: the first unit's count or the second's. */
public class UnitListener implements ItemListener {

    public UnitListener(OptionsDialog dialog) {
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            boolean first = ((JComboBox) e.getSource()).getSelectedIndex() == 0;
            int count = first ? OptionsDialog.getCountValue() : OptionsDialog.getAltCountValue();
            OptionsDialog.getCountField().setText(Integer.toString(count));
        }
    }
}
