/*
 * Builds the server's Swing window and keeps it in step with the rest of the server. A CardLayout
 * switches the frame between a login card and a main card; button listeners call SessionManager
 * and SocketThreadHandler, and the window registers itself as an observer of the sensor data and
 * the access log. Observer callbacks and updateUI may arrive on other threads, so each passes its
 * work to the Swing event thread with invokeLater. There, showSensors and showLog rebuild their
 * models from scratch. A Swing Timer refreshes the clock label every second.
 */
package LIDS.Server.GUI;

import LIDS.Server.System.AccessLogger;
import LIDS.Server.System.LogHandler;
import LIDS.Server.System.Sensor;
import LIDS.Server.System.SessionManager;
import LIDS.Server.System.SocketThreadHandler;
import LIDS.Server.System.TimeHandle;
import LIDS.Server.System.User;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;

/**
 * The server's main window. It shows a login view until the local user logs in, then the main
 * view: the connected sensors, arming, the access log, user management and the time. It watches
 * the DataRelay and the access log, whose notifications come from other threads, so Swing is
 * changed on the event thread.
 */
public class GUIBase extends JFrame implements Observer {

	/**
	 * Holds the two cards, named "login" and "main"; the login card was added first, so it is the
	 * one shown when the frame opens.
	 */
	private CardLayout theViews = new CardLayout();

	/**
	 * GUIBaseTest, in the same package, fills, reads and clicks these package-private components
	 * directly.
	 */
	JTextField loginName = new JTextField(12);
	JPasswordField loginPassword = new JPasswordField(12);
	JButton loginButton = new JButton("Login");
	JLabel loginMessage = new JLabel(" ");

	JLabel userLabel = new JLabel();
	JLabel timeLabel = new JLabel(TimeHandle.getTime());
	JLabel systemLabel = new JLabel();
	JButton armButton = new JButton("Arm/Disarm");
	JButton logoutButton = new JButton("Logout");
	/**
	 * Column 1 holds each sensor's armed flag and column 2 its alarm flag; showSensors rebuilds
	 * every row.
	 */
	DefaultTableModel sensorTable = new DefaultTableModel(new Object[] { "ID", "Armed", "Alarm" }, 0);
	DefaultListModel<String> logList = new DefaultListModel<String>();
	JList<String> logView = new JList<String>(logList);
	JTextField userName = new JTextField(12);
	JPasswordField userPassword = new JPasswordField(12);
	JButton addButton = new JButton("Add user");
	JButton removeButton = new JButton("Remove user");
	JLabel userMessage = new JLabel(" ");

	public GUIBase() {
		super("LIDS Server");

		JPanel loginView = new JPanel(new GridLayout(0, 2));
		loginView.add(new JLabel("Name"));
		loginView.add(loginName);
		loginView.add(new JLabel("Password"));
		loginView.add(loginPassword);
		loginView.add(loginButton);
		loginView.add(loginMessage);

		// Three columns over five components give two rows: user, time and logout, then the system
		// state and the arm button.
		JPanel statusBar = new JPanel(new GridLayout(0, 3));
		statusBar.add(userLabel);
		statusBar.add(timeLabel);
		statusBar.add(logoutButton);
		statusBar.add(systemLabel);
		statusBar.add(armButton);

		// Three columns over six cells: the two labels and the message form the first row, then
		// the name, the password and both buttons sharing one cell.
		JPanel userBar = new JPanel(new GridLayout(0, 3));
		userBar.add(new JLabel("Name"));
		userBar.add(new JLabel("Password"));
		userBar.add(userMessage);
		userBar.add(userName);
		userBar.add(userPassword);
		JPanel userButtons = new JPanel(new GridLayout(1, 2));
		userButtons.add(addButton);
		userButtons.add(removeButton);
		userBar.add(userButtons);

		JSplitPane sensorsAndLog = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(new JTable(sensorTable)),
				new JScrollPane(logView));
		// A weight of 0.5 gives the sensor table and the log equal shares of any extra height.
		sensorsAndLog.setResizeWeight(0.5);
		JPanel mainView = new JPanel(new BorderLayout());
		mainView.add(statusBar, BorderLayout.NORTH);
		mainView.add(sensorsAndLog, BorderLayout.CENTER);
		mainView.add(userBar, BorderLayout.SOUTH);

