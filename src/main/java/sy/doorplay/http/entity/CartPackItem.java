/*
 * One group in CartFoodItem.pack: group fields, a TCFZ_Count, its CartPackDetail list, and the
 * selected item's IDs and index. Strings start empty and child starts empty.
 */
package sy.doorplay.http.entity;

import java.util.ArrayList;
import java.util.List;

public class CartPackItem {
    public String Flag="";
    public String GroupID="";
    public String GroupName="";
    //套内数量
    public int TCFZ_Count=0;
    //菜品数据
    public List<CartPackDetail> child=new ArrayList<>();

    //selected info
    public String PackFoodID="";
    public String TCD_ID="";
    public int beiXuanIndex=0;
    public int beiXuanLength=0;
}
