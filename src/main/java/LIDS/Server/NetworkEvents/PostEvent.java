/*
 * Handles a POST: a path containing a dot is served as a file, otherwise the last path segment
 * names the event to run on the body.
 */
package LIDS.Server.NetworkEvents;

import java.io.BufferedOutputStream;

public class PostEvent extends HttpRequestEvent implements NetworkEvent{
	public PostEvent(String eventName){
		EventTable.getTable().addEvent(eventName, this);
	}
	@Override
	public void execute(String eventData, FileWrapper aFileNode, BufferedOutputStream aWriteStream) {
		String aToken = getManager().getScanner().getToken();
		aToken = getManager().getScanner().getToken();
		if(isFilePath(eventData))
			EventTable.getTable().getEvent("serveFile").execute("", new FileWrapper(eventData), aWriteStream);
		else{
			// Only the first token containing "}" is passed on, so a JSON body must hold no
			// whitespace to arrive whole.
			while(!aToken.contains("}") && !getManager().getScanner().isEmpty()){
				aToken = getManager().getScanner().getToken();
			}
			// Example: "/processLogin" splits to ["", "processLogin"], so the login event runs.
			String[] brokenPath = eventData.split("/");
			EventTable.getTable().getEvent(brokenPath[brokenPath.length-1]).execute(aToken, new FileWrapper(), aWriteStream);
		}
	}
	public boolean isFilePath(String aPath){
		return aPath.contains(".");
	}
}
