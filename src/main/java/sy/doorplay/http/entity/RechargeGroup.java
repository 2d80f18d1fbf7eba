/*
 * Three string fields, two IDs and Reprint, all null initially.
 */
package sy.doorplay.http.entity;

public class RechargeGroup {
    // rv_recharge_free
    public String VCD_ID;
    public String VCM_ID;
    public String Reprint;
}
