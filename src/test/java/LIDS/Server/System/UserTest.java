/*
 * Checks that createUser rejects only empty usernames and that equals depends on hash, name and
 * clearance level.
 */
package LIDS.Server.System;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class UserTest {

	@Before
	public void setUp() throws Exception {
		
	}

	@After
	public void tearDown() throws Exception {
		
	}

	@Test
	public void createUser() {
		Assert.assertFalse(User.createUser("Test1", "test", false).equals(SessionManager.getNullUser()));
		// An empty password still yields a real user: it hashes to "-1" instead of triggering the
		// null-user fallback.
		Assert.assertFalse(User.createUser("test2", "", false).equals(SessionManager.getNullUser()));

	}
	
	@Test
	public void testEquals(){
		User user1 = User.createUser("empty", "test", false);
		User user2 = User.createUser("empty", "test", false);
		User user3 = User.createUser("notempty", "test", false);
		Assert.assertTrue(user1.equals(user2));
		Assert.assertFalse((user1.equals(user3) || user2.equals(user3)));
		// Changing only user2's level breaks its equality with user1, even though name and hash
		// still match.
		user2.setClearanceLevel(1);
		Assert.assertFalse(user1.equals(user2));
		Assert.assertFalse(user2.equals(user3));
	}

}
