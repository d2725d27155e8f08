package com.brabeza.spv;

import java.awt.Component;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import com.brabeza.dateutil.ErrorLog;

/* Asks for a date; b() is 1 when one was given, d() gives it. */
public class DateLookup {

    private static int result = 0;
    private static Date date = null;

    public static void a(Component owner, LookupType type) {
        Date[] dates = ask(owner, 1);
        result = dates == null ? 0 : 1;
        date = dates == null ? null : dates[0];
    }

    public static int b() {
        return result;
    }

    public static Date d() {
        return date;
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
