/*
 * Refreshes a shared text timestamp about once a second on its own thread, which the constructor
 * starts. Readers get the latest formatted time, or an empty string before the first refresh.
 */
package LIDS.Server.System;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;

public class TimeKeeper extends Observable implements Runnable{

	private StringBuffer dateBuffer = new StringBuffer();
 
	public TimeKeeper(){
		super();
		new Thread(this, "timeKeeper").start();
	}
	
	public String getCurrentTime(){
		return dateBuffer.toString();
	}

	@Override
	public void run(){

		Date date = new Date();
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy.MM.dd G 'at' HH:mm:ss z");

		// Each pass empties the buffer and formats into it as year.month.day, era, 24-hour time
		// and zone; the loop never exits, even after an interrupt.
		while(true){
			dateBuffer.delete(0, dateBuffer.length());
			date = new Date();
			timeFormat.format(date, dateBuffer, new FieldPosition(0));
			
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				System.out.println("Failed to fait in TimeKeeper");
				e.printStackTrace();
			}
		

		}
	}
	
}
