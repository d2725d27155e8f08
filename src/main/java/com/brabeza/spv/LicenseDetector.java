package com.brabeza.spv;

/* The edition the licence gives; no licence file is valid here, so the edition is the trial. */
public class LicenseDetector {

    public enum Edition {
        standard, basic, expert, dev, trial
    }

    public Edition getEdition() {
        return Edition.trial;
    }
}
