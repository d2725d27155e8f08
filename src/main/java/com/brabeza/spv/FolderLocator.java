package com.brabeza.spv;

import java.io.File;

/* The program's folder under the user's home: <home>/<base folder>/<program folder>. */
public class FolderLocator {

    private final String baseFolder;
    private final String appFolder;

    public FolderLocator(String baseFolder, String appFolder) {
        this.baseFolder = baseFolder;
        this.appFolder = appFolder;
    }

    public String getPath() {
        return System.getProperty("user.home") + File.separator + baseFolder + File.separator + appFolder;
    }
}
