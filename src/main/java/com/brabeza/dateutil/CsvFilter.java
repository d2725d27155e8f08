/*
 * Accepts folders and files whose lowercased name ends in .csv.
 */
package com.brabeza.dateutil;

public class CsvFilter extends ExtensionFilter {

    public CsvFilter() {
        super(".csv");
    }
}
