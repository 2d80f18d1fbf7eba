/*
 * Two string fields, SettleID and Reprint, both starting null.
 */
package sy.doorplay.http.entity;

public class CreditGroup {
    public String SettleID;
    public String Reprint;
}
