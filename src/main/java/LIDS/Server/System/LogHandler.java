/*
 * Static front over a single AccessLogger. init must run before any other method here, and each
 * call to init replaces the logger, so later entries go to the newest one.
 */
package LIDS.Server.System;

import java.util.Observer;
import java.util.Vector;

public class LogHandler {

    private static AccessLogger logger =  null;


    public static void init(){
        logger = new AccessLogger();
    }

    //TODO error handle calling this method on an uninitialized logHandler
    public static Vector<String> importLogFile(){
        return logger.importLogFile();
    }

    public static void exportToLogFile(String anAction){
        logger.exportToLogFile(anAction);
    }

    public static void destruct(){
        logger.destruct();
    }

    public static void addMeAsLogObserver(Observer anObserver){
        logger.mayIWatch(anObserver);

    }

}
