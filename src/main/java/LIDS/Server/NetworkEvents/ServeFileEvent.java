/*
 * Streams the file held by aFileNode to the client in 4096-byte chunks, falling back to
 * pub/404.html when it cannot be opened; only file bytes are written, no status line or headers,
 * and eventData is ignored.
 */
package LIDS.Server.NetworkEvents;

import LIDS.Server.System.Sensor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.json.JsonObject;

public class ServeFileEvent implements NetworkEvent{
	public ServeFileEvent(String eventName){
		EventTable.getTable().addEvent(eventName, this);
	}
	@Override
	public void execute(String eventData, FileWrapper aFileNode, BufferedOutputStream aWriteStream) {
		BufferedInputStream readStream = null;
		try{
			readStream = new BufferedInputStream(new FileInputStream(aFileNode.getFile()));
		}catch(IOException ex){
			// FileWrapper already swaps missing paths for 404.html, so this fallback covers paths
			// that exist but cannot be opened as files, such as a directory.
			try{
			readStream = new BufferedInputStream(new FileInputStream(new File("pub/404.html")));
			}catch(IOException exception){
				System.out.println("Failed to serve the file not found page, public folder may be corrupted");
				exception.printStackTrace();
			}
		}
		int bytesRead;
		byte[] buffer = new byte[4096];
		try {
			bytesRead = readStream.read(buffer, 0, 4096);
			// read returns -1 at end of file, which ends the copy.
			while (bytesRead > 0) {
				aWriteStream.write(buffer, 0, bytesRead);
				bytesRead = readStream.read(buffer, 0, 4096);
			}
			readStream.close();
		aWriteStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void execute(JsonObject jObject, Sensor aSensor, BufferedOutputStream aBufferedOutputStream) {
		
	}
}
