/*
 * Splits raw request bytes into whitespace-separated tokens held on a stack, so getToken returns
 * them in arrival order; scan reads the stream, scanString takes text.
 */
package LIDS.Server.NetworkEvents;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Stack;

public class Scanner {
	private BufferedInputStream input = null;
	private Stack<String> tokenStack = null;
	public Scanner(BufferedInputStream aBufferedInputStream){
		input = aBufferedInputStream;
		setTokenStack(new Stack<String>());
	}
	public Scanner(){
		setTokenStack(new Stack<String>());
	}
	public void setInput(BufferedInputStream aBufferedInputStream){
		input = aBufferedInputStream;
	}
	public BufferedInputStream getInput(){
		return input;
	}
	public Stack<String> getTokenStack() {
		return tokenStack;
	}
	public boolean isEmpty(){
		return getTokenStack().isEmpty();
	}
	public void setTokenStack(Stack<String> aStringStack){
		tokenStack = aStringStack;
	}
	public void scan(){
		int bytesRead;
		String streamResult = "";
		try {
			byte[] buffer = new byte[4096];
			bytesRead = getInput().read(buffer, 0, 4096);
			// Reading stops after a short read or when no more bytes are ready without blocking,
			// so the request is whatever had arrived by then.
			while(bytesRead > 0){
				String newBuffer = new String(buffer, 0, bytesRead, "US-ASCII");
				streamResult += newBuffer;
	            if (bytesRead != 4096 || getInput().available() == 0) {
	              break;
	            }
	            else
	            	buffer = new byte[4096];
				bytesRead = getInput().read(buffer, 0, 4096);
			}
			System.out.println(streamResult);
			// Each single whitespace character splits, so "\r\n" yields an empty token between its
			// neighbours.
			String[] splitBuffer = streamResult.split("\\s");
			// Pushing in reverse leaves the first token on top: "GET /a HTTP/1.1" pushes
			// "HTTP/1.1", "/a", "GET", and getToken returns "GET" first.
			for(int i = splitBuffer.length-1; i>=0;i--){
				getTokenStack().push(splitBuffer[i]);
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("Failed to scan the given input: " + streamResult);
		}
	}
	public void scanString(String request){
		String[] splitBuffer = request.split("\\s");
		for(int i = splitBuffer.length-1; i>=0;i--){
			getTokenStack().push(splitBuffer[i]);
		}
	}
	/**
	 * An empty stack yields "" rather than an exception.
	 */
	public String getToken(){
		if(!getTokenStack().isEmpty()){
			return getTokenStack().pop();
		}
		else
			return "";
	}
}
