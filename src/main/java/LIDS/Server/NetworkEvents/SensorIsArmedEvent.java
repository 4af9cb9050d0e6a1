/*
 * Copies the boolean isArmed field of a sensor's JSON message onto that sensor, then calls
 * lazyNotify; text requests are ignored.
 */
package LIDS.Server.NetworkEvents;

import LIDS.Server.System.Sensor;

import java.io.BufferedOutputStream;

import javax.json.JsonObject;

public class SensorIsArmedEvent implements NetworkEvent{
	public SensorIsArmedEvent(String eventName){
		EventTable.getTable().addEvent(eventName, this);
	}
	@Override
	public void execute(String eventData, FileWrapper aFileNode, BufferedOutputStream aWriteStream) {
	}
	@Override
	public void execute(JsonObject jObject, Sensor aSensor, BufferedOutputStream aBufferedOutputStream) {
		// getBoolean requires isArmed to be JSON true or false.
		aSensor.setArmed(jObject.getBoolean("isArmed"));
		aSensor.lazyNotify();
	}
}
