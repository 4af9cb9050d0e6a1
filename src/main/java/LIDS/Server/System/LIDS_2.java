/*
 * Boots the server: starts the socket listener and HTTPS server and sets up logging. It then
 * registers a shutdown hook and initializes the event table, JSON helper, sensor list and
 * sessions, in that order. run launches the node script as a child process.
 */
package LIDS.Server.System;

import LIDS.Server.NetworkEvents.EventTable;
import LIDS.Server.NetworkEvents.JsonWrapper;

import java.io.IOException;

public class LIDS_2 implements Runnable {

	/**
	 * Only 0 starts the node server thread; any other value skips it.
	 */
	private static int DEBUGMODE = 1;

	public static void main(String[] args) {


		System.out.println("Working Directory = " + System.getProperty("user.dir"));
		final SocketThreadHandler socketHandler = new SocketThreadHandler();
		final HTTPSServerCom secureServer = new HTTPSServerCom();


		LogHandler.init(); // we need to use this here


		if (DEBUGMODE == 0) {
			new Thread(new LIDS_2()).start(); // Starts the javascript server
		}

		// On JVM exit this stops accepting connections before closing open ones, then logs the
		// shutdown under the current user's name and releases the logger.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				socketHandler.stopListening();
				socketHandler.killConnections();
				LogHandler.exportToLogFile(SessionManager.getCurrentUser()
						.getName() + " Initiated a System Shutdown");
				LogHandler.destruct();
			}
		});

		EventTable.initializeNetworkTable();
		JsonWrapper.init();
		SensorManager.init();
		SessionManager.init();


	}

	@Override
	public void run() {


		Process javaScriptServer = null;
		try {
			System.out.println("Starting js server.");
			String[] commands = { "nodejs", "server.js" };
			// A launch failure ends the whole JVM with status 1.
			javaScriptServer = Runtime.getRuntime().exec(commands);
			System.out.println("Server is alive " +javaScriptServer.isAlive());
		} catch (IOException e) {
			System.out.println(System.getProperty("user.dir"));
			System.out.println("Failed To Start JS Server because, " + e.getMessage());
			System.exit(1);
		}
	}
}
