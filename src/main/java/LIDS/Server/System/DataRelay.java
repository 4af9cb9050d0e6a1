/*
 * Accepts sensor connections on TCP port 7644 and keeps the connected Sensor objects in a list,
 * which it observes and republishes to its own observers. listenForConnections blocks for one
 * connection, wraps its streams in a Sensor and waits until that sensor has an ID. addSensor
 * inserts a sensor or replaces the one with the same ID, using a binary search that relies on the
 * list being sorted. A change in any watched sensor triggers update, which drops sensors whose
 * connection has closed and notifies observers with this relay as the argument.
 */
package LIDS.Server.System;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

public class DataRelay extends Observable implements Observer {

	/*
	 * When a sensor connects on the server socket, the server accepts the
	 * connection and waits until the sensor has received its identification
	 * data (sensor ID). Sensors are kept in a list of connected sensors that
	 * can be armed and watched for alarms.
	 */
	private ServerSocket serverSocket = null;
	/**
	 * Static, so every instance shares one list and each constructor replaces it; closeConnections
	 * sets it to null, which removeMe tolerates.
	 */
	private static ArrayList<Sensor> sensorList;
	private int indexCounter = 0;
	private int sensorCount = 0;
	private boolean isSystemArmed = false;
	private boolean alarmTripped = false;
	private BufferedOutputStream socketWriter = null;
	private BufferedInputStream socketReader = null;

	public DataRelay() {
		sensorList = new ArrayList<Sensor>();
		openServerSocket();
	}

	public ArrayList<Sensor> getSensors() {
		return sensorList;
	}

