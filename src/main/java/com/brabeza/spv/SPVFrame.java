/*
 * Runs the program. main sets the look and feel, loads the document named by the first argument,
 * builds the window and shows it. open() must run before the constructor, because the constructor
 * reads the static document for its title and its tracks. The constructor also sets the static
 * instance that the static helpers act on. A table selection is converted to a model row and
 * handed to the transaction panel. The toolbar reports filter changes back through filterChanged.
 * The File menu opens options, saves the document under a new name, or exports the model's rows as
 * comma- or tab-separated text.
 */
package com.brabeza.spv;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.Account;
import com.brabeza.AppSettings;
import com.brabeza.dateutil.ExportChooser;
import com.brabeza.dateutil.OptionsDialog;
import com.brabeza.dateutil.SongTableModel;
import com.brabeza.dateutil.TransactionPanel;

/*
    The program: one window over a document of records, with the filter toolbar on top, the records table,
    and the transaction panel for the selected record.
*/
public class SPVFrame extends JFrame implements ContentListener {

    /**
     * Set by the constructor; the static cursor and editing helpers do nothing while it is null.
     */
    public static SPVFrame instance = null;
    public static int flowGuard = 0;
    public static int xb = 0;

    private static AppSettings document = null;
    /**
     * Starts true and changes only through setSaved.
     */
    private static boolean saved = true;

    private final SongTableModel model = new SongTableModel();
    private final JTable table = new JTable(model);

    public static void main(String[] args) throws Exception {
        ScaleUtil.initLookAndFeel();
        // The document path must be the first argument; with no arguments this line throws
        // ArrayIndexOutOfBoundsException before any window exists.
        open(args[0]);
        SPVFrame frame = new SPVFrame();
        ScaleUtil.applyFonts(frame);
        ScaleUtil.checkLicenseState(false, 0, true);
        frame.setVisible(true);
    }

    // reads the document the window shows
    public static void open(String path) throws IOException {
        document = new AppSettings(path);
    }

    public static AppSettings getDocument() {
        return document;
    }

    public static SPVFrame getInstance() {
        return instance;
    }

    public SPVFrame() throws Exception {
        // Needs open() to have run first; with document still null, this call throws
        // NullPointerException.
        super(document.getName());
        instance = this;
        setDefaultCloseOperation(EXIT_ON_CLOSE);

        // The toolbar gets this frame as its ContentListener and the model it filters; it must
        // exist before loadTracks, which receives it.
        FilterToolbar toolbar = new FilterToolbar("Filter", this, model);
        model.loadTracks(document, false, toolbar);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips intermediate events while a selection is dragged, and the -1 row reported
                // when the selection is cleared.
                if (!e.getValueIsAdjusting() && table.getSelectedRow() > -1) {
                    // Converts the view row to a model row, so the right record is targeted even
                    // when the view's order differs from the model's.
                    model.setSelectedRow(model.toModelRow(table.getSelectedRow()));
                    TransactionPanel.setTarget(model.getSelectedTrack());
                }
            }
        });

        add(toolbar, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(new TransactionPanel(new Dimension(700, 160), BoxLayout.Y_AXIS, 5), BorderLayout.SOUTH);

        JMenu menu = new JMenu("File");
        menu.add(item("Options...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                OptionsDialog.openDialog(SPVFrame.this);
            }
        }));
        menu.add(item("Save As...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ScaleUtil.saveFileAs();
            }
        }));
        menu.add(item("Export CSV...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                export(0, ",");
            }
        }));
        menu.add(item("Export text...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                export(1, "\t");
            }
        }));
        JMenuBar bar = new JMenuBar();
        bar.add(menu);
        setJMenuBar(bar);
        setSize(900, 600);
    }

    private static JMenuItem item(String text, ActionListener listener) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(listener);
        return item;
    }

    // writes the table's header and rows, one line each, to the file the user chooses
    private void export(int fileType, String separator) {
        // Null when the user cancels or the file type is unknown; nothing is written then.
        FileOutputStream out = ExportChooser.chooseSaveFile(fileType);
        if (out == null) {
            return;
        }
        // Writes UTF-8 whatever the platform's default encoding is.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
        // Row -1 stands for the header, so getRowCount()+1 lines are written. For example, 2 rows
        // of 3 columns give a header line plus two lines, each with three values.
        for (int row = -1; row < model.getRowCount(); row++) {
            for (int col = 0; col < model.getColumnCount(); col++) {
                Object value = row < 0 ? model.getColumnName(col) : model.getValueAt(row, col);
                // The separator goes before every value except the first, and a null value becomes
                // an empty field.
                writer.print((col > 0 ? separator : "") + (value == null ? "" : value));
            }
            writer.println();
        }
        // Closing flushes the buffered text and also closes the chosen stream.
        writer.close();
    }

    // the filter toolbar's filter changed
    public void filterChanged(boolean changed, FilterToolbar source) {
        // Refreshes every row, whatever changed, so the table reads the whole model again.
        model.fireTableDataChanged();
    }

    /**
     * Searches the document's accounts one by one and compares ids with equals, so boxed ids match
     * by value. Returns null when no account matches.
     */
    public Account findAccount(Integer id) {
        for (Account account : document.getTracks()) {
            if (account.getId().equals(id)) {
                return account;
            }
        }
        return null;
    }

    // true while the window is shown
    public static boolean isShown() {
        return instance != null && instance.isShowing();
    }

    public static void showDialog(FilterDialog dialog) {
        dialog.setVisible(true);
    }

    public static void showWaitCursor() {
        if (instance != null) {
            instance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    public static void hideWaitCursor() {
        if (instance != null) {
            instance.setCursor(Cursor.getDefaultCursor());
        }
    }

    public static void stopEditing() {
        // Commits a cell edit in progress, so its value reaches the model before other actions
        // read it.
        if (instance != null && instance.table.isEditing()) {
            instance.table.getCellEditor().stopCellEditing();
        }
    }

    public static void setSaved(boolean isSaved) {
        saved = isSaved;
    }

    /**
     * Ends with the separator, so a file name can be appended directly.
     */
    public static String getHomePath() {
        return System.getProperty("user.home") + File.separator;
    }

    public static String getLookAndFeelClassName() {
        return UIManager.getSystemLookAndFeelClassName();
    }
}
