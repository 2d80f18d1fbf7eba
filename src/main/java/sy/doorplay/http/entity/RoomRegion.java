/*
 * Region record of string fields; only RR_ID and RR_Name default to empty, and the rest, including
 * RowVer, start null.
 */
package sy.doorplay.http.entity;

public class RoomRegion {

   public String RR_ID="";
   public String RR_Name="";

   public String RR_PriceID;
   public String RR_InputCode;
    public String RR_SettleMode;
    public String RR_TransBill_Name;
    public String RR_TransBill_GDL_MacNo;
    public String RR_NetPayPrint_Name;
    public String RR_NetPayPrint_GDL_MacNo;

   public String RowVer;//修改记录
}
