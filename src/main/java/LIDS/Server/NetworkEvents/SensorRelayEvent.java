/*
 * Writes eventData to the given stream byte for byte and flushes; a failed write is only logged,
 * and sensor JSON messages are ignored.
 */
package LIDS.Server.NetworkEvents;

import LIDS.Server.System.Sensor;

import java.io.BufferedOutputStream;
import java.io.IOException;

import javax.json.JsonObject;

public class SensorRelayEvent implements NetworkEvent{
	public SensorRelayEvent(String eventName){
		EventTable.getTable().addEvent(eventName, this);
	}
	@Override
	public void execute(String eventData, FileWrapper aFileNode, BufferedOutputStream aWriteStream) {
		try {
			// getBytes uses the platform default charset.
			aWriteStream.write(eventData.getBytes());
			aWriteStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void execute(JsonObject jObject, Sensor aSensor, BufferedOutputStream aBufferedOutputStream) {
		
	}
}
