/*
 * Holds one outgoing command: a one-byte destination, a one-byte command code and text contents.
 * Only the destination can change after construction.
 */
package LIDS.Server.System;

public class Message {

    byte command = 0;
    byte sendTo  = 0;
    String contents = null;

    public Message (byte sendAddress, byte aCommand,  String aContent){
        sendTo   = sendAddress;
        command  = aCommand;
        contents = aContent;
    }

    public byte getCommand(){
        return command;
    }

    public byte getSendAddress(){
        return sendTo;
    }

    public void setSendAddress(byte to){
        sendTo = to;
    }

    public String getContents(){
        return contents;
    }

    /**
     * Bytes print as signed decimals, so a command built from (byte) 200 shows as -56; contents go
     * between quotes as they are.
     */
    public String toString(){
        return "{ \"sendTo\" : " + String.valueOf(sendTo) +
                ", \" command\": " +   String.valueOf(command) +
                ", \"contents\" : " + '"' + contents + '"'+ '}';
    }

}
