/*
 * Serves one sensor connection on its own thread, which the constructor starts. The thread reads a
 * JSON message, dispatches it through the event table by its command string, then notifies
 * observers. When the stream ends or fails, it closes its streams, leaves the socket listener and
 * notifies observers once more. Arming state is kept here and pushed to the device through the
 * armSystem event.
 */
package LIDS.Server.System;

import LIDS.Server.NetworkEvents.EventTable;
import LIDS.Server.NetworkEvents.JsonWrapper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Observable;
import java.util.Observer;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;

public class Sensor extends Observable implements Runnable, Comparable {

	private boolean armed = false;
	private boolean alarmStatus = false;
	private boolean hasIdBeenSet = false;

	private double power = 101.1;

	private int ID = -59999;

	private BufferedInputStream socketReader = null;
	private BufferedOutputStream socketWriter = null;


	private Socket associatedSocket = null;

	/**
	 * The thread starts before the constructor returns, so run may begin reading before callers
	 * set the ID or add observers.
	 */
	public Sensor(Socket aSocket, BufferedOutputStream aSocketWriter, BufferedInputStream aSocketReader) {
		super();
		associatedSocket = aSocket;
		socketWriter = aSocketWriter;
		socketReader = aSocketReader;
		Thread sensorThread = new Thread(this);
		sensorThread.start();
	}

	//TODO make the sensor notify it's parent DataRelay that no data has been recieved


	public void recieveData(NetworkedModule aModule, String data) {}

	@Override
	public void run() {
		try {
			while (associatedSocket.isConnected()) {
				String stringBuffer = "";
				// A read that fills all 8192 bytes is taken to mean more data follows; the first
				// shorter read ends the message. A 10000-byte message read as 8192 then 1808 bytes
				// takes two passes.
				byte[] buffer = new byte[8192];
				int bytesRead = 8192;
				if(!associatedSocket.isConnected()){
					return;
				}
				System.out.println("Started");


				while (bytesRead == 8192) {
					bytesRead = socketReader.read(buffer);
					if (bytesRead < 0) {
						// End of stream is thrown as an IOException so it reaches the same cleanup
						// as a socket error.
						throw new EOFException("Sensor " + ID + " closed its connection");
					}
					stringBuffer += new String(buffer, 0, bytesRead, StandardCharsets.US_ASCII);
					System.out.println(stringBuffer);
				}

				JsonReader jsonReader = Json.createReader(new StringReader(stringBuffer));

				//if we got here we have completely recieved the string, therefore we will
				//parse these commands into a json object

				JsonObject jsonObject = jsonReader.readObject();
				System.out.println("I got : " + jsonObject.getString("command"));

				// The command field selects the handler, which gets the whole object, this sensor
				// and its writer to reply on.
				EventTable.getTable()
						.getEvent(jsonObject.getString("command"))
						.execute(jsonObject,this  , getSocketWriter());

				jsonReader.close();

				//Notifying the observers that we have recieved data
				setChanged();
				notifyObservers(this);


			}

		} catch (IOException e) {

			// Streams close first, then the sensor leaves the listener's list, then observers hear
			// of it.
			closeStreams();
			SocketThreadHandler.removeMe(this);
			lazyNotify();

		}

	}

	public boolean checkSensorConnection() {

		if (associatedSocket.isClosed() || !associatedSocket.isConnected()) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isArmed() {
		return armed;

	}

	/**
	 * The message carries the new armed value before the local flag flips, so the device is told
	 * the state it is about to take.
	 */
	public void arm() { // Toggles the armed state and tells the sensor about it

		JsonObject jObject = JsonWrapper.getObjectBuilder()
				.add("responseCode", 201)
				.add("isArmed", !isArmed())
				.build();
		EventTable.getTable().getEvent("armSystem")
				.execute(jObject, this, getSocketWriter());
		setArmed(!isArmed());
		LogHandler.exportToLogFile("Sensor " + ID + (isArmed() ? " armed" : " disarmed"));

	}


	public boolean isAlarmStatus() {
		return alarmStatus;
	}

	public void setAlarmStatus(boolean newAlarmStatus) {
		alarmStatus = newAlarmStatus;
	}




	public double getPower() {
		return power;
	}

	public void setPower(double power) {
		this.power = power;
	}

	public void setSocketReader(BufferedInputStream socketReader) {
		this.socketReader = socketReader;
	}

	public BufferedOutputStream getSocketWriter() {
		return socketWriter;
	}

	public void setSocketWriter(BufferedOutputStream socketWriter) {
		this.socketWriter = socketWriter;
	}

	public Socket getAssociatedSocket() {
		return associatedSocket;
	}

	public void setAssociatedSocket(Socket associatedSocket) {
		this.associatedSocket = associatedSocket;
	}

	public BufferedInputStream getSocketReader() {	return socketReader;	}
	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		this.ID = iD;
		this.hasIdBeenSet = true;
	}

	public void mayIWatch(Observer anObserver){
		this.addObserver(anObserver);
		System.out.println(anObserver.getClass().toString().concat(this.getClass().toString()));
	}

    public void closeStreams(){

        try {

            getSocketReader().close();
            getSocketWriter().close();
            getAssociatedSocket().close();

        } catch (IOException e) {}


    }

    public boolean getHasIdBeenSet(){
		return this.hasIdBeenSet;
	}

	public void lazyNotify(){
		this.setChanged();
		this.notifyObservers(this);

	}

	/**
	 * Disarming also clears the alarm.
	 */
	public void setArmed(boolean newStatus){
		armed = newStatus;
		if(!armed){
			this.setAlarmStatus(false);
		}
	}

	/**
	 * Orders by ID ascending; an argument that is not a Sensor makes the cast throw
	 * ClassCastException.
	 */
	public int compareTo(Object arg0) {
		Sensor aSensor = (Sensor)arg0;
		return this.getID() == aSensor.getID() ? 0 : this.getID() > aSensor.getID() ? 1 : -1;

	}

	public String toString(){
		return "{ \"isArmed\":" + this.isArmed() + ", \"alarmStatus\":" + this.isAlarmStatus()+ ", "
				+"\"ID\":" + this.getID() + " }";
	}

}
