package sy.doorplay.http.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable cart line holding identity and note strings, float prices, an int quantity, and lists of
 * flower clerks, pack items and PackItem data. Every list and most strings start non-null, so
 * callers can append or compare without null checks. FD_ID, FD_Name and F_Note are the strings
 * that start null.
 */
public class CartFoodItem {

    public String FD_ID;
    public String FD_Name;//菜品名称
    public String F_Note;//备注
    //enable or disable
    public boolean isKeXuanAndSelected;
    //basic info
    public String FT_Flag="";
    public boolean isKeXuanFood;
    public float FD_Price=0.00f;
    public float FD_VipPrice=0.00f;
    public int F_Quantity=0;
    //flower
    public String CPYQ_Name="";
    public String CPYQ_ID="";
    public String flowerMode="0";//0-无，1-批量，2-单点
    public String BuyFree="";//赠通知

    //External
    public int IsHot=0;//热销
    public String SoldOut="";//1-售罄，2-菜品限售量

    public List<CartFlowerClerk> flower=new ArrayList<>();
    public List<CartPackItem> pack=new ArrayList<>();
    public String F_GroupFlag="";//excelID
    public String F_Flag="";//看是否是套餐块
    public String FD_DanWei="";
    public String MaiSongMD5="";
    public String MaiSongHint="";

    //套餐棍子数据
    public List<PackItem> data=new ArrayList<>();

    //临时套餐棍子数据
    public List<List<PackItem>> allPackItemList=new ArrayList<>();

}
