/*
 * Pack child dish with its prices kept as strings and TCFZ_Count as an int.
 */
package sy.doorplay.http.entity;

//开台：：子项
public class RoomOpenChild {
    public String TCD_ID;
    public String FD_ID;
    public String FD_DanWei;
    public String FD_Name;
    public String FD_Price;
    public String FD_VipPrice;
    public int TCFZ_Count;

}
