/*
 * Applies a sensor's status report: a sensor with an ID already set that differs from the reported
 * sensorID is removed and gets 403; otherwise its state and ID are updated, it is added, and it
 * gets 200, sent as {"responseCode":"..."}.
 */
package LIDS.Server.NetworkEvents;

import LIDS.Server.System.Sensor;
import LIDS.Server.System.SocketThreadHandler;

import java.io.BufferedOutputStream;
import java.io.IOException;

import javax.json.JsonObject;

public class SensorUpdateEvent implements NetworkEvent{
	public SensorUpdateEvent(String eventName){
		EventTable.getTable().addEvent(eventName, this);
	}
	@Override
	public void execute(String eventData, FileWrapper aFileNode, BufferedOutputStream aWriteStream) {
	}
	@Override
	public void execute(JsonObject jObject, Sensor aSensor, BufferedOutputStream aBufferedOutputStream) {
		String responseCode = "";
		// Example: a sensor first reporting sensorID 5 is accepted since no ID is set yet; a later
		// report of 7 from it gets 403.
		if(aSensor.getID() != jObject.getInt("sensorID") && aSensor.getHasIdBeenSet()){
			SocketThreadHandler.removeMe(aSensor);
			responseCode = "403";
		}else{
			// armed and alarmStatus arrive as numbers; any non-zero value means true.
			aSensor.setArmed(jObject.getInt("armed") != 0);
			aSensor.setAlarmStatus(jObject.getInt("alarmStatus") != 0);
			aSensor.setID(jObject.getInt("sensorID"));
			responseCode = "200";
			SocketThreadHandler.addSensor(aSensor);
		}
		
		try {
			aBufferedOutputStream.write(JsonWrapper.getObjectBuilder().add("responseCode", responseCode).build().toString().getBytes());
			System.out.println(responseCode);
			aBufferedOutputStream.flush();
		} catch (IOException ex) {
			ex.printStackTrace();
			SocketThreadHandler.removeMe(aSensor);
		}
		// lazyNotify runs on both paths, even after removal.
		aSensor.lazyNotify();
	}
}
