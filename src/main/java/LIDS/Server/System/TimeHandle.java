/*
 * Gives static access to one TimeKeeper, created and started the first time this class is used.
 */
package LIDS.Server.System;

public class TimeHandle {

	private static TimeKeeper time;
	
	static{
		time = new TimeKeeper();
	}
	
	public static String getTime(){
		return time.getCurrentTime();
	}
}
