package LIDS.Server.System;

import java.util.ArrayList;
import java.util.Observer;

public class SocketThreadHandler implements Runnable {

	//we will now handle thread allocation, method calls to this class will be relayed to the DataRelay
	//class
	private static DataRelay listener = null;

	private Thread connectionListener = null;
	private volatile boolean listen   = true;

	public SocketThreadHandler(){
		listener = new DataRelay(); // This should be set before anything else calls anything on this
		createThread();
	}


	public void createThread(){
		connectionListener = new Thread (this, "socketThread");
		connectionListener.start();
	}

	public static ArrayList<Sensor> getSensorList(){
		return listener.getSensors();
	}


    public static void dataObserver(Observer obj){
        listener.mayIWatch(obj);
    }

	public static void updateScreen(){

	    listener.updateScreen();

    }

	public void stopListening(){
		listen = false;
	}



	public static void calculateRemoteDisconnections(){
		//make sure that we still have the number of sensors that we are hoping to have
		listener.calculateRemoteDisconnections();
	}

    public static void setTripped(){
	    listener.setTripped();
    }

	public void run() {
		while(listen) {

			listener.listenForConnections();

		}
	}


	public static void removeMe(Sensor aSensor){
		listener.removeMe(aSensor);
	}


	public static void addMeAsSensorObserver(Observer anObserver){

		ArrayList<Sensor> tempSensorList = listener.getSensors();

		for(Sensor eachSensor : tempSensorList){
			eachSensor.mayIWatch(anObserver);
		}
	}



	public static void armSystem(){
		listener.armSystem();
	}

	public void killConnections(){
		listener.closeConnections();
	}

	public static boolean isArmed() {
		return listener.isArmed();
	}

	public static boolean isTripped(){
		return listener.isTripped();
	}

	public static void addSensor(Sensor aSensor) {
		listener.addSensor(aSensor);
	}

}
