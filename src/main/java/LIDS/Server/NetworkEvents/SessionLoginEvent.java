/*
 * Logs a user in: eventData JSON supplies username, sessionID and password, SessionManager decides
 * whether the session is accepted, and the reply {"location":"..."} names the page the client
 * should load next.
 */
package LIDS.Server.NetworkEvents;

import LIDS.Server.System.Sensor;
import LIDS.Server.System.SessionManager;
import LIDS.Server.System.User;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;

import javax.json.JsonObject;

public class SessionLoginEvent implements NetworkEvent{
	public SessionLoginEvent(String eventName){
		EventTable.getTable().addEvent(eventName, this);
	}
	@Override
	public void execute(String eventData, FileWrapper aFileNode, BufferedOutputStream aWriteStream) {
		//better be a valid JString!
		JsonObject aJsonObject = JsonWrapper.createJObject(eventData);
		String username = aJsonObject.getString("username");
		User aUser = SessionManager.getHeldUser(username);
		// Success points aFileNode at pub/main.html and failure at pub/login.html; setFile
		// substitutes pub/404.html if the chosen file does not exist.
		if(SessionManager.addActiveSession(aJsonObject.getString("sessionID"), aJsonObject.getString("password"), aUser.getNumber(), aUser))
			aFileNode.setFile(new File("pub/main.html"));
		else
			aFileNode.setFile(new File("pub/login.html"));
		try {
			// getName drops the folder, so a successful login replies {"location":"main.html"}.
			JsonObject aResponseObject = JsonWrapper.getObjectBuilder().add("location", aFileNode.getFile().getName()).build();
			System.out.println("go here: " + aResponseObject.toString());
			aWriteStream.write(aResponseObject.toString().getBytes());
			aWriteStream.flush();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	@Override
	public void execute(JsonObject jObject, Sensor aSensor, BufferedOutputStream aBufferedOutputStream) {
		
	}
}
