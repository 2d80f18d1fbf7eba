/*
 * Room-opening pack data: float prices, an int Count, and data as a list of PackItem lists. KeXuan
 * holds RoomOpenKeXuan entries, each carrying its own nested data. Both lists start empty.
 */
package sy.doorplay.http.entity;

import java.util.ArrayList;
import java.util.List;

//开台：：初始化套餐数据格式：可选类数据？？
public class RoomOpenPack {
    public String FT_Flag;
    public String FT_CanDisCount;

    //null, for 赠送
    public String FD_ID;
    public String FD_Name;//null
    public String FD_DanWei;
    public float FD_Price;
    public float FD_VipPrice;
    public int Count;
    public String CPYQ_ID;
    public String F_Flag = "";
    //外在
    public String SoldOut = "";
    public int IsHot = 0;

    //data是二层数组，没有可选不用考虑，有可选则需要考虑
    public List<List<PackItem>> data = new ArrayList<>();//套餐列表:二层，一层默认，二层可选
    public List<RoomOpenKeXuan> KeXuan = new ArrayList<>();//可选内容在最外面整理好数据了
}
