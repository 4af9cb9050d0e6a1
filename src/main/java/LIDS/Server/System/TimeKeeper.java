package LIDS.Server.System;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;

public class TimeKeeper extends Observable implements Runnable{

	private StringBuffer dateBuffer = null;
 
	public TimeKeeper(){
		super();
		run();
	}
	
	public String getCurrentTime(){
		return dateBuffer.toString();
	}

	@Override
	public void run(){

		Date date = new Date();
		SimpleDateFormat currentTime = new SimpleDateFormat("yyyy.MM.dd G 'at' HH:mm:ss z");
		
		dateBuffer = new StringBuffer();

		while(true){
			dateBuffer.delete(0, dateBuffer.length());
			date = new Date();
			currentTime.format(date, dateBuffer, null);
			
			try {
				wait(1000);
			} catch (InterruptedException e) {
				System.out.println("Failed to fait in TimeKeeper");
				e.printStackTrace();
			}
		

		}
	}
	
}
