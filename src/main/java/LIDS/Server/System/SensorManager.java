/*
 * Keeps one static list of sensors shared by all callers, with lookup by ID and removal. The list
 * is null until init or the constructor runs, and each of them replaces it with an empty one.
 */
package LIDS.Server.System;

import java.util.ArrayList;
import java.util.Iterator;

//Just meant to add a layer between the actual Sensor class

public class SensorManager {

    private static ArrayList<Sensor> sensorList = null;

    public static void init(){
        sensorList = new ArrayList<Sensor>();
    }

    public SensorManager(){
        sensorList = new ArrayList<Sensor>();
    }

    public static void addSensor(Sensor aSensor){
        // Inserting at index size appends, keeping insertion order.
        sensorList.add(sensorList.size(), aSensor);
    }


    public static int getSensorCount(){
        return sensorList.size();
    }

    public static Sensor getSensorByIDHelper(Long anID){
        return getSensorByID(anID);
    }



    /**
     * Linear scan returning the first sensor with that ID, or null when none matches; a null
     * argument throws on longValue.
     */
    public static Sensor getSensorByID(Long anID) {

        Iterator<Sensor> iterator = getSensorList().iterator();
        while(iterator.hasNext()){
            Sensor eachSensor = iterator.next();
            if(anID.longValue() == eachSensor.getID()){
                return eachSensor;
            }

        }
        return null;
    }

    public static void removeMe(Sensor aSensor){
        // Sensor does not override equals, so only the same object is removed.
        getSensorList().remove(aSensor);
    }

    public static ArrayList<Sensor> getSensorList() {
        return sensorList;
    }

    public static void setSensorList(ArrayList<Sensor> sensorList) {
        SensorManager.sensorList = sensorList;
    }
}
