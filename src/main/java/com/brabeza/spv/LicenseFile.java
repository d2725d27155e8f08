package com.brabeza.spv;

import java.io.File;
import java.nio.file.Files;

/* The licence file: read from disk as it is; no content is accepted as a valid licence here. */
public class LicenseFile {

    public static boolean exists(String path) {
        return new File(path).isFile();
    }

    public static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }

    public static boolean isValid(String content, int r) {
        return false;
    }

    public static boolean isExpired(String content) {
        return true;
    }

    public static boolean isRevoked(String content) {
        return true;
    }
}
