package com.brabeza.spv;

import java.util.ArrayList;

/* A named filter: the values of its fields, in FilterField order. */
public class FilterCriteria {

    private String name;
    private ArrayList<String> values;

    public FilterCriteria(String name, ArrayList<String> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValues(ArrayList<String> values) {
        this.values = values;
    }

    // the filter's text: its name and values
    public String getText() {
        return name + " " + values;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    // true when the filter holds no values, so that the defaults apply
    public boolean isEmpty() {
        return values == null || values.isEmpty();
    }
}
