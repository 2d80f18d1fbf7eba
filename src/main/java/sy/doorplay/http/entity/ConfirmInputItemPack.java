package sy.doorplay.http.entity;

/**
 * F_Quantity starts at 0 and CPYQ_Name starts empty. The IDs start null.
 */
public class ConfirmInputItemPack {
    public int F_Quantity=0;
    public String FD_ID;//price is 0.000f;
    public String TCD_ID;//套餐Detail ID
    public String CPYQ_Name="";
}
