/*
 * Runs the server in-process and talks to it as outside devices do. Raw TCP sockets carry the
 * sensors' JSON messages and replies, and a TLS socket fetches the login page. The static helpers,
 * also used by GUIBaseTest, register a sensor and check the reply code, write and read single
 * messages, poll for asynchronous state, and look sensors up in SocketThreadHandler's list. The
 * tests share that list, so each one closes its sensors and waits for them to leave it.
 */
package LIDS.Server.System;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the program as a user does and reaches it over its ports: sensors over TCP on 7644, pages
 * over TLS on 443. Each test closes the sensors it connects.
 */
public class LIDS_2Test {

	@BeforeClass
	public static void startServer() {
		LIDS_2.main(new String[0]);
	}

	public static Socket connectSensor(int anID, String aReply) throws IOException {
		Socket aSensor = new Socket("localhost", 7644);
		// A 10 second read timeout makes a missing reply fail the read instead of hanging the
		// test.
		aSensor.setSoTimeout(10000);
		write(aSensor, "{\"command\":\"update\",\"sensorID\":" + anID + ",\"armed\":0,\"alarmStatus\":0}");
		// The reply code is quoted as a JSON string; every test here expects "200".
		Assert.assertEquals("{\"responseCode\":\"" + aReply + "\"}", read(aSensor));
		return aSensor;
	}

	public static void write(Socket aSensor, String aMessage) throws IOException {
		aSensor.getOutputStream().write(aMessage.getBytes());
		aSensor.getOutputStream().flush();
	}

	public static String read(Socket aSensor) throws IOException {
		byte[] buffer = new byte[8192];
		// A single read of up to 8192 bytes, so a message must arrive in one chunk. At end of
		// stream, read returns -1 and the String constructor throws.
		return new String(buffer, 0, aSensor.getInputStream().read(buffer));
	}

