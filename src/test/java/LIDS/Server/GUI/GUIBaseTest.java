/*
 * Tests the server window by starting the whole program once, finding its GUIBase frame, then
 * filling and clicking its components as a local user would. The checks cover labels, table cells
 * and the log list. Each test starts logged in as Admin, and sensor traffic goes through the
 * socket helpers of LIDS_2Test.
 */
package LIDS.Server.GUI;

import LIDS.Server.System.LIDS_2;
import LIDS.Server.System.LIDS_2Test;
import LIDS.Server.System.SessionManager;
import LIDS.Server.System.TimeHandle;

import java.awt.Frame;
import java.net.Socket;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the window that LIDS_2.main opens through its buttons, as its local user does.
 */
public class GUIBaseTest {

	private static GUIBase theWindow = null;

	@BeforeClass
	public static void startServer() {
		LIDS_2.main(new String[0]);
		// Takes the GUIBase from among all frames in the JVM; if none was opened, theWindow stays
		// null and every test fails.
		for (Frame aFrame : Frame.getFrames()) {
			if (aFrame instanceof GUIBase) {
				theWindow = (GUIBase) aFrame;
			}
		}
	}

	@Before
	public void login() throws Exception {
		// This runs before every test, so the logout in logoutTest does not carry into the next
		// test.
		theWindow.loginName.setText("Admin");
		theWindow.loginPassword.setText("swordfish");
		click(theWindow.loginButton);
		Assert.assertEquals("Logged in as Admin", theWindow.userLabel.getText());
	}

	private static void click(AbstractButton aButton) throws Exception {
		// The first invokeAndWait runs the listener on the event thread. The event queue is served
		// in order, so the empty second one returns only after tasks queued by the click, such as
		// the invokeLater in updateUI, have run.
		SwingUtilities.invokeAndWait(aButton::doClick);
		SwingUtilities.invokeAndWait(() -> {});
	}

	private static boolean logShows(String anAction) {
		// lastElement throws on an empty list, so this needs at least one log line.
		return theWindow.logList.lastElement().endsWith(anAction);
	}

	@Test
	public void sensorsTest() throws Exception {
		Socket aSensor = LIDS_2Test.connectSensor(7, "200");
		// A row count of exactly 1 relies on every other test having closed its sensors.
		LIDS_2Test.waitFor(() -> theWindow.sensorTable.getRowCount() == 1);
		LIDS_2Test.write(aSensor, "{\"command\":\"isTriggered\",\"alarmStatus\":true}");
		// Column 2 is Alarm; the table changes asynchronously after the report, hence the polling.
		LIDS_2Test.waitFor(() -> Boolean.TRUE.equals(theWindow.sensorTable.getValueAt(0, 2)));
		click(theWindow.armButton);
		Assert.assertEquals("{\"responseCode\":201,\"isArmed\":true}", LIDS_2Test.read(aSensor));
		LIDS_2Test.waitFor(() -> Boolean.TRUE.equals(theWindow.sensorTable.getValueAt(0, 1))
				&& theWindow.systemLabel.getText().equals("Armed: true  Tripped: true") && logShows("Sensor 7 armed"));
		aSensor.close();
		LIDS_2Test.waitFor(() -> theWindow.sensorTable.getRowCount() == 0);
	}

	@Test
	public void usersTest() throws Exception {
		theWindow.userName.setText("Window User");
		theWindow.userPassword.setText("secret");
		click(theWindow.addButton);
		Assert.assertEquals("Added Window User", theWindow.userMessage.getText());
		LIDS_2Test.waitFor(() -> logShows("Added the User Window User"));
		// Adding the same name a second time must report failure.
		click(theWindow.addButton);
		Assert.assertEquals("Add user failed", theWindow.userMessage.getText());
		click(theWindow.removeButton);
		Assert.assertEquals("Removed Window User", theWindow.userMessage.getText());
		Assert.assertFalse(SessionManager.isUserPresent("Window User"));
		// Removing a name that is already gone must report failure.
		click(theWindow.removeButton);
		Assert.assertEquals("Remove user failed", theWindow.userMessage.getText());
	}

	@Test
	public void logoutTest() throws Exception {
		click(theWindow.logoutButton);
		Assert.assertTrue(theWindow.loginButton.isShowing());
		Assert.assertTrue(SessionManager.isNullUser(SessionManager.getCurrentUser()));
	}

	@Test
	public void timeTest() throws Exception {
		String aTime = TimeHandle.getTime();
		LIDS_2Test.waitFor(() -> !TimeHandle.getTime().equals(aTime) && theWindow.timeLabel.getText().contains(" at "));
	}
}
