package com.brabeza.dateutil;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.brabeza.spv.ScaleUtil;

/* A panel of a form laid out along one BoxLayout axis, with helpers that add its parts. */
public class FormPanel extends JPanel {

    public FormPanel(Dimension size, int axis) {
        this(size, axis, 0);
    }

    public FormPanel(Dimension size, int axis, int border) {
        setLayout(new BoxLayout(this, axis));
        setPreferredSize(size);
        setBorder(BorderFactory.createEmptyBorder(border, border, border, border));
    }

    public JLabel addLabel(String text) {
        JLabel label = new JLabel(text);
        add(label);
        return label;
    }

    // shows the icon file of the program's folder, or the default icon when there is no file
    public JLabel addIconLabel(String iconFile, ImageIcon defaultIcon) {
        JLabel label = new JLabel(iconFile.length() > 0 ? new ImageIcon(ScaleUtil.getAppDir() + iconFile) : defaultIcon);
        add(label);
        return label;
    }

    public void addStyledLabel(StyledLabel label) {
        add(label);
    }

    public void addFiller() {
        add(Box.createHorizontalGlue());
    }

    public void addComponent(Component component) {
        add(component);
    }

    public void addRow(Component[] components) {
        for (Component component : components) {
            add(component);
        }
    }

    // the button's action command is its text, so that a ButtonGroup's selection names it
    public JRadioButton addRadioButton(String text, boolean selected) {
        JRadioButton button = new JRadioButton(text, selected);
        button.setActionCommand(text);
        add(button);
        return button;
    }

    public JCheckBox addCheckBox(String text, boolean selected) {
        JCheckBox box = new JCheckBox(text, selected);
        add(box);
        return box;
    }

    public JComboBox addComboBox(Vector<String> items, String selected) {
        JComboBox combo = new JComboBox(items);
        combo.setSelectedItem(selected);
        add(combo);
        return combo;
    }

    // a number field that keeps the focus until it is empty or holds a number from min to max
    public AmountField addAmountField(String text, final int min, final int max, int columns) {
        AmountField field = new AmountField(text, columns);
        field.setInputVerifier(new InputVerifier() {
            public boolean verify(JComponent input) {
                String value = ((JTextField) input).getText().trim();
                try {
                    return value.length() == 0 || (Double.parseDouble(value) >= min && Double.parseDouble(value) <= max);
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        });
        add(field);
        return field;
    }
}
