/*
 * Accepts file names with the .txt extension, using ExtensionFilter's matching.
 */
package com.brabeza.dateutil;

public class TextFilter extends ExtensionFilter {

    public TextFilter() {
        super(".txt");
    }
}
