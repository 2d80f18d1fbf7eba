/*
 * One entry of CartPackItem.child, with counts as ints defaulting to zero and every string
 * defaulting to empty, so no field starts null.
 */
package sy.doorplay.http.entity;

public class CartPackDetail {
    //pack detail
    public String FD_ID="";
    public String FD_Name="";
    public int TCFZ_Count=0;
    public int F_Quantity=0;
    public String SoldOut="";//1-售罄，2-菜品限售量
    public String GroupID="";//3 FT_Flag=2：value, 1 FT_Flag=3: value
    public String FD_DanWei="";
    public String PackFoodID="";
    public String TCD_ID="";
    public String CPYQ_ID="";
    public String CPYQ_Name="";

    //selected info
    public int beiXuanIndex=0;
    public int beiXuanLength=0;
}
