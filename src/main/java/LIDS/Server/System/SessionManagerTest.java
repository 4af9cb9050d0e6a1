package LIDS.Server.System;

import LIDS.Server.Database.DBAccessor;
import LIDS.Server.Exceptions.UserAlreadyExistsException;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class SessionManagerTest {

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
    Assert.assertTrue(testUser.getHashedUserCreds().equals("126680608771750945340162210354335764377"));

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

    removeDefaultUsers();

  }

  /**
   * This is verifying that the removal function works correctly A user that does not exist will not
   * break the code by trying to be removed.
   */
  @Test
  public void removeTest() {
    addDefaultUsers();
    //normal username
    SessionManager.removeUser("Bob Vila");
    Assert.assertFalse(SessionManager.isUserPresent("Bob Vila"));

    //user with an empty password
    SessionManager.removeUser("emptyset");
    Assert.assertFalse(SessionManager.isUserPresent("emptyset"));

  }

  @Test
  public void loginTest() {
    //Simulates the login from the server side 
    SessionManager.init();
    addDefaultUsers();
    SessionManager.login("someName", "somePassword", true);
    removeDefaultUsers();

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
  public void updateUITest() {
    Assert.fail("Not yet implemented");
  }

  @After
  //probably need to reset everything once we have to keep the tests not
  //conflict with eachother
  public void tearDown() {
    SessionManager.logout();
    LogHandler.destruct();
    DBAccessor.disconnect();
  }

  public void removeDefaultUsers() {
    DBAccessor.remove("Bob Vila");
    DBAccessor.remove("emptyset");
  }


}
