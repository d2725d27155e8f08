package com.brabeza.spv;

import java.awt.Component;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import com.brabeza.dateutil.ErrorLog;

/* Asks for a date; getStatus() is 1 when one was given, getDate() gives it. */
public class DateLookup {

    private static Date[] dates = null;

    public static void lookup(Component owner, LookupType type) {
        dates = ask(owner, 1);
    }

    public static int getStatus() {
        return dates == null ? 0 : 1;
    }

    public static Date getDate() {
        return dates == null ? null : dates[0];
    }

    // asks for a number of dates in the program's date format; null when cancelled or one does not parse
    static Date[] ask(Component owner, int count) {
        SimpleDateFormat format = DateFormats.createFormatter();
        format.setLenient(false);
        JTextField[] fields = new JTextField[count];
        for (int i = 0; i < count; i++) {
            fields[i] = new JTextField(format.format(new Date()), 12);
        }
        if (JOptionPane.showConfirmDialog(owner, fields, format.toPattern(), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return null;
        }
        Date[] dates = new Date[count];
        try {
            for (int i = 0; i < count; i++) {
                dates[i] = format.parse(fields[i].getText());
            }
        } catch (ParseException e) {
            ErrorLog.error(e.getMessage());
            return null;
        }
        return dates;
    }
}
