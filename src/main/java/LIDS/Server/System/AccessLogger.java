/*
 * Appends action records to the file src/log.txt and reads them back line by line, notifying
 * observers after each append. The writer is opened in append mode once, in the constructor, and
 * is kept until destruct closes it, while importLogFile opens a new reader on each call. Reads and
 * appends are synchronized on the instance.
 */
package LIDS.Server.System;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class AccessLogger extends Observable {

	private BufferedWriter writer = null;

	public AccessLogger() {
		try {
			writer = new BufferedWriter(new FileWriter("src/log.txt", true));
		} catch (IOException e) {
			// If opening fails, the file is created and opening is retried once; a second failure
			// is only printed.
			File file = new File("src/log.txt");
			try {
				file.createNewFile();
				writer = new BufferedWriter(new FileWriter("src/log.txt", true));
			} catch (IOException e1) {
				System.out.println("failed to create new file after failing to find");
			}

		}
	}

	public synchronized Vector<String> importLogFile() {
		BufferedReader reader = null;
		Vector<String> logs = new Vector<String>();
		try {
			reader = new BufferedReader(new FileReader("src/log.txt"));
			// ready() stays true while unread data remains, so every line up to end of file is
			// collected; an empty file gives an empty vector.
			while (reader.ready()) {
				logs.add(reader.readLine());
			}
		} catch (IOException ex) {
			System.out.println("Failed to operate on logs.txt");
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			reader = null;
		}
		return logs;
	}

	public synchronized void exportToLogFile(String anAction) {
		// Each record pairs the current session user with the action, and is written in the form
		// LogEvent's toString gives.
		LogEvent newEvent = new LogEvent(SessionManager.getCurrentUser(), anAction);
		try {
			writer.append(newEvent.toString());
			writer.newLine();
			// Flushing each record lets importLogFile, which reads the file through its own
			// reader, see the line at once.
			writer.flush();
			// Without setChanged the following notifyObservers does nothing; observers receive no
			// argument.
			setChanged();
			notifyObservers();

		} catch (IOException IOEX) {
			System.out.println("Fail");
		}
	}

	public void destruct() {
		try {
			writer.close();
		} catch (IOException e) {
		}
	}

	public void mayIWatch(Observer anObserver) {
		addObserver(anObserver);
		System.out.println(anObserver.getClass().toString().concat(" is watching ".concat(getClass().toString())));
	}

}
