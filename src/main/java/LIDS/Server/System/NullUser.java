/*
 * Placeholder user named "null" whose clearance -1 marks a failed login.
 */
package LIDS.Server.System;

public class NullUser extends User {


    public NullUser(){

        super("null", "", true);
        this.clearanceLevel = -1;

    }


}
