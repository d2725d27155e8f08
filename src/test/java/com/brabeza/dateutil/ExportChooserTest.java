/*
 * Tests the extension filters and the save dialogs of ExportChooser and ScaleUtil.saveFileAs by
 * driving the real file chooser. A helper thread waits for a chooser to appear in a shown window,
 * then answers it on the event thread with a given file, which lets the blocking dialog call in
 * the test return. The tests check three things: a name typed without an extension gets the
 * filter's extension, file type 2 yields null, and the saved mark is set only when writing the
 * document works.
 */
package com.brabeza.dateutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.ScaleUtil;
import com.brabeza.spv.SpvFileFilter;

public class ExportChooserTest {

    @Test
    public void eachFilterTakesItsOwnExtension() {
        // Matching ignores case, so an upper-case CSV extension is accepted.
        assertTrue(new CsvFilter().accepts("rows.CSV"));
        assertFalse(new CsvFilter().accepts("rows.txt"));
        assertTrue(new TextFilter().accepts("rows.txt"));
        assertTrue(new SpvFileFilter().accepts("home.spv"));
        // Only the last extension counts, so a .spv name followed by .csv is refused.
        assertFalse(new SpvFileFilter().accepts("home.spv.csv"));
    }

    /**
     * Searches the component tree depth first and returns the first chooser found, or null.
     */
    private static JFileChooser chooserIn(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof JFileChooser) {
                return (JFileChooser) component;
            }
            if (component instanceof Container && chooserIn((Container) component) != null) {
                return chooserIn((Container) component);
            }
        }
        return null;
    }

    // answers the save dialog, once it shows, with the given file
    private static void answer(final File file) {
        // Polls on its own thread, because the dialog call blocks the test thread until the
        // chooser closes.
        new Thread(new Runnable() {
            public void run() {
                while (true) {
                    for (Window window : Window.getWindows()) {
                        final JFileChooser chooser = window.isShowing() ? chooserIn(window) : null;
                        if (chooser != null) {
                            // Swing components are changed on the event thread, so the answer is
                            // queued there.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    chooser.setSelectedFile(file);
                                    chooser.approveSelection();
                                }
                            });
                            // Ends the thread after one answer, so each call answers exactly one
                            // dialog.
                            return;
                        }
                    }
                    try {
                        // Checks every 50 ms until a chooser shows or the thread is interrupted.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }).start();
    }

    @Test
    public void aNameWithoutExtensionGetsTheFiltersOne() throws Exception {
        File folder = Files.createTempDirectory("export").toFile();
        // Started before the dialog opens, so the poller is already running when the chooser
        // shows.
        answer(new File(folder, "rows"));
        FileOutputStream out = ExportChooser.chooseSaveFile(0);
        assertNotNull(out);
        out.close();
        // The name "rows" with file type 0 becomes rows.csv in the chosen folder.
        assertTrue(new File(folder, "rows.csv").isFile());
    }

    @Test
    public void anUnknownFileTypeIsRefused() {
        // Types 0 and 1 are CSV and text; 2 matches neither, so null comes back.
        assertNull(ExportChooser.chooseSaveFile(2));
    }

    @Test
    public void saveAsWritesTheDocumentAndOnlyASaveThatWorksCountsAsSaved() throws Exception {
        SPVFrame.open("samples/sample.spv");
        // nothing in this copy reads the saved mark, so the test looks at it directly
        Field saved = SPVFrame.class.getDeclaredField("saved");
        // The field is private, so the test reads it through reflection.
        saved.setAccessible(true);
        SPVFrame.setSaved(false);
        File folder = Files.createTempDirectory("save").toFile();

        // The folder named here does not exist, so the write fails and the mark stays false.
        answer(new File(folder, "missing/home"));
        ScaleUtil.saveFileAs();
        assertEquals(false, saved.get(null));

        answer(new File(folder, "home"));
        ScaleUtil.saveFileAs();
        assertEquals(true, saved.get(null));
        // Reopening the written file, now ending in .spv, shows the document was written, since
        // its name reads back as Household.
        SPVFrame.open(new File(folder, "home.spv").getPath());
        assertEquals("Household", SPVFrame.getDocument().getName());
    }
}
