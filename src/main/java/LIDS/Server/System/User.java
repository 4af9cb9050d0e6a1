/*
 * Represents an account as a name, a credential hash, a clearance level, an optional number and a
 * session ID. Users are normally built through createUser. It hashes a plain password with MD5
 * unless the caller says it is already hashed. It then rejects an empty username by returning the
 * SessionManager null user instead. equals compares hash, name and clearance level only, so number
 * and session ID never affect it.
 */
package LIDS.Server.System;

import LIDS.Server.Exceptions.InvalidUserException;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class User {
	private String hashedUserCreds, number;
	private String name;
	protected int clearanceLevel;
	private String sessionID;
	
	/**
	 * Overloads rather than overrides Object.equals, so it runs only when the argument's static
	 * type is User; elsewhere identity comparison applies.
	 */
	public boolean equals(User aUser) {
		if(this.getHashedUserCreds().equals(aUser.getHashedUserCreds())) {
			if(this.getName().equals(aUser.getName())){
				if(this.getClearanceLevel() == aUser.getClearanceLevel()){
					return true;
				}
			}
		}
		return false;
	}
	
	public static User createUser(String aUserName, String aPassword, boolean isHashed) {
		try {
			return User.checkEmptyUsername(new User(aUserName,aPassword,isHashed));
		} catch (InvalidUserException e) {
			return SessionManager.getNullUser();
		}
	}
	
	/**
	 * Defaults are assigned first, so a user with no usable password still carries the "-1" hash
	 * and clearance level 0.
	 */
	protected User(String username, String password, boolean isHashed) {
		hashedUserCreds = "-1";
		name = "null";
		clearanceLevel = 0;
		sessionID = "";
		this.setName(username);
		if(isHashed) {
			setHashedUserCreds(password);
		}
		else {
			setHashedUserCreds(hashUserCreds(password));
			// Only the plain-password path sets number to an empty string; a pre-hashed creation
			// leaves it null until addNumber is called.
			number = "";
		}
		
	}
	
	//Throws exception if and only if User's username is an empty String
	public static User checkEmptyUsername(User aUser) throws InvalidUserException {
		if (aUser.getName().equals("")) {
			throw new InvalidUserException();
		}
		return aUser;
	}
	
	/**
	 * @return the hashed value of the provided password
	 */
	public static String hashUserCreds(String password) {
		// An empty password maps straight to "-1", the same value the constructor uses as its
		// unset hash.
		if(password.equals("")) {
			return "-1";
		}
		MessageDigest md5Alg;
		try {
			md5Alg = MessageDigest.getInstance("MD5");
			byte[] passwordBytes = password.getBytes();
			md5Alg.update(passwordBytes, 0, passwordBytes.length);
			// Signum 1 reads the 16 digest bytes as a positive number; toString(16) drops leading
			// zeros, so the hex text can be shorter than 32 characters.
			String hashedValue = new BigInteger(1,md5Alg.digest()).toString(16);
			return hashedValue;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			System.out.println("Fatal error occured while attempting to hash the user's credentials");
			System.exit(-1);
			// Never reached once System.exit runs, but the catch branch still needs a return
			// value.
			return "-1";
		}
	}
	
	public String getNumber() {
		return number;
	}
	
	public void addNumber(String aNumber) {
		number = aNumber;
	}
	
	private void setHashedUserCreds(String password) {
		hashedUserCreds = password;
	}
	
	private void setName(String aName) {
		name = aName;
	}
	
	public String getHashedUserCreds() {
		return hashedUserCreds;
	}
	
	public String getName() {
		return name;
	}
	
	public int getClearanceLevel() {
		return clearanceLevel;
	}
	
	public void setClearanceLevel(int newLevel) {
		clearanceLevel = newLevel;
	}
	
	@Override
	public String toString() {
		// Three lines, in order: hash, name, clearance level.
		return hashedUserCreds + System.lineSeparator() + name + System.lineSeparator() + clearanceLevel;
	}
	
	public String getSessionID() {
		return sessionID;
	}
	
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}
	
	

}
