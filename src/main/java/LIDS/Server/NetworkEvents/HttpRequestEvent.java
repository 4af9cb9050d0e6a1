/*
 * Shared base for the GET and POST events: RequestManager stores itself here before calling
 * execute, so a subclass can pull further tokens from its scanner.
 */
package LIDS.Server.NetworkEvents;

import LIDS.Server.System.Sensor;

import java.io.BufferedOutputStream;

import javax.json.JsonObject;

public class HttpRequestEvent implements NetworkEvent{
	public void execute(String eventData, FileWrapper aFileNode, BufferedOutputStream aWriteStream) {
		System.out.println("should not use this version of this method");
		// Marks that this fallback ran, which getDebugTool then reports.
		debugTool = true;
	}
	public void execute(JsonObject jObject, Sensor aSensor, BufferedOutputStream aBufferedOutputStream) {}
	
	
	private boolean debugTool = false;
	private RequestManager myManager = null;
	public void setManager(RequestManager aManager){
		myManager = aManager;
	}
	public RequestManager getManager(){
		return myManager;
	}
	public boolean getDebugTool(){
		return debugTool;
	}
}
