/*
 * Tracks who is signed in at the local window and which remote users hold sessions. Remote login
 * takes two steps: holdUser or getHeldUser loads a user into netUsers. addActiveSession then
 * checks the client's hashes and moves that user into activeSessions, where authenticateSession
 * looks them up by name. init must run first, since it creates the maps, database connection and
 * window.
 */
package LIDS.Server.System;

import LIDS.Server.Database.DBAccessor;
import LIDS.Server.Exceptions.InvalidUserException;
import LIDS.Server.Exceptions.UserAlreadyExistsException;
import LIDS.Server.GUI.GUIBase;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Observable;

/**
 * This provides the SessionManager class.
 * It will maintain access to the system and track the sessions.
 * 	It extends the {@link Observable} class.
 * 	It has a list of {@link User}s, the currentUser for the session, and a Secure Random Number Generator
 * 
 */
public class SessionManager extends Observable{
	
    private static User currentUser = null;

	private static User nullUser = new NullUser();
	private static GUIBase window = null;

	private static String errorBuffer = null;

	private static HashMap<String, User> netUsers = null;
	private static HashMap<String, User> activeSessions = null;
	private static SecureRandom numberGenerator = null;

	public static void init(){


		numberGenerator = new SecureRandom();
		activeSessions = new HashMap<String, User>();

		// Replaces the logger that LIDS_2.main set up earlier.
		LogHandler.init();
		DBAccessor.connect();

		currentUser = getNullUser();
		netUsers = new HashMap<String, User>();
		window = new GUIBase();

	}

	/**
	 * The password must equal the hash of sentNumber followed by the stored hashed credentials,
	 * and the session ID the hash of name followed by the user's number. Only then does the user
	 * move from netUsers to activeSessions under its name.
	 */
	public static boolean addActiveSession(String providedSessionID, String providedPassword, String sentNumber, User aNetUser){

		//TODO FIX THIS 

		String number1 = String.valueOf(sentNumber);

		String calculatedPassword = User.hashUserCreds(number1
				.concat(aNetUser.getHashedUserCreds()));

		String calculatedSessionID = User.hashUserCreds(aNetUser.getName()
				.concat(String.valueOf(aNetUser.getNumber())));



		if (calculatedPassword.equals(providedPassword) && providedSessionID.equals(calculatedSessionID)) {

			//TODO Give the use a new login id
			aNetUser.setSessionID(calculatedSessionID);
			activeSessions.put(aNetUser.getName(), aNetUser);
			netUsers.remove(aNetUser.getName());
			return true;
		}
		return false;
	}


	public static boolean holdUser(String aUserName){
		// A result equal to the shared null user is not cached.
		User aNetUser = DBAccessor.retrieve(aUserName, "", false);

		if(!aNetUser.equals(getNullUser())){
			netUsers.put(aUserName, aNetUser);
			return true;
		}
		return false;
	}


	public static User getHeldUser(String username){
		User aUser = netUsers.get(username);
		if(aUser==null){
			holdUser(username);
			aUser = netUsers.get(username);
		}

		// A miss triggers one database load; if that finds nobody, the null user is returned
		// rather than null.
		return aUser == null ? getNullUser(): aUser;
	}

	public static boolean isNullUser(User aUser){
		return aUser.equals(getNullUser());
	}

	public static User addUser(String username, String password) {
		User newUser = new User(username, password, false);

		// For a duplicate name or one rejected by checkEmptyUsername, the exception is printed and
		// the null user returned.
		try {
			User.checkEmptyUsername(newUser);
			newUser =  DBAccessor.add(newUser);
			LogHandler.exportToLogFile("Added the User " + username);
			return newUser;
		} catch (UserAlreadyExistsException e) {
			e.printStackTrace();
		} catch (InvalidUserException e){
			e.printStackTrace();
		}
		return getNullUser();
	}

	public static User removeUser(String aUserName){
		// Only a current user with clearance 1 or above may remove; otherwise a new null user
		// comes back and nothing is deleted or logged.
		if(currentUser.getClearanceLevel() < 1){
			return new NullUser();
		}
		else{
			LogHandler.exportToLogFile("Removed the User " + aUserName);
			return DBAccessor.remove(aUserName);
		}
	}

	public static User removeUser(User aUser){
		if(currentUser.getClearanceLevel() < 1){
			return new NullUser();
		}
		else{
			return DBAccessor.remove(aUser.getName());
		}
	}

	public static boolean isUserPresent(String aUsername){
		return DBAccessor.isUserPresent(aUsername);
	}

	public static void setUser(User aUser){
		currentUser = aUser;
	}

	public static User getCurrentUser(){
		return currentUser;
	}

	public static boolean login(String username, String password, boolean updateGUI){

		// createUser turns the plain password into hashed credentials, which are what the database
		// is queried with.
		User tempUser = User.createUser(username, password, false);

		tempUser = DBAccessor.retrieve(username, tempUser.getHashedUserCreds(), true);

		// Only with updateGUI does the retrieved user become current; otherwise the result
		// reflects just the retrieved user.
		if(updateGUI){
			currentUser = tempUser;
			window.updateUI(tempUser);
		}

		// Written for failed attempts too, under whatever name the retrieval returned.
		LogHandler.exportToLogFile(tempUser.getName() + " Logged in");

		if(tempUser .getClearanceLevel() != -1)
		{
			return true;
		}
		else{

			return false;
		}
	}


	public static void setErrorBuffer(String aString){
		errorBuffer = aString;
	}


	public static User getNullUser(){
		return nullUser;
	}

	public static void logout(){
		setUser(getNullUser());
	}

	public static SecureRandom getNumberGenerator() {
		return numberGenerator;
	}

	public static void setNumberGenerator(SecureRandom numberGenerator) {
		SessionManager.numberGenerator = numberGenerator;
	}

	/**
	 * Succeeds only when a session exists under that name and its stored ID equals the one given.
	 */
	public static boolean authenticateSession(String sessionID, String sessionUsername) {

		User aUser = activeSessions.get(sessionUsername);

		// no active session for this user
		if(aUser == null){
			return false;
		}

		if(!aUser.getSessionID().equals(sessionID)){
			return false;
		}

		return true;


	}
}
