package LIDS.Server.NetworkEvents;

import java.io.StringReader;

import javax.json.Json;
import javax.json.JsonBuilderFactory;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;

/**
 * This class is used to wrap the JsonObject and JsonObjectBuilder classes and provide 
 * sloppy JsonUtilities. This class houses the JsonObjectBuilder, and not the JsonObject,
 * so any JsonObject instance created by this class shouldn't live for very long. OTHERWISE NETWORK 
 * COMMUNICATION WILL SCREW UP
 * @see JsonObject
 * @see JsonObjectBuilder
 */
public class JsonWrapper {
	private static JsonBuilderFactory factory = null;
	private static JsonObjectBuilder objectBuilder = null;
	private static JsonObject jObject = null;
	/**
	 * Initializes the Json factory and builder objects, 
	 * this method MUST be called before anything in this class can be used.
	 */
	public static void init(){
		factory = Json.createBuilderFactory(null);
		objectBuilder = factory.createObjectBuilder();
	}
	/**
	 * Creates a new Json object with name value pairs specefied by arrays.
	 * @param dataNames - the names for the json entries
	 * @param dataValues - the entry values
	 * @precondition arrays MUST be the same size to keep the pairs correct
	 * @postcondition the data specified by the arrays will be packed into the resulting JsonObject
	 */
	public static JsonObject createJObject(String[] dataNames, String[] dataValues){
		JsonReader jsonReader = null;
		JsonObject jsonObject = null;
		String aJsonString = "{";
		for(int i = 0; i < dataNames.length; i++){
			aJsonString = aJsonString.concat("\"" + dataNames[i] + "\":\"" + dataValues[i] + "\"");
			if(i < dataNames.length-1)
				aJsonString = aJsonString.concat(",");
		}
		aJsonString = aJsonString.concat("}");
		jsonReader = Json.createReader(new StringReader(aJsonString));
		jsonObject = jsonReader.readObject();
		return jsonObject;
	}
	/**
	 * Creates a JSonObject based on the String data passed in the JSon object should have a format like:
	 *{"name1":"value1","name2":"value2".....}
	 *@param aJsonString - String data in the format seen above
	 */
	public static JsonObject createJObject(String aJsonString){
		JsonReader jsonReader = Json.createReader(new StringReader(aJsonString));
		JsonObject jsonObject = jsonReader.readObject();
		return jsonObject;
	}
	/**
	 * Gets the factory object to generate the JsonObject objects
	 */
	private static JsonBuilderFactory getFactory(){
		return factory;
	}
	/**
	 * Gets the object builder to generate the JsonObject objects
	 */
	public static JsonObjectBuilder getObjectBuilder(){
		return objectBuilder;
	}
}
