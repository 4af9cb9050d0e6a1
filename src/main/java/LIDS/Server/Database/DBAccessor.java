package LIDS.Server.Database;

import LIDS.Server.Exceptions.UserAlreadyExistsException;
import LIDS.Server.System.SessionManager;
import LIDS.Server.System.User;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Keeps the users in the SQLite database LIDS.db in the working directory: their names, their
 * credentials hashed by User.hashUserCreds and their clearance levels.
 */
public class DBAccessor {

	private static Connection theConnection = null;

	/**
	 * Opens the database, creating the users table when it is missing, and the Admin account
	 * (password swordfish, clearance 5) when there are no users, so a first start has someone who
	 * can log in.
	 */
	public static synchronized void connect() {
		try {
			theConnection = DriverManager.getConnection("jdbc:sqlite:LIDS.db");
			try (Statement aStatement = theConnection.createStatement()) {
				aStatement.executeUpdate("CREATE TABLE IF NOT EXISTS users ("
						+ "name TEXT PRIMARY KEY, credentials TEXT NOT NULL, clearance INTEGER NOT NULL)");
			}
			try (PreparedStatement addAdmin = theConnection.prepareStatement("INSERT INTO users "
					+ "SELECT ?, ?, ? WHERE NOT EXISTS (SELECT name FROM users)")) {
				addAdmin.setString(1, "Admin");
				addAdmin.setString(2, User.hashUserCreds("swordfish"));
				addAdmin.setInt(3, 5);
				addAdmin.executeUpdate();
			}
		} catch (SQLException e) {
			System.out.println("Failed to open the user database: " + e.getMessage());
		}
	}

	public static synchronized void disconnect() {
		try {
			theConnection.close();
		} catch (SQLException e) {
			System.out.println("Failed to close the user database: " + e.getMessage());
		}
	}

	/**
	 * Returns the stored user when the name exists and, with checkCreds, its hashed credentials
	 * match; else the null user.
	 */
	public static synchronized User retrieve(String username, String hashedCreds, boolean checkCreds) {
		try (PreparedStatement aQuery = theConnection
				.prepareStatement("SELECT credentials, clearance FROM users WHERE name = ?")) {
			aQuery.setString(1, username);
			ResultSet aResult = aQuery.executeQuery();
			if (aResult.next() && (!checkCreds || aResult.getString(1).equals(hashedCreds))) {
				User aUser = User.createUser(username, aResult.getString(1), true);
				aUser.setClearanceLevel(aResult.getInt(2));
				return aUser;
			}
		} catch (SQLException e) {
			System.out.println("Failed to read the user " + username + ": " + e.getMessage());
		}
		return SessionManager.getNullUser();
	}

	public static synchronized User add(User aUser) throws UserAlreadyExistsException {
		if (isUserPresent(aUser.getName())) {
			throw new UserAlreadyExistsException();
		}
		try (PreparedStatement anInsert = theConnection.prepareStatement("INSERT INTO users VALUES (?, ?, ?)")) {
			anInsert.setString(1, aUser.getName());
			anInsert.setString(2, aUser.getHashedUserCreds());
			anInsert.setInt(3, aUser.getClearanceLevel());
			anInsert.executeUpdate();
		} catch (SQLException e) {
			System.out.println("Failed to add the user " + aUser.getName() + ": " + e.getMessage());
			return SessionManager.getNullUser();
		}
		return aUser;
	}

	/**
	 * Returns the removed user, or the null user when there was none.
	 */
	public static synchronized User remove(String username) {
		User aUser = retrieve(username, "", false);
		try (PreparedStatement aDelete = theConnection.prepareStatement("DELETE FROM users WHERE name = ?")) {
			aDelete.setString(1, username);
			aDelete.executeUpdate();
		} catch (SQLException e) {
			System.out.println("Failed to remove the user " + username + ": " + e.getMessage());
		}
		return aUser;
	}

	public static boolean isUserPresent(String username) {
		return !SessionManager.isNullUser(retrieve(username, "", false));
	}
}
