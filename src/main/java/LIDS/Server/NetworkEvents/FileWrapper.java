package LIDS.Server.NetworkEvents;

import java.io.File;

/**
 * This class is used to wrap a File object and attach any additonal information to it
 */
public class FileWrapper{
	private File myFile = null;
	private String proccessResults = "";
	/**
	 * Creates a new FileWrapper object and sets the internal File object based on the passed in file path.
	 */
	public FileWrapper(String aFilePath){
		System.out.println(aFilePath.length());
		if(aFilePath.length() == 1)
			setFile(new File("pub/login.html"));
		else if(aFilePath.contains(".."))
			// paths leaving the public folder are not served
			setFile(new File("pub/404.html"));
		else
			setFile(new File("pub".concat(aFilePath)));
	}
	/**
	 * default constructor that does nothing
	 */
	public FileWrapper(){}
	/**
	 * Gets the internal File object.
	 */
	public File getFile() {
		return myFile;
	}
	/**
	 * Sets the internal object of this class, if the myFile 
	 * object is a reference to an object that does not exist the file in 
	 * pub/404.html will take its location.
	 */
	public void setFile(File file) {
		if(file.exists())
			myFile = file;
		else	
			myFile = new File("pub/404.html");
	}
	/**
	 * Gets the result of running this file.
	 */
	public String getProccessResults(){
		return proccessResults;
	}
	/**
	 * sets the private proccessResults field.
	 */
	public void setProccessResults(String proccessResults) {
		this.proccessResults = proccessResults;
	}
}