		getContentPane().setLayout(theViews);
		JPanel loginCenter = new JPanel();
		loginCenter.add(loginView);
		getContentPane().add(loginCenter, "login");
		getContentPane().add(mainView, "main");

		loginButton.addActionListener(e -> SessionManager.login(loginName.getText(),
				new String(loginPassword.getPassword()), true));
		armButton.addActionListener(e -> SocketThreadHandler.armSystem());
		// The message depends only on whether addUser returns the null user; the name field is
		// read again for the success text.
		addButton.addActionListener(e -> userMessage.setText(SessionManager.isNullUser(SessionManager
				.addUser(userName.getText(), new String(userPassword.getPassword()))) ? "Add user failed"
						: "Added " + userName.getText()));
		removeButton.addActionListener(e -> userMessage.setText(SessionManager.isNullUser(SessionManager
				.removeUser(userName.getText())) ? "Remove user failed" : "Removed " + userName.getText()));
		// Logout clears only the password and the old message, so the name stays filled in for the
		// next login.
		logoutButton.addActionListener(e -> {
			SessionManager.logout();
			loginPassword.setText("");
			loginMessage.setText(" ");
			theViews.show(getContentPane(), "login");
		});

		// The window registers as an observer before the first fill, so a change in between still
		// triggers a refresh. Both refresh methods rebuild from scratch, so a repeated refresh
		// does no harm.
		SocketThreadHandler.dataObserver(this);
		LogHandler.addMeAsLogObserver(this);
		// javax.swing.Timer fires on the event thread, so the label can be set directly every 1000
		// ms.
		new Timer(1000, e -> timeLabel.setText(TimeHandle.getTime())).start();
		showSensors();
		showLog();

		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(800, 600);
		setVisible(true);
	}

	/**
	 * The null user keeps the login view and is told that the login failed; any other user gets
	 * the main view.
	 */
	public void updateUI(User aUser) {
		// Because of invokeLater this may be called from any thread; the label change and card
		// switch run later on the event thread.
		SwingUtilities.invokeLater(() -> {
			if (SessionManager.isNullUser(aUser)) {
				loginMessage.setText("Login failed");
				theViews.show(getContentPane(), "login");
			} else {
				userLabel.setText("Logged in as " + aUser.getName());
				theViews.show(getContentPane(), "main");
			}
		});
	}

	private void showSensors() {
		sensorTable.setRowCount(0);
		// Builds the rows from a copy of the sensor list, so the loop walks one fixed set of
		// sensors.
		for (Sensor aSensor : new ArrayList<Sensor>(SocketThreadHandler.getSensorList())) {
			sensorTable.addRow(new Object[] { aSensor.getID(), aSensor.isArmed(), aSensor.isAlarmStatus() });
		}
		systemLabel.setText("Armed: " + SocketThreadHandler.isArmed() + "  Tripped: " + SocketThreadHandler.isTripped());
	}

	private void showLog() {
		logList.clear();
		for (String aLine : LogHandler.importLogFile()) {
			logList.addElement(aLine);
		}
		// Scrolls to the newest line; with an empty log the index is -1 and nothing scrolls.
		logView.ensureIndexIsVisible(logList.size() - 1);
	}

	/**
	 * Called by the DataRelay when the sensors change and by the access log when a line is written.
	 */
	@Override
	public void update(Observable anObservable, Object anArgument) {
		// A notification from an AccessLogger refreshes the log view; any other observable
		// refreshes the sensor view.
		SwingUtilities.invokeLater(anObservable instanceof AccessLogger ? this::showLog : this::showSensors);
	}
}
