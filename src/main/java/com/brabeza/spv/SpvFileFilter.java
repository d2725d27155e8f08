package com.brabeza.spv;

import com.brabeza.dateutil.ExtensionFilter;

/* The documents' file type. */
public class SpvFileFilter extends ExtensionFilter {

    public SpvFileFilter() {
        super(".spv");
    }
}
