/*
 * Collects a transaction's dates, amounts, percentage and note through setters. apply then checks
 * the date pairs and, only when every check passes, writes each value that was set into the target
 * record's ledger fields. Each write also adds "header=value" to a running summary.
 */
package com.brabeza.dateutil;

import java.util.ArrayList;
import java.util.Date;

import com.brabeza.Account;
import com.brabeza.Amount;
import com.brabeza.FieldRegistry;
import com.brabeza.spv.DateFormats;

/* A transaction on a record: the dates, amount, percentage, rate and balance it writes into the record's fields. */
public class Ledger {

    private Account account = null;
    private String note = "";
    private Date startDate = null;
    private Date endDate = null;
    private Date changeDate = null;
    private Date stopDate = null;
    private Amount amount = null;
    private Integer percentage = null;
    private Amount rate = null;
    private Amount balance = null;
    /**
     * Grows across calls to apply and is never cleared.
     */
    private final StringBuilder summary = new StringBuilder();

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStartDate(Date date) {
        startDate = date;
    }

    public void setEndDate(Date date) {
        endDate = date;
    }

    public void setChangeDate(Date date) {
        changeDate = date;
    }

    public void setStopDate(Date date) {
        stopDate = date;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public void setRate(Amount rate) {
        this.rate = rate;
    }

    public void setBalance(Amount balance) {
        this.balance = balance;
    }

    /**
     * writes the transaction into a record
     * @param target the record
     * @return the errors found; empty when the transaction was applied
     */
    public ArrayList<String> apply(Account target) {
        ArrayList<String> errors = new ArrayList<String>();
        // Every check runs, so one call can report several errors.
        if (null == target) {
            errors.add("no record to apply to");
        }
        // before is strict, so equal start and end dates pass.
        if (null != startDate && null != endDate && endDate.before(startDate)) {
            errors.add("the end date is before the start date");
        }
        if (null != changeDate && null != stopDate && stopDate.before(changeDate)) {
            errors.add("the stop date is before the change date");
        }
        // Nothing is written unless every check passed, so a failed apply leaves the record as it
        // was.
        if (errors.isEmpty()) {
            // write uses this field, so it must be set before the writes.
            account = target;
            write(FieldRegistry.START_DATE, text(startDate));
            write(FieldRegistry.END_DATE, text(endDate));
            write(FieldRegistry.CHANGE_DATE, text(changeDate));
            write(FieldRegistry.STOP_DATE, text(stopDate));
            write(FieldRegistry.AMOUNT, amount);
            // Stored as text because field 205 is a TEXT field.
            write(FieldRegistry.PERCENTAGE, percentage == null ? null : percentage.toString());
            write(FieldRegistry.RATE, rate);
            write(FieldRegistry.BALANCE, balance);
            // An empty note is not written, like any other value that was not set.
            write(FieldRegistry.NOTE, note.length() == 0 ? null : note);
        }
        return errors;
    }

    private static String text(Date date) {
        return date == null ? null : DateFormats.formatWithDefault(date);
    }

    private void write(int field, Object value) {
        // Null values are skipped, so a field that was not set keeps its earlier value in the
        // record.
        if (null != value) {
            account.set(field, value);
            // An amount of 2.5 AMOUNT in field 204 adds "204=2.5 AMOUNT", after a comma and a
            // space when the summary already has text.
            summary.append(summary.length() > 0 ? ", " : "").append(FieldRegistry.get(field).getHeader()).append('=').append(value);
        }
    }

    // what apply wrote, field by field
    public String getSummary() {
        return summary.toString();
    }
}
