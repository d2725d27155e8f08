package com.brabeza.spv;

/* Checks a key; every key is refused. */
public class SimpleKeyValidator {

    public boolean isValid(String key) {
        return false;
    }
}
