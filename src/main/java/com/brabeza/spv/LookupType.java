package com.brabeza.spv;

/* What a lookup dialog asks for. */
public enum LookupType {
    DATE
}
