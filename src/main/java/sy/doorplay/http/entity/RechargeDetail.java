/*
 * Recharge record of nine string fields, all defaulting to empty; amounts stay strings, so callers
 * must parse them.
 */
package sy.doorplay.http.entity;

public class RechargeDetail {

    //set default value
    public String BalanceFree="";//赠金
    public String RoomName="";
    public String Balance="";//现金
    public String Free="";//赠金
    public String Recharge="";
    public String Date="";
    public String No="";
    public String BillOrderNo="";
    public String Note="";

}
