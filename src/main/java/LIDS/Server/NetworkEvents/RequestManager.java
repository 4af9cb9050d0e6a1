/*
 * Drives one request: the constructor scans the input into tokens at once, then execute pops the
 * method and, for GET or POST, hands that event this manager and the next token, the path.
 */
package LIDS.Server.NetworkEvents;

import LIDS.Server.System.Sensor;

import java.io.BufferedOutputStream;

import javax.json.JsonObject;

public class RequestManager implements NetworkEvent {
	private Scanner theScanner = null;
	private BufferedOutputStream responseStream = null;

	public RequestManager(Scanner aScanner, BufferedOutputStream aWriteStream) {
		theScanner = aScanner;
		responseStream = aWriteStream;
		aScanner.scan();
	}

	public void setScanner(Scanner aMessageScanner) {
		theScanner = aMessageScanner;
	}

	public Scanner getScanner() {
		return theScanner;
	}

	public void setResponseStream(BufferedOutputStream aResponseStream) {
		responseStream = aResponseStream;
	}

	public BufferedOutputStream getResponseStream() {
		return responseStream;
	}

	@Override
	public void execute(String eventData, FileWrapper aFileNode, BufferedOutputStream aWriteStream) {
		String requestType = getScanner().getToken();
		// Anything that is not an HttpRequestEvent, including an unknown method resolving to
		// NullEvent, is ignored.
		if (EventTable.getTable().getEvent(requestType) instanceof HttpRequestEvent) {
			HttpRequestEvent anHttpEvent = (HttpRequestEvent) EventTable.getTable().getEvent(requestType);
			// Event objects are shared through the table, so this manager stays attached until the
			// next request replaces it.
			anHttpEvent.setManager(this);
			anHttpEvent.execute(getScanner().getToken(), null, aWriteStream);
		}
	}

	@Override
	public void execute(JsonObject jObject, Sensor aSensor, BufferedOutputStream aBufferedOutputStream) {

	}
}
