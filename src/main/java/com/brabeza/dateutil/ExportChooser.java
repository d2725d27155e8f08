/*
 * Shows a Swing save dialog and opens a FileOutputStream on the file the user picks, using a CSV
 * or text extension filter chosen by an integer type. The dialog starts in the directory stored in
 * FormatSettings, and the chosen path is written back there once the user approves. A cancelled
 * dialog, an unknown type, either ALT_FLOW branch and a file that cannot be opened all return
 * null. Callers must check for null and close any stream they get.
 */
package com.brabeza.dateutil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;

public class ExportChooser {

	/**
	 * Messages for ErrorLog: index 1 is logged for an unsupported type, and index 0 is put in
	 * front of the open failure text.
	 */
	private static final String[] strings;
	static {
		String[] temp = new String[2];
		char[] buf = "".toCharArray();
		int i = 0;
		while (i < buf.length) {
			buf[i] = (char) (buf[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 45 : 87 : 15 : 2 : 88));
			i++;
		}
		temp[0] = new String(buf).intern();
		buf = "".toCharArray();
		i = 0;
		while (i < buf.length) {
			buf[i] = (char) (buf[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 45 : 87 : 15 : 2 : 88));
			i++;
		}
		temp[1] = new String(buf).intern();
		strings = temp;
	}

	public static FileOutputStream chooseSaveFile(int fileType) {
		boolean altFlow = Config.ALT_FLOW;
		FileOutputStream fOut = null;

		JFileChooser jFileChooser = new JFileChooser();

		ExtensionFilter filter = null;
		// Type 0 selects CSV and type 1 selects text; any other value is logged and returns null
		// before the dialog is built.
		switch (fileType) {
		case 0:
			filter = new CsvFilter();
			break;
		case 1:
			filter = new TextFilter();
			if (altFlow) {
				ErrorLog.error(Strings.decode(strings[1]));
				return null;
			}
			break;
		default:
			ErrorLog.error(Strings.decode(strings[1]));
			return null;
		}

		String lastDir =  FormatSettings.getInstance().getLastDirectory();
		if (null != lastDir && lastDir.length() > 0) {
			jFileChooser.setCurrentDirectory(new File(lastDir));
		}
		jFileChooser.setFileFilter(filter);

		int returnValue = jFileChooser.showSaveDialog(null);

		String fileName;
		if (returnValue == JFileChooser.APPROVE_OPTION) {
			fileName = jFileChooser.getSelectedFile().getAbsolutePath();
			FormatSettings.getInstance().setLastDirectory(jFileChooser.getSelectedFile().getPath());
		}	else {
			return fOut;
		}

		if (altFlow) {
			return fOut;
		}

		// A name that the filter does not accept gets the filter's extension appended before the
		// stream is opened.
		if (!filter.accepts(fileName)) {
			fileName += filter.getExtension();
		}

		try {
			fOut = new FileOutputStream(fileName);
		} catch (FileNotFoundException fnfe) {
			ErrorLog.error(Strings.decode(strings[0]) + fnfe.toString());
		}

		return fOut;
	}

}
