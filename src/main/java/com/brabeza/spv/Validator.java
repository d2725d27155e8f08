package com.brabeza.spv;

public class Validator {

    // true while the program has no valid licence
    public static boolean a() {
        return TrialCheck.g();
    }
}
