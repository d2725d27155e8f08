package com.brabeza.spv;

import com.brabeza.dateutil.ErrorLog;

/* Reports a licence check's error code; the check stays failed. */
public class ErrorHandler {

    public static boolean handle(int code) {
        ErrorLog.error("licence check failed, code " + code);
        return false;
    }
}
