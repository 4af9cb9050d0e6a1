/*
 * Contract for every handler in the event table: one execute takes raw request text, the other
 * parsed sensor JSON.
 */
package LIDS.Server.NetworkEvents;

import LIDS.Server.System.Sensor;

import java.io.BufferedOutputStream;

import javax.json.JsonObject;

public interface NetworkEvent {
	public abstract void execute(String eventData, FileWrapper aFileNode, BufferedOutputStream aWriteStream);
	public abstract void execute(JsonObject jObject, Sensor aSensor, BufferedOutputStream aBufferedOutputStream);
}
