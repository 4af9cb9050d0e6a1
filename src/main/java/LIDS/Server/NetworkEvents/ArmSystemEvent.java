/*
 * Echoes a sensor's JSON message back out on the given stream unchanged, and removes that sensor
 * from the handler when the write fails.
 */
package LIDS.Server.NetworkEvents;

import LIDS.Server.System.Sensor;
import LIDS.Server.System.SocketThreadHandler;

import java.io.BufferedOutputStream;
import java.io.IOException;

import javax.json.JsonObject;

public class ArmSystemEvent implements NetworkEvent{
	public ArmSystemEvent(String eventName){
		EventTable.getTable().addEvent(eventName, this);
	}
	@Override
	public void execute(String eventData, FileWrapper aFileNode, BufferedOutputStream aWriteStream) {
	}
	/**
	 * Only this JSON form replies; text requests get nothing back.
	 */
	@Override
	public void execute(JsonObject jObject,Sensor aSensor, BufferedOutputStream aBufferedOutputStream) {
		try {
			aBufferedOutputStream.write(jObject.toString().getBytes());
			aBufferedOutputStream.flush();
		} catch (IOException ex) {
			// A failed write means the sensor's stream is unusable, so it is removed rather than
			// retried.
			SocketThreadHandler.removeMe(aSensor);
		}
	}
}
