/*
 * Records who did what and when, fixing the user's name and the current time as text at
 * construction so later changes to the user leave the entry as it was.
 */
package LIDS.Server.System;

import java.util.Date;

public class LogEvent {
    String user   = null;
    String action = null;
    String date   = null;

    public LogEvent(User aUser, String anAction){
        user   = aUser.getName();
        action = anAction;
        date   = new Date().toString();
    }

    public String getUser() {
        return user;
    }

    public String getAction(){
        return action;
    }

    public String getDate(){
        return date;
    }

    public String toString(){
        return user + " " + date + " " + action;
    }

}
