/*
 * Issues a fresh random number to a known user: the username comes from the eventData JSON, and
 * the number is stored on the user, recorded in aFileNode and written back as {"number":"..."}.
 */
package LIDS.Server.NetworkEvents;

import LIDS.Server.System.Sensor;
import LIDS.Server.System.SessionManager;
import LIDS.Server.System.User;

import java.io.BufferedOutputStream;
import java.io.IOException;

import javax.json.JsonObject;

public class NumberRequisitionEvent implements NetworkEvent{
	public NumberRequisitionEvent(String eventName){
		EventTable.getTable().addEvent(eventName, this);
	}
	@Override
	public void execute(String eventData, FileWrapper aFileNode, BufferedOutputStream aWriteStream) {
		JsonObject aJsonObject = JsonWrapper.createJObject(eventData);
		String username = aJsonObject.getString("username");
		User heldUser = SessionManager.getHeldUser(username);
		// An unknown user gets "-1" in aFileNode and nothing on the stream, so the client receives
		// no reply at all.
		if(!SessionManager.isUserPresent(username)){
			aFileNode.setProccessResults("-1");
			return;
		}
		heldUser.addNumber(String.valueOf(SessionManager.getNumberGenerator().nextInt(999999999)));
		// aFileNode must be non-null here; PostEvent passes a new FileWrapper.
		aFileNode.setProccessResults(heldUser.getNumber());
		try {
			JsonObject aResponseObject = JsonWrapper.getObjectBuilder().add("number", heldUser.getNumber()).build();
			aWriteStream.write(aResponseObject.toString().getBytes());
			aWriteStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}
	@Override
	public void execute(JsonObject jObject, Sensor aSensor, BufferedOutputStream aBufferedOutputStream) {
		
	}
}
