/*
 * Five string fields, Pay through TypeName, all starting null.
 */
package sy.doorplay.http.entity;

public class BillVip {
    public String Pay;
    public String Balance;

    public String Name;
    public String No;
    public String TypeName;
}
