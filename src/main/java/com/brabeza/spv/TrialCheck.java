package com.brabeza.spv;

public class TrialCheck {

    // true while the program has no valid licence
    public static boolean g() {
        return !ScaleUtil.checkLicenseState(false, 0, false);
    }
}
