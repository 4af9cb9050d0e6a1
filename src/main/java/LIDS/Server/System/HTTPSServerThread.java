/*
 * Serves one TLS connection: it completes the handshake, wraps the socket's streams and passes a
 * Scanner over the input, with the buffered output, to a RequestManager, which reads and answers
 * the request. The socket is closed in finally whether handling succeeds or fails. The private
 * helpers write a response header and a file body, map file extensions to content types, write a
 * bare 500 status and close a reader; run calls none of them.
 */
package LIDS.Server.System;

import LIDS.Server.NetworkEvents.RequestManager;
import LIDS.Server.NetworkEvents.Scanner;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;

import javax.net.ssl.SSLSocket;

public class HTTPSServerThread extends Thread {

	private SSLSocket sslSocket = null;

	public HTTPSServerThread(SSLSocket sslSocket) {
		this.sslSocket = sslSocket;
	}

	@Override
	public void run() {
		try {
			// Forcing the handshake here makes TLS failures reach the catch before any stream is
			// read.
			sslSocket.startHandshake();
			sslSocket.getSession();
			BufferedInputStream aBufferedSocketInputStream = new BufferedInputStream(sslSocket.getInputStream());
			BufferedOutputStream aBufferedSocketOutputStream = new BufferedOutputStream(sslSocket.getOutputStream());
			Scanner anHttpMessageScanner = new Scanner(aBufferedSocketInputStream);
			// The empty string and null are the same arguments the test helper reply passes when
			// it drives a request.
			new RequestManager(anHttpMessageScanner, aBufferedSocketOutputStream)
					.execute("", null, aBufferedSocketOutputStream);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				// Only the socket is closed, so bytes left unflushed in the buffered output stream
				// are not sent.
				sslSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private boolean sendFile(String filePath, BufferedOutputStream aBufferedSocketOutputStream) {
		boolean socketBroken = false;
		BufferedInputStream aBufferedFileStream = null;
		try {
			System.out.println(filePath);
			File theFile = new File(filePath);
			aBufferedFileStream = new BufferedInputStream(new FileInputStream(theFile));
			sendMetaData(aBufferedSocketOutputStream, theFile);
			// Copies the file in chunks of up to 200 bytes while its stream reports bytes
			// available.
			while (aBufferedFileStream.available() > 0) {
				byte[] temp = new byte[200];
				aBufferedFileStream.read(temp, 0, 200);
				System.out.println(temp);
				aBufferedSocketOutputStream.write(temp);
			}
			aBufferedSocketOutputStream.write("\\r\\n".getBytes());
			aBufferedSocketOutputStream.flush();
			aBufferedFileStream.close();
		} catch (IOException e) {
			socketBroken = true;
			e.printStackTrace();
		}
		// True means an IOException ended the transfer.
		return socketBroken;
	}

	private void sendMetaData(BufferedOutputStream aBufferedSocketOutputStream, File theFile) {
		try {
			// The header is a status line, a Date line, fixed server lines, then the content type
			// followed by the blank line that ends the header.
			aBufferedSocketOutputStream.write("HTTP/1.0 200\r\n".getBytes());
			System.out.println("Date:".concat(new Date().toString()));
			aBufferedSocketOutputStream.write("Date:".concat(new Date().toString().concat("\r\n")).getBytes());
			aBufferedSocketOutputStream
					.write("Server: Java SE 7\r\nAccepted-Ranges: bytes\r\nConnection: close\r\n".getBytes());

			String contentType = getContentType(theFile);
			System.out.println("Content-type: ".concat(contentType.concat("\r\n")));
			aBufferedSocketOutputStream.write("Content-type: ".concat(contentType.concat("\r\n\r\n")).getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String getContentType(File theFile) {
		// The extension is the text after the last dot, so "login.html" gives "html" and
		// "text/html", while "a.tar.gz" gives "gz" and a name without a dot falls to "text/plain".
		String[] pieces = theFile.getName().split("\\.");
		String extension = pieces[pieces.length - 1];
		switch (extension) {
		case "html":
			return "text/html";
		case "jpg":
			return "image/jpeg";
		case "ico":
			return "image/x-icon";
		case "css":
			return "text/css";
		case "js":
			return "aaplication/json";
		default:
			return "text/plain";
		}
	}

	private void reportError(Writer aWriteStream) {
		try {

			aWriteStream.write("HTTP/1.1 500");
			aWriteStream.flush();
		} catch (IOException e1) {
			System.out.println("Failed to report server error to client");
			e1.printStackTrace();
		}
	}

	private void closeStream(BufferedReader aFileReader) {
		try {
			aFileReader.close();
		} catch (IOException e) {
			System.out.println("Failed to close fileReadStream");
			e.printStackTrace();
		}
	}

}
