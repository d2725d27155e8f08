/*
 * A file chooser filter that shows folders and the files that end in one extension.
 */
package com.brabeza.dateutil;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/* A file chooser filter for the files of one extension. */
public abstract class ExtensionFilter extends FileFilter {

    private final String extension;

    protected ExtensionFilter(String extension) {
        this.extension = extension;
    }

    public boolean accepts(String name) {
        // The name is lowercased, so ".csv" matches DATA.CSV; an extension given in capitals
        // matches no name.
        return name.toLowerCase().endsWith(extension);
    }

    public String getExtension() {
        return extension;
    }

    @Override
    public boolean accept(File file) {
        // Folders always pass, so the chooser can still open them.
        return file.isDirectory() || accepts(file.getName());
    }

    @Override
    public String getDescription() {
        return "*" + extension;
    }
}
