package com.brabeza.spv;

/* Checks a key against a second value; every key is refused. */
public class KeyPairValidator {

    public boolean isValid(String key, String x) {
        return false;
    }
}
