package com.brabeza.spv;

/* Checks a key given as a name; every key is refused. */
public class NameValidator {

    public boolean isValidName(String key) {
        return false;
    }
}
