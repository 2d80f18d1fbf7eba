/*
 * Mirrors RoomOpenPack but has no KeXuan list: float prices, an int Count, and a nested data list
 * of PackItem groups that starts empty. F_Flag and SoldOut start empty, and IsHot starts at zero.
 */
package sy.doorplay.http.entity;

import java.util.ArrayList;
import java.util.List;

//可选：:：可选类，套餐可选时，此为下一级的菜品、套内数量等配置;是非空链接表
public class RoomOpenKeXuan {
    public String FT_Flag;
    public String FT_CanDisCount;

    public String FD_ID;
    public String FD_Name;
    public String FD_DanWei;
    public float FD_Price;
    public float FD_VipPrice;
    public int Count;
    public String CPYQ_ID;
    public String F_Flag = "";

    public String SoldOut = "";
    public int IsHot = 0;

    public List<List<PackItem>> data = new ArrayList<>();
}
