/*
 * Reports how many sensors are connected, but only to an authenticated session: eventData JSON
 * supplies sessionID and sessionUsername, and the reply is {"count":"N"} or {"count":"-1"}.
 */
package LIDS.Server.NetworkEvents;

import LIDS.Server.System.Sensor;
import LIDS.Server.System.SessionManager;
import LIDS.Server.System.SocketThreadHandler;

import java.io.BufferedOutputStream;
import java.io.IOException;

import javax.json.JsonObject;

public class SensorCountEvent implements NetworkEvent{
	public SensorCountEvent(String eventName){
		EventTable.getTable().addEvent(eventName, this);
	}
	@Override
	public void execute(String eventData, FileWrapper aFileNode, BufferedOutputStream aWriteStream) {
		JsonObject sessionData = JsonWrapper.createJObject(eventData);
		if(SessionManager.authenticateSession(sessionData.getString("sessionID"), sessionData.getString("sessionUsername"))){
			// The count is sent as a string, e.g. three sensors in the list give {"count":"3"}.
			JsonObject jObj = JsonWrapper.getObjectBuilder().add("count",String.valueOf(SocketThreadHandler.getSensorList().size())).build();
			try{
				aWriteStream.write(jObj.toString().getBytes());
				aWriteStream.flush();
			}catch(IOException ex){
				// A failed write is only logged; the client simply gets no reply.
				ex.printStackTrace();
				System.out.println("failed to write sensor count");
			}
		}else{
			try{
			JsonObject jObj = JsonWrapper.getObjectBuilder().add("count","-1").build();
				aWriteStream.write(jObj.toString().getBytes());
				aWriteStream.flush();
			}catch(IOException ex){
				ex.printStackTrace();
				System.out.println("failed to write sensor count");
			}
		}
	}
	/**
	 * Sensor-side JSON messages are ignored.
	 */
	@Override
	public void execute(JsonObject jObject, Sensor aSensor,
			BufferedOutputStream aBufferedOutputStream) {
	
	}
}
