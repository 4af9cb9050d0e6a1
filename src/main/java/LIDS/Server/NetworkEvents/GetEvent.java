/*
 * Answers a GET by turning the request path into a FileWrapper and passing it to the event
 * registered as serveFile; aFileNode is ignored.
 */
package LIDS.Server.NetworkEvents;

import java.io.BufferedOutputStream;

public class GetEvent extends HttpRequestEvent implements NetworkEvent{
	public GetEvent(String eventName){
		EventTable.getTable().addEvent(eventName, this);
	}
	@Override
	public void execute(String eventData, FileWrapper aFileNode, BufferedOutputStream aWriteStream) {
		EventTable.getTable().getEvent("serveFile").execute("", new FileWrapper(eventData), aWriteStream);
	}




}
