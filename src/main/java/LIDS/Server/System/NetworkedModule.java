/*
 * Base for one socket connection that others can observe, holding the socket with its reader and
 * writer, an active flag and a numeric ID used for ordering. sendModulesToServer pushes the state
 * of every sensor the socket listener knows out through this connection's writer. closeStreams
 * shuts the socket and both streams.
 */
package LIDS.Server.System;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Observable;

import javax.json.Json;
import javax.json.JsonBuilderFactory;
import javax.json.JsonObject;

public class NetworkedModule extends Observable implements Comparable<NetworkedModule> {

    protected Socket associatedSocket = null;

    protected BufferedWriter socketWriter = null;
    protected BufferedReader socketReader = null;

    protected boolean active = false;

    protected static Thread comThread = null;

    protected int ID = 0;

    protected JsonBuilderFactory jsonFactory = null;


    public NetworkedModule(Socket mySocket, BufferedWriter aWriter, BufferedReader aReader){

        associatedSocket = mySocket;
        socketWriter = aWriter;
        socketReader = aReader;

        jsonFactory = Json.createBuilderFactory(null);

    }

    public int getID(){
        return ID;
    }


    public BufferedReader getReader() {
        return socketReader;
    }

    public BufferedWriter getWriter() {
        return socketWriter;
    }

    public Socket getSocket() { return associatedSocket; }

    public void setSocket (Socket aSocket) { associatedSocket = aSocket;}

    /**
     * Decided by the runtime class's simple name: only a class named JsServerCom reports Web
     * Server; this class and any other subclass report Sensor.
     */
    public String getConnectionType(){
        return   this.getClass().getSimpleName().equals("JsServerCom")? "Web Server" : "Sensor";

    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean isActive){
        active = isActive;
    }

    /**
     * Subtracts this ID from the other's, so higher IDs sort first: this ID 3 against 5 gives 2,
     * placing this one after the other.
     */
    public int compareTo(NetworkedModule aModule){
        return  aModule.getID() - (getID());
    }

    /**
     * The socket is closed first; the streams are closed in finally so they are tried even if the
     * socket close fails, and a failure on the reader skips the writer.
     */
    public void closeStreams(){

        try {
            associatedSocket.close();
        } catch (IOException e) {
            System.out.println("failed to close socket, socket may already be closed");

        }finally {
            try{
                socketReader.close();
                socketWriter.close();
            }catch(IOException e){
                System.out.println("failed to close BufferedReader/BufferedWriter, this may already be closed");

            }
        }

    }

    public void sendModulesToServer(){

        ArrayList<Sensor> sensorList = SocketThreadHandler.getSensorList();

        // Each sensor becomes its own object with command 100, written and flushed back to back
        // with no separator; a failed write is printed and the loop moves on.
        for(Sensor eachSensor : sensorList){

            JsonBuilderFactory factory = Json.createBuilderFactory(null);

            JsonObject value = factory.createObjectBuilder()

                    .add("command", 100)
                    .add("armed", eachSensor.isArmed())
                    .add("alarmStatus", eachSensor.isAlarmStatus())
                    .add("sensorID", eachSensor.getID()).build();

            try {
                socketWriter.write(value.toString());
                socketWriter.flush();
            } catch (IOException e) {
                System.out.println("Failed to write to socket");
            }

        }

    }

    public void setID(int iD) {
        this.ID = iD;
    }



}
