/*
 * Drives the network event handlers end to end without a network client: requests are built as
 * byte strings, fed through a Scanner and a RequestManager in the way HTTPSServerThread feeds
 * them, and the reply bytes are compared. setUp calls the event table, JSON and session init
 * methods before each test, while the sensor listener is started once for the class. The tests
 * cover number requests, the number-based login exchange, the sensor count with a connected
 * sensor, and file serving and relaying.
 */
package LIDS.Server.NetworkEvents.Test;

import LIDS.Server.NetworkEvents.EventTable;
import LIDS.Server.NetworkEvents.FileWrapper;
import LIDS.Server.NetworkEvents.JsonWrapper;
import LIDS.Server.NetworkEvents.RequestManager;
import LIDS.Server.NetworkEvents.Scanner;
import LIDS.Server.System.LIDS_2Test;
import LIDS.Server.System.SessionManager;
import LIDS.Server.System.SocketThreadHandler;
import LIDS.Server.System.User;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class NetworkEventsTest {
	private FileWrapper aFileNode = null;
	/**
	 * Handlers write into this shared sink, but its contents are never checked.
	 */
	private BufferedOutputStream aWriteStream = new BufferedOutputStream(new ByteArrayOutputStream());

	@BeforeClass
	public static void startListener() {
		// as LIDS_2.main does: the sensors' listener, which the window watches and sensorCount counts
		new SocketThreadHandler();
	}

	@Before
	public void setUp() throws Exception {
		aFileNode = new FileWrapper("");
		EventTable.initializeNetworkTable();
		JsonWrapper.init();
		SessionManager.init();
	}

	@After
	public void tearDown() throws Exception {
		aFileNode = null;
	}

	@Test
	public void ExecuteNumberRequestTest() {
		// Builds {"username":"Admin"}.
		String aJsonRequest = "{\"username\"" + ":" + "\"Admin" + "\"}";// valid
																		// request
		String aSecondJsonRequest = "{\"username\"" + ":" + "\"nonAdmin" + "\"}";// invalid
																					// User
		int testInt1 = 0;
		int testInt2 = 0;
		int testInt3 = 0;
		
		EventTable.getTable().getEvent("numReq").execute(aJsonRequest, getTestFileNode(), aWriteStream);// Testing a valid userName
		// The handler leaves its result in the FileWrapper, read back here as an integer; a known
		// user must get a non-negative number and an unknown user a negative one.
		testInt1 = Integer.valueOf(getTestFileNode().getProccessResults());
		// A fresh wrapper before each execute keeps one result from being read as another's.
		setTestFileNode(new FileWrapper("sdfgsdfg"));

		EventTable.getTable().getEvent("numReq").execute(aSecondJsonRequest, getTestFileNode(), aWriteStream);// Generating
																										// failed
																										// request
		testInt2 = Integer.valueOf(getTestFileNode().getProccessResults());
		setTestFileNode(new FileWrapper("sdfdfghdfghfhgsdfg"));// rebuilding
																// the test

		EventTable.getTable().getEvent("numReq").execute(aJsonRequest, getTestFileNode(), aWriteStream);// Testing
																								// a
																								// valid
																								// json
																								// request
		testInt3 = Integer.valueOf(getTestFileNode().getProccessResults());
		Assert.assertTrue(testInt1 >= 0);
		Assert.assertTrue(testInt2 < 0);
		// Two number requests for the same user must give different numbers.
		Assert.assertTrue(testInt1 != testInt3);

	}

	// a request as HTTPSServerThread hands it on, and the reply written
	private static String reply(String aRequest) {
		ByteArrayOutputStream theReply = new ByteArrayOutputStream();
		BufferedOutputStream aReplyStream = new BufferedOutputStream(theReply);
		new RequestManager(new Scanner(new BufferedInputStream(new ByteArrayInputStream(aRequest.getBytes()))),
				aReplyStream).execute("", null, aReplyStream);
		// Only bytes that RequestManager flushed reach theReply, since aReplyStream is never
		// flushed here.
		return theReply.toString();
	}

	private static String post(String anEvent, String aJsonBody) {
		// Content-Length uses the character count, which equals the byte count only because these
		// bodies are ASCII.
		return reply("POST /" + anEvent + " HTTP/1.1\r\nHost: localhost\r\nContent-Length: " + aJsonBody.length()
				+ "\r\n\r\n" + aJsonBody);
	}

	// logs Admin in as login.html does, and gives the sessionID
	private static String login(String aPassword, String anExpectedLocation) {
		// The login exchange: a number N is requested for Admin, the session ID is the hash of
		// "Admin" plus N, and the password sent is the hash of N followed by the hash of the
		// password.
		String theNumber = JsonWrapper.createJObject(post("numReq", "{\"username\":\"Admin\"}")).getString("number");
		String theSessionID = User.hashUserCreds("Admin".concat(theNumber));
		String thePassword = User.hashUserCreds(theNumber.concat(User.hashUserCreds(aPassword)));
		// processLogin answers with a JSON location, main.html for a good password and login.html
		// for a wrong one.
		Assert.assertEquals("{\"location\":\"" + anExpectedLocation + "\"}", post("processLogin", "{\"username\":\"Admin\""
				+ ",\"password\":\"" + thePassword + "\",\"sessionID\":\"" + theSessionID + "\"}"));
		return theSessionID;
	}

	@Test
	public void SessionLoginTest() {
		login("swordfish", "main.html");// redirect to the main page on successful login
		login("wrong", "login.html");
		// A number request for an unknown user gets an empty reply.
		Assert.assertEquals("", post("numReq", "{\"username\":\"nonAdmin\"}"));
	}

	@Test
	public void sensorCountTest() throws Exception {
		String aCountRequest = "{\"sessionID\":\"" + login("swordfish", "main.html") + "\",\"sessionUsername\":\"Admin\"}";
		Socket aSensor = LIDS_2Test.connectSensor(3, "200");
		// With one sensor connected and a logged-in session, the count is 1.
		Assert.assertEquals("{\"count\":\"1\"}", post("sensorCount", aCountRequest));
		aSensor.close();
		// A session ID of "0" matches no login, and the reply counts -1.
		Assert.assertEquals("{\"count\":\"-1\"}", post("sensorCount", "{\"sessionID\":\"0\",\"sessionUsername\":\"Admin\"}"));
	}

	@Test
	public void	testRequestManager() throws Exception {
		//Build a sample request
		String request = "GET / HTTP/1.1\n" +
  				"\tHost: 127.0.0.1\n" + 
  				"Connection: keep-alive\n" + 
  				" Cache-Control: max-age=0\n" +
  				"Upgrade-Insecure-Requests: 1\n" + 
  				"\tUser-Agent: Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36\n" + 
  				"Accept: text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8\n" + 
  				"DNT: 1\n " + 
  				"Accept-Encoding: gzip, deflate, sdch,br\n" + 
  				" Accept-Language: en-US,en;q=0.8,id;q=0.6";
		// The reply must equal the file's bytes exactly, so the root path is expected to return
		// the login page with no header lines.
		Assert.assertEquals(new String(Files.readAllBytes(Paths.get("pub/login.html"))), reply(request));
		// The served file must not be left open after the reply.
		Assert.assertFalse(isOpen("pub/login.html"));
		Assert.assertEquals(new String(Files.readAllBytes(Paths.get("pub/404.html"))),
				reply("GET /nothing.html HTTP/1.1\r\n\r\n"));
		// The relay event answers with the body it was sent.
		Assert.assertEquals("{\"relayed\":true}", post("relay", "{\"relayed\":true}"));
	}

	// whether this process still holds the file open
	private static boolean isOpen(String aFile) throws IOException {
		// Relies on Linux's /proc/self/fd, whose entries resolve to the files this process holds
		// open.
		for (File aDescriptor : new File("/proc/self/fd").listFiles()) {
			// endsWith lets the relative path match the end of the canonical absolute path.
			if (aDescriptor.getCanonicalPath().endsWith(aFile)) {
				return true;
			}
		}
		return false;
	}

	public FileWrapper getTestFileNode() {
		return aFileNode;
	}

	public void setTestFileNode(FileWrapper testFileNode) {
		this.aFileNode = testFileNode;
	}
}
