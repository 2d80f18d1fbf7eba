/*
 * Dish entry of PackItem.child; SoldOut and CPYQ_ID default to empty, and the other strings start
 * null.
 */
package sy.doorplay.http.entity;

//点餐结构原来是和网上不统一，现在TCyz_ID 为最新。
public class PackItemChild {

    public String FD_ID;
    public String FD_Name;
    public String TCD_ID;
    public String FT_ID;
    public String FD_DanWei;
    public String RowVer;

    public String SoldOut="";
    public String CPYQ_ID="";


}