	public void listenForConnections()
	{
		try {
			Socket readSocket = serverSocket.accept();
			socketWriter = new BufferedOutputStream(readSocket.getOutputStream());
			socketReader = new BufferedInputStream(readSocket.getInputStream());
			Sensor aSensor = new Sensor(readSocket, socketWriter, socketReader);
			System.out.println("Sensor connected");
			// wait until the sensor has received its ID, or has closed its connection
			while(aSensor.getID() == -59999 && aSensor.checkSensorConnection()){
				Thread.sleep(10);
			}
			LogHandler.exportToLogFile("Sensor " + aSensor.getID() + " connected");
		} catch (IOException ex) {
			System.out.println("Failed to open a socket");
		} 
		catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A sensor with a new ID is added, watched and the list re-sorted. For a known ID the old
	 * sensor is replaced and its streams are closed.
	 */
	public void addSensor(Sensor aSensor) {
		// contains needs the list sorted; a new sensor is followed by a sort so that later
		// searches still hold.
		int index = contains(aSensor);
		if (index < 0) {
			getSensors().add(aSensor);
			aSensor.mayIWatch(this);
			lazyNotify();
			// sort(null) uses Sensor's natural ordering, which containsHelper requires to be
			// ascending by ID.
			getSensors().sort(null);
			System.out.println("Sensor added id = ".concat(Integer.toString(aSensor.getID())));
		} else {
			System.out.println("Sensor Replaced");
			// set returns the sensor that was replaced, and that old sensor's streams are closed.
			getSensors().set(index, aSensor).closeStreams();
			aSensor.mayIWatch(this);
			lazyNotify();
		}
	}

	private int contains(Sensor aSensor)
		{
			// On an empty list this calls containsHelper(id, 0, -1); low differs from high and
			// high is negative, so -1 is returned.
			return containsHelper(aSensor.getID(), 0, getSensors().size()-1);
		}
		
	private int containsHelper(int anID, int low, int high)
	{
		if(low == high)
		{
			return getSensors().get(low).getID() == anID ? low : -1 ;
		}
		if(low < 0 || high < 0)
		{
			return -1;
		}	
		
		if(getSensors().get(low).getID() == anID)
		{
			return low;
		}
		if(getSensors().get(high).getID() == anID)
		{
			return high;
		}
		int mid = low + (high - low) / 2;
		// Example with IDs [2,5,9] searching 7: neither end matches, mid is 1, 5 >= 7 is false, so
		// (2,2) is searched, 9 differs from 7, giving -1; searching 9 returns 2 at once.
		return getSensors().get(mid).getID() >= anID ? containsHelper(anID, low, mid) : containsHelper(anID, mid + 1, high);
	}
	
	public void updateScreen() {
		lazyNotify();
	}

	public void lazyNotify() {
		setChanged();
		// Observers get this relay so they can read the list and the armed and tripped state.
		notifyObservers(this);
	}

	public void openServerSocket() {
		try {
			// If binding fails, serverSocket stays null and the failure is only printed.
			serverSocket = new ServerSocket(7644);
		} catch (BindException ex) {
			System.out.println("Failed to bind the socket to the specified port;");
		} catch (IOException ex) {
			System.out.println("Failed to open the server socket for listening.");
		}
	}

	public static void write(BufferedWriter socketWriter, String aMessage) {
		try {
			// Each message ends in CR LF and is flushed at once.
			socketWriter.write(aMessage + '\r' + '\n');
			socketWriter.flush();
		} catch (IOException e) {
			System.out.println("Failed to write possible socket closure");
		}
	}

	public int getIndex() {
		return indexCounter;
	}

	public synchronized void closeConnections() {

		for(Sensor sense: sensorList){
			sense.closeStreams();
		}
		sensorList = null;
		lazyNotify();

	}

	public void armSystem() {

		System.out.println(sensorList.size());
		
		for(Sensor eachSensor: sensorList){
			// Notification sits inside the loop, so observers hear once per sensor; an empty list
			// arms nothing and notifies no one.
			eachSensor.arm();
			this.setTripped();
			this.lazyNotify();
		}
	}

	public void removeMe(Sensor aSensor) {
		try {
			sensorList.remove(aSensor);
			this.updateScreen();
		} catch (NullPointerException ex) {
			// the list has already been closed
		}
	}

	public void addObserverToSensors(Observer anObserver) {
		for(Sensor eachSensor: sensorList){
			eachSensor.mayIWatch(anObserver);
		}
	}

	public void calculateRemoteDisconnections() {
		// iterate over a copy since disconnected sensors are removed from the list
		for(Sensor eachSensor: new ArrayList<Sensor>(getSensors())){
			if (!eachSensor.checkSensorConnection()) {
				removeMe(eachSensor);
			}
		}

		lazyNotify();
	}

	public void setTripped() {
		alarmTripped = true;
		// Without setChanged this reaches observers only when a change is already pending.
		notifyObservers();
	}

	public void alertUser() {
		alarmTripped = true;
		System.out.println("ALERT");
		lazyNotify();
	}

	public boolean isArmed() {
		boolean atLeastOne = false;

		for (Sensor aSensor : getSensors()) {
			atLeastOne = atLeastOne || aSensor.isArmed();
		}
		// Any one armed sensor arms every sensor, so this check also changes sensor state.
		if (atLeastOne) {
			for (Sensor aSensor : getSensors()) {
				aSensor.setArmed(true);
			}
		}
		return atLeastOne;
	}

	public boolean isTripped() {
		boolean atLeastOne = false;
		for (Sensor aSensor : getSensors()) {
			// The result comes from each sensor's alarm status, not from the alarmTripped field.
			atLeastOne = atLeastOne || aSensor.isAlarmStatus();
		}
		return atLeastOne;
	}

	@Override
	public void update(Observable arg0, Object arg1) {
		// The notifying sensor and the argument are ignored; every sensor's connection is checked
		// again.
		this.calculateRemoteDisconnections();
		this.lazyNotify();
	}

	public void mayIWatch(Observer anObserver) {
		addObserver(anObserver);
		System.out.println(anObserver.getClass().toString().concat(" is watching ".concat(getClass().toString())));
	}
}
