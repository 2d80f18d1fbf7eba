/*
 * Six string fields for a credit master row, each defaulting to empty.
 */
package sy.doorplay.http.entity;

public class CreditMaster {

    //set default
    public String MT_Date="";
    public String F_GuaZhangHuiShouDate="";
    public String ClerkName="";
    public String R_Name="";
    public String MT_No="";
    public String Amount="";
}
