/*
 * Four string fields, from the dish name to the unit, each defaulting to empty.
 */
package sy.doorplay.http.entity;

public class RechargeFood {
    public String FD_Name="";
    public String RoomName="";
    public String Quantity="";

    public String Unit="";

}