	public static void waitFor(BooleanSupplier aCondition) throws InterruptedException {
		// Polls up to 100 times at 100 ms, about 10 seconds, then asserts the condition once more,
		// so a late success still passes.
		for (int i = 0; i < 100 && !aCondition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		Assert.assertTrue(aCondition.getAsBoolean());
	}

	private static Sensor sensor(int anID) {
		// Iterates a copy of the list and returns null when no sensor has the ID.
		for (Sensor aSensor : new ArrayList<Sensor>(SocketThreadHandler.getSensorList())) {
			if (aSensor.getID() == anID) {
				return aSensor;
			}
		}
		return null;
	}

	private static void disconnect(Socket aSensor, int anID) throws Exception {
		aSensor.close();
		// Closing the socket only starts the server's cleanup, so this waits until the sensor
		// leaves the list.
		waitFor(() -> sensor(anID) == null);
	}

	@Test
	public void startTest() throws Exception {
		// Builds a trust manager from the certificates in mykeystore.jks for the TLS connection
		// below.
		KeyStore theKeyStore = KeyStore.getInstance("JKS");
		theKeyStore.load(new FileInputStream("mykeystore.jks"), "KEYSTORE_PASSWORD".toCharArray());
		TrustManagerFactory theTrust = TrustManagerFactory.getInstance("SunX509");
		theTrust.init(theKeyStore);
		SSLContext theContext = SSLContext.getInstance("TLS");
		theContext.init(null, theTrust.getTrustManagers(), null);
		try (Socket aBrowser = theContext.getSocketFactory().createSocket("localhost", 443)) {
			write(aBrowser, "GET / HTTP/1.1\r\nHost: localhost\r\n\r\n");
			// readAllBytes reads until the server closes the connection, and the whole response
			// must equal pub/login.html.
			Assert.assertEquals(new String(Files.readAllBytes(Paths.get("pub/login.html"))),
					new String(aBrowser.getInputStream().readAllBytes()));
		}
		disconnect(connectSensor(1, "200"), 1);
	}

	@Test
	public void registerTest() throws Exception {
		// a connection that closes before it sends its ID holds up no other sensor
		new Socket("localhost", 7644).close();
		Socket sensor30 = connectSensor(30, "200");
		Socket sensor10 = connectSensor(10, "200");
		Socket sensor20 = connectSensor(20, "200");
		// Sensors connected in the order 30, 10, 20 must be listed by ascending ID.
		Assert.assertEquals("[10, 20, 30]", ids());
		// a sensor reconnecting under a known ID replaces the old one, which is closed
		Socket newSensor20 = connectSensor(20, "200");
		// A read of -1 shows that the server closed the old socket for ID 20.
		Assert.assertEquals(-1, sensor20.getInputStream().read());
		Assert.assertEquals("[10, 20, 30]", ids());
		write(newSensor20, "{\"command\":\"isTriggered\",\"alarmStatus\":true}");
		waitFor(() -> sensor(20).isAlarmStatus());
		// The replacement Sensor object must have observers attached.
		Assert.assertTrue(sensor(20).countObservers() > 0);
		disconnect(sensor10, 10);
		disconnect(sensor30, 30);
		disconnect(newSensor20, 20);
	}

	private static String ids() {
		ArrayList<Integer> theIDs = new ArrayList<Integer>();
		for (Sensor aSensor : SocketThreadHandler.getSensorList()) {
			theIDs.add(aSensor.getID());
		}
		return theIDs.toString();
	}

	@Test
	public void otherIdTest() throws Exception {
		Socket aSensor = connectSensor(40, "200");
		// An update that names a different ID on a registered connection gets 403, and afterwards
		// neither ID is listed.
		write(aSensor, "{\"command\":\"update\",\"sensorID\":41,\"armed\":0,\"alarmStatus\":0}");
		Assert.assertEquals("{\"responseCode\":\"403\"}", read(aSensor));
		Assert.assertNull(sensor(40));
		Assert.assertNull(sensor(41));
		aSensor.close();
	}

	@Test
	public void reportTest() throws Exception {
		Socket aSensor = connectSensor(50, "200");
		Assert.assertFalse(SocketThreadHandler.isTripped());
		write(aSensor, "{\"command\":\"isTriggered\",\"alarmStatus\":true}");
		waitFor(() -> SocketThreadHandler.isTripped());
		Assert.assertTrue(sensor(50).isAlarmStatus());
		// The sensor reports its own armed state, and the server's Sensor object follows it.
		write(aSensor, "{\"command\":\"isArmed\",\"isArmed\":true}");
		waitFor(() -> sensor(50).isArmed());
		disconnect(aSensor, 50);
	}

	@Test
	public void armTest() throws Exception {
		Socket sensor60 = connectSensor(60, "200");
		Socket sensor70 = connectSensor(70, "200");
		// as the window does: on the event thread, which also runs its refresh
		SwingUtilities.invokeAndWait(SocketThreadHandler::armSystem);
		// armSystem sends each connected sensor a 201 reply with isArmed true.
		Assert.assertEquals("{\"responseCode\":201,\"isArmed\":true}", read(sensor60));
		Assert.assertEquals("{\"responseCode\":201,\"isArmed\":true}", read(sensor70));
		Assert.assertTrue(sensor(60).isArmed() && sensor(70).isArmed());
		disconnect(sensor60, 60);
		disconnect(sensor70, 70);
	}

	@Test
	public void sendModulesTest() throws Exception {
		Socket aSensor = connectSensor(80, "200");
		StringWriter theServer = new StringWriter();
		// BufferedWriter holds text until it is flushed, so the assertion also requires
		// sendModulesToServer to flush.
		NetworkedModule aModule = new NetworkedModule(null, new BufferedWriter(theServer), null);
		new NetworkedModule(null, new BufferedWriter(new StringWriter()), null);
		aModule.sendModulesToServer();
		// Sensor 80 is the only sensor connected here, still unarmed and untripped from its
		// registration.
		Assert.assertEquals("{\"command\":100,\"armed\":false,\"alarmStatus\":false,\"sensorID\":80}", theServer.toString());
		disconnect(aSensor, 80);
	}
}
