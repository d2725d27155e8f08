package com.brabeza;

/* How a record field is held: the value a document's text is read into. */
public enum FieldType {
    NUMBER, FLAG, TEXT, TAGS, RATING, PRIORITY, IDS, DURATION
}
