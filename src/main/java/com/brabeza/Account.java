package com.brabeza;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/* A record of a document: its fields by number; field 0 is its id, field 1 its name. */
public class Account {

    private final HashMap<Integer, Object> fields = new HashMap<Integer, Object>();

    // the records field 188 names, filled in when the document is read
    List<Account> children = null;

    /**
     * @param field field number
     * @return the field's value, or the empty value of its type when the record has none
     */
    public Object get(int field) {
        Object value = fields.get(field);
        if (value != null) {
            return value;
        }
        switch (FieldRegistry.get(field).getType()) {
            case NUMBER:
                return 0;
            case FLAG:
                return Boolean.FALSE;
            case PRIORITY:
                return Priority.NORMAL;
            default:
                return null;
        }
    }

    public void set(int field, Object value) {
        fields.put(field, value);
    }

    HashMap<Integer, Object> getFields() {
        return fields;
    }

    public Integer getId() {
        return (Integer) get(0);
    }

    public String getName() {
        return (String) get(1);
    }

    // a record is shown at first when its first flag is set
    public boolean isPreselected() {
        return (Boolean) get(7);
    }

    @SuppressWarnings("unchecked")
    public LinkedList<Integer> getTrackIds() {
        return (LinkedList<Integer>) get(188);
    }

    public List<Account> getChildren() {
        return children;
    }
}
