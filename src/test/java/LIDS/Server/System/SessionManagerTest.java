package LIDS.Server.System;

import LIDS.Server.Database.DBAccessor;
import LIDS.Server.Exceptions.UserAlreadyExistsException;
import LIDS.Server.NetworkEvents.JsonWrapper;

import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SessionManagerTest {

  private static HTTPSServerCom theServer = null;

  @BeforeClass
  public static void startServers() {
    // as LIDS_2.main does before SessionManager.init: the window watches the sensor listener
    new SocketThreadHandler();
    theServer = new HTTPSServerCom();
  }

  @Before
  public void setUp() {
    SessionManager.init(); //redundant but oh well
    // Note: at this point no users exist
    User testUser = User.createUser("Admin", "swordfish", false);
    testUser
        .setClearanceLevel(5); // setting admin so that there is clearence to delete/create users
    SessionManager.setUser(testUser);

  }


 	/**
	 *  This is ensuring the hashUserCred function is working as it should. 
	 * 	 This will test both a normal username and and the two edge cases:
	 * 		The Username and Password both being just "", and having a password that is an empty string
	 * 
	 * 
	 * 
	 * 	We will use addUser to getter the test of hashUserCred as this is the normal functionality of this function
	 */
  @Test
  public void addUserTest() {

    //normal username and password
    //expect a certain hashed string 
    String username = "Bob Vila";
    String password = "password";

    User testUser = SessionManager.addUser(username, password);
    Assert.assertTrue(testUser.getHashedUserCreds().equals("5f4dcc3b5aa765d61d8327deb882cf99"));

    //password is empty
    //expect a -1 value 
    username = "emptyset";
    password = "";

    testUser = SessionManager.addUser(username, password);

    Assert.assertTrue(testUser.getHashedUserCreds().equals("-1"));

    //username and password both are empty
    //expecte "";
    username = "";
    password = "";

    testUser = SessionManager.addUser(username, password);
    Assert.assertTrue(testUser.getHashedUserCreds().equals(""));
    Assert.assertFalse(SessionManager.isUserPresent("null"));

    //a name that is already there adds nothing
    Assert.assertTrue(SessionManager.isNullUser(SessionManager.addUser("Bob Vila", "other")));

    removeDefaultUsers();

  }

  /**
   * This is verifying that the removal function works correctly A user that does not exist will not
   * break the code by trying to be removed.
   */
  @Test
  public void removeTest() {
    addDefaultUsers();
    //without clearance nothing is removed
    User admin = SessionManager.getCurrentUser();
    SessionManager.setUser(User.createUser("Guest", "", false));
    Assert.assertTrue(SessionManager.isNullUser(SessionManager.removeUser("Bob Vila")));
    Assert.assertTrue(SessionManager.isUserPresent("Bob Vila"));
    SessionManager.setUser(admin);

    //normal username
    Assert.assertEquals("Bob Vila", SessionManager.removeUser("Bob Vila").getName());
    Assert.assertFalse(SessionManager.isUserPresent("Bob Vila"));

    //user with an empty password
    SessionManager.removeUser("emptyset");
    Assert.assertFalse(SessionManager.isUserPresent("emptyset"));

    //nobody left to remove
    Assert.assertTrue(SessionManager.isNullUser(SessionManager.removeUser("emptyset")));

  }

  @Test
  public void loginTest() {
    //Simulates the login from the server side 
    SessionManager.init();
    addDefaultUsers();
    Assert.assertFalse(SessionManager.login("someName", "somePassword", true));
    Assert.assertTrue(SessionManager.login("Bob Vila", "password", true));
    //the web form answers for the user it retrieves, not for the one at the window
    Assert.assertFalse(SessionManager.login("emptyset", "wrong", false));
    Assert.assertEquals("Bob Vila", SessionManager.getCurrentUser().getName());
    SessionManager.logout();
    Assert.assertTrue(SessionManager.login("emptyset", "", false));
    Assert.assertTrue(SessionManager.isNullUser(SessionManager.getCurrentUser()));
    removeDefaultUsers();
  }

  @Test
  public void webLoginTest() {
    Assert.assertTrue(theServer.webLogin(JsonWrapper.createJObject("{\"username\":\"Admin\",\"password\":\"swordfish\"}")));
    Assert.assertFalse(theServer.webLogin(JsonWrapper.createJObject("{\"username\":\"Admin\",\"password\":\"wrong\"}")));

  }

  public void addDefaultUsers() {
    try {

      String username = "Bob Vila";
      String password = "password";
      User testUser = User.createUser(username, password, false);
      DBAccessor.add(testUser);

      username = "emptyset";
      password = "";
      testUser = User.createUser(username, password, false);
      DBAccessor.add(testUser);

    } catch (UserAlreadyExistsException ex) {
      Assert.fail();
    }
  }

  @Test
  public void updateUITest() throws Exception {
    SessionManager.login("Admin", "wrong", true);
    Assert.assertFalse(isMainViewShown());
    SessionManager.login("Admin", "swordfish", true);
    Assert.assertTrue(isMainViewShown());
  }

  //the window that this test's SessionManager.init opened, the newest, shows its login view first
  private static boolean isMainViewShown() throws Exception {
    SwingUtilities.invokeAndWait(() -> {});
    Frame[] theFrames = Frame.getFrames();
    return ((JFrame) theFrames[theFrames.length - 1]).getContentPane().getComponent(1).isVisible();
  }

  @After
  //probably need to reset everything once we have to keep the tests not
  //conflict with eachother
  public void tearDown() {
    SessionManager.logout();
    removeDefaultUsers();
    LogHandler.destruct();
    DBAccessor.disconnect();
  }

  public void removeDefaultUsers() {
    DBAccessor.remove("Bob Vila");
    DBAccessor.remove("emptyset");
  }


}
