/*
 * Checks that the licence check fails both when the licence path is a folder and when it is a file
 * with arbitrary content. The two cases are told apart by the code that the check's handler prints
 * to System.err. user.home is pointed at a fresh temporary folder, so nothing is written under the
 * real home, and @After restores it.
 */
package com.brabeza.spv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import com.brabeza.dateutil.FormatSettings;

public class LicenceTest {

    private final String home = System.getProperty("user.home");

    @After
    public void restoreHome() {
        System.setProperty("user.home", home);
    }

    // the check's answer, and what its handler reported
    private static String check() {
        // System.err is swapped for a buffer and put back in finally, so a failing assertion can't
        // leave later output going into the buffer.
        PrintStream err = System.err;
        ByteArrayOutputStream reported = new ByteArrayOutputStream();
        System.setErr(new PrintStream(reported));
        try {
            assertFalse(ScaleUtil.checkLicenseState(false, 0, true));
        } finally {
            System.setErr(err);
        }
        return reported.toString();
    }

    @Test
    public void neitherAMissingFileNorAnyContentPasses() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        System.setProperty("user.home", home.getPath());
        // the licence file's name is a hidden string, blank here: the file is the program's folder itself
        File licence = new File(home, FormatSettings.getBaseFolderName() + File.separator + FormatSettings.getAppFolderName());
        assertTrue(licence.mkdirs());
        assertTrue(check().contains("code 1"));

        // The delete succeeds because the folder made above is empty, and the same path is then
        // written as a plain file.
        assertTrue(licence.delete());
        Files.write(licence.toPath(), "any content".getBytes("UTF-8"));
        assertTrue(check().contains("code 2"));
        assertTrue(TrialCheck.g());
        assertTrue(Validator.a());
        assertTrue(FormatSettings.getInstance().isUnregistered());
    }

    @Test
    public void noKeyIsAccepted() {
        assertFalse(ScaleUtil.verifyKey("ABCD-1234", ""));
        assertFalse(ScaleUtil.verifyKeyDefault(""));
    }
}
