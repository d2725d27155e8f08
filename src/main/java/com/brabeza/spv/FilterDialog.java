package com.brabeza.spv;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

/* Shows a filter: its name as the title and its values. */
public class FilterDialog extends JDialog {

    public FilterDialog(Frame owner, FilterCriteria criteria) {
        super(owner, criteria.getName(), true);
        add(new JScrollPane(new JList(criteria.getValues().toArray())));
        pack();
        setLocationRelativeTo(owner);
    }
}
