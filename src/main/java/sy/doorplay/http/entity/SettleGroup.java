/*
 * SettleID defaults to empty; Reprint and MT_ID start null.
 */
package sy.doorplay.http.entity;

public class SettleGroup {
    public String SettleID = "";
    public String Reprint;
    //这里的value不是房台ID
    public String MT_ID;
}
