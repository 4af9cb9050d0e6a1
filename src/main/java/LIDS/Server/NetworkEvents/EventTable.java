package LIDS.Server.NetworkEvents;

import java.util.TreeMap;

/**
 * This class is used to hold events that servers respond to, it breaks the GRASP prinicple of creator 
 * in the sense that the table is not responsible for creating the NetworkEvent objects, for simplicity sake
 * all of the NetworkEvents are created by the initializeNetworkTable() method 
 */
public class EventTable {
	private TreeMap<String,NetworkEvent> networkEvents = new TreeMap<String,NetworkEvent>(); 
	private static EventTable theNetworkTable = null;
	
	/**
	 * Creates the singleton instance and all of the NetworkEvent objects.
	 */
	public static void initializeNetworkTable(){
		theNetworkTable = new EventTable();
		new ServeFileEvent("serveFile");
		new NumberRequisitionEvent("numReq");
		new SessionLoginEvent("processLogin");
		new GetEvent("GET");
		new PostEvent("POST");
		new NullEvent("");
		new SensorRelayEvent("relay");
		new SensorCountEvent("sensorCount");
		new SensorUpdateEvent("update");
		new ArmSystemEvent("armSystem");
		new SensorIsArmedEvent("isArmed");
		new SensorTrippedWhileArmedEvent("isTriggered");
	}
	/**
	 * Gets the singleton instance of the EventTable.
	 */	
	public static EventTable getTable(){
		return theNetworkTable;
	}
	/**
	 * Adds an event object based on the eventName (the key), if the event exists it will be reinserted and swapped out for the new 
	 * event object.
	 * @param eventName - the name of the event and map key
	 * @param aNetworkEvent - a NetworkEvent object that will be retrieved from the map based on eventName
	 */
	public void addEvent(String eventName, NetworkEvent aNetworkEvent){
		getEvents().put(eventName, aNetworkEvent);
	}
	/**
	 * Gets the stored NetworkEvent object, or the NullEvent when none is stored under eventName
	 * @param eventName - the eventName to search by.
	 */
	public NetworkEvent getEvent(String eventName){
		return getEvents().getOrDefault(eventName, getEvents().get(""));
	}
	/**
	 * Gets the tree holding the NetworkEvent objects.
	 */
	public TreeMap<String,NetworkEvent> getEvents(){
		return networkEvents;
	}
}
