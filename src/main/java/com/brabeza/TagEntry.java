package com.brabeza;

/* One tag of a record: the record that tags it. */
public class TagEntry {

    private final Account account;

    public TagEntry(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }
}
