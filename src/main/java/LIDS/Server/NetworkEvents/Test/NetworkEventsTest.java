package LIDS.Server.NetworkEvents.Test;

import LIDS.Server.NetworkEvents.EventTable;
import LIDS.Server.NetworkEvents.FileWrapper;
import LIDS.Server.NetworkEvents.RequestManager;
import LIDS.Server.NetworkEvents.Scanner;
import LIDS.Server.System.SessionManager;
import LIDS.Server.System.User;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Each test drives events through the shared EventTable, so setUp rebuilds that table and the
 * session state before every test to keep tests independent.
 */
public class NetworkEventsTest {
	private FileWrapper aFileNode = null;

	@Before
	public void setUp() throws Exception {
		// Events write their result into this wrapper, and the test reads it back through
		// getProccessResults.
		aFileNode = new FileWrapper("");
		EventTable.initializeNetworkTable();
		SessionManager.init();
	}

	@After
	public void tearDown() throws Exception {
		aFileNode = null;
	}

	@Test
	public void ExecuteNumberRequestTest() {
		String aJsonRequest = "{\"username\"" + ":" + "\"Admin" + "\"}";// valid
																		// request
		String aSecondJsonRequest = "{\"username\"" + ":" + "\"nonAdmin" + "\"}";// invalid
																					// User
		int testInt1 = 0;
		int testInt2 = 0;
		int testInt3 = 0;
		
		// numReq leaves an integer in the wrapper: the asserts expect a non-negative value for a
		// known user and a negative value for an unknown one.
		EventTable.getTable().getEvent("numReq").execute(aJsonRequest, getTestFileNode(), null);// Testing a valid userName
		testInt1 = Integer.valueOf(getTestFileNode().getProccessResults());
		// A fresh wrapper before each execute keeps one result from being read as the next.
		setTestFileNode(new FileWrapper("sdfgsdfg"));

		EventTable.getTable().getEvent("numReq").execute(aSecondJsonRequest, getTestFileNode(), null);// Generating
																										// failed
																										// request
		testInt2 = Integer.valueOf(getTestFileNode().getProccessResults());
		setTestFileNode(new FileWrapper("sdfdfghdfghfhgsdfg"));// rebuilding
																// the test

		EventTable.getTable().getEvent("numReq").execute(aJsonRequest, getTestFileNode(), null);// Testing
																								// a
																								// valid
																								// json
																								// request
		testInt3 = Integer.valueOf(getTestFileNode().getProccessResults());
		Assert.assertTrue(testInt1 >= 0);
		Assert.assertTrue(testInt2 < 0);
		// Two numReq calls for the same user must return different numbers.
		Assert.assertTrue(testInt1 != testInt3);

	}

	@Test
	public void SessionLoginTest() {

		EventTable.getTable().getEvent("numReq").execute("{\"username\":\"Admin\"}", getTestFileNode(), null);
		String theNumber = getTestFileNode().getProccessResults();
		String theBasePassword = User.hashUserCreds("swordfish");// hashed because it is hardcoded
		// The password is the hash of the number just issued by numReq followed by the hashed base
		// password, so it depends on that earlier call.
		String thePassword = User.hashUserCreds(theNumber.concat(theBasePassword));
		String aJsonRequest = "{\"username\"" + ":" + "\"Admin" + "\"" + ",\"password\":\"" + thePassword + "\"}";// credentials as sent by the login page
		// The bare password skips the number step and is expected not to reach the main page.
		String aFailedJsonRequest = "{\"username\"" + ":" + "\"Admin" + "\"" + ",\"password\":\"" + "swordfish" + "\"}";
		
		EventTable.getTable().getEvent("processLogin").execute(aJsonRequest, aFileNode, null);
		Assert.assertTrue(getTestFileNode().getProccessResults().equals("pub/main.html"));// redirect to the main page on successful login
		EventTable.getTable().getEvent("processLogin").execute(aFailedJsonRequest, aFileNode, null);// failed login
		Assert.assertFalse(getTestFileNode().getProccessResults().equals("pub/main.html"));

	}
	@Test
	public void	testRequestManager(){
		//Build a sample request
		String request = "POST / HTTP/1.1\n" +
  				"\tHost: 127.0.0.1\n" + 
  				"Connection: keep-alive\n" + 
  				" Cache-Control: max-age=0\n" +
  				"Upgrade-Insecure-Requests: 1\n" + 
  				"\tUser-Agent: Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36\n" + 
  				"Accept: text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8\n" + 
  				"DNT: 1\n " + 
  				"Accept-Encoding: gzip, deflate, sdch,br\n" + 
  				" Accept-Language: en-US,en;q=0.8,id;q=0.6";
		Scanner theScanner = new Scanner();
		theScanner.scanString(request);
		RequestManager theManager = (RequestManager) EventTable.getTable().getEvent("newRequest");
		theManager.setScanner(theScanner);
		// There is no assertion, so this test passes as long as execute throws nothing.
		theManager.execute("", null, null);
	}

	public FileWrapper getTestFileNode() {
		return aFileNode;
	}

	public void setTestFileNode(FileWrapper testFileNode) {
		this.aFileNode = testFileNode;
	}
}
