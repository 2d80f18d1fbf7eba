/*
 * Dish category record. The two-argument constructor sets only the ID and name, leaving the other
 * fields null, except FT_Flag, which starts empty.
 */
package sy.doorplay.http.entity;

//菜品分类
public class FoodType {

    public String FT_ID;
    public String FT_Name;
    public String FT_CunJiuFlag;
    public String FT_SortNo;//排序号
    public String Regions;//点菜区域

    //--0 for 在手机圈出来
    public String FT_XianShouYin;
    public String FT_Flag="";

    public FoodType() {

    }
    public FoodType(String FT_ID, String FT_Name) {
        this.FT_ID = FT_ID;
        this.FT_Name = FT_Name;
    }
}
