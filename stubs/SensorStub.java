// Stand-in for a LIDS sensor device, since the hardware isn't here. It connects to the server on
// port 7644, registers with the sensor ID given on its command line, and prints what the server
// sends it. Each line typed on its standard input reports a trip ("isTriggered"); the line "clear"
// reports the alarm cleared. End it (Ctrl-D or Ctrl-C) to disconnect.
// Run from the project root: java stubs/SensorStub.java <sensorID> [host]

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

public class SensorStub {

	public static void main(String[] args) throws IOException {
		Socket theSocket = new Socket(args.length > 1 ? args[1] : "localhost", 7644);
		OutputStream theWriter = theSocket.getOutputStream();
		InputStream theReader = theSocket.getInputStream();
		new Thread(() -> {
			byte[] buffer = new byte[8192];
			try {
				for (int bytesRead = theReader.read(buffer); bytesRead > 0; bytesRead = theReader.read(buffer)) {
					System.out.println("Server: " + new String(buffer, 0, bytesRead));
				}
			} catch (IOException e) {
			}
			System.out.println("Disconnected");
			System.exit(0);
		}).start();

		send(theWriter, "{\"command\":\"update\",\"sensorID\":" + Integer.parseInt(args[0]) + ",\"armed\":0,\"alarmStatus\":0}");
		BufferedReader theInput = new BufferedReader(new InputStreamReader(System.in));
		for (String aLine = theInput.readLine(); aLine != null; aLine = theInput.readLine()) {
			send(theWriter, "{\"command\":\"isTriggered\",\"alarmStatus\":" + !aLine.trim().equals("clear") + "}");
		}
		theSocket.close();
	}

	private static void send(OutputStream theWriter, String aMessage) throws IOException {
		System.out.println("Sensor: " + aMessage);
		theWriter.write(aMessage.getBytes());
		theWriter.flush();
	}
}
