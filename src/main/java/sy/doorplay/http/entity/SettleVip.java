/*
 * Same five fields as BillVip, but each defaults to empty.
 */
package sy.doorplay.http.entity;

public class SettleVip {
    //set default
    public String Pay = "";//支付
    public String Balance = "";//余额

    public String No = "";
    public String Name = "";
    public String TypeName = "";

}
