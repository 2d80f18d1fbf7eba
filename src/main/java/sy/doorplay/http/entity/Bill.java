/*
 * One bill row as parsed data. Every field except child is a String, including F_Price, ShuLiang
 * and F_InputTime, so values need parsing before arithmetic. child starts as an empty list of
 * BillChild rows. FD_DanWei starts empty and all other strings start null.
 */
package sy.doorplay.http.entity;

import java.util.ArrayList;
import java.util.List;

public class Bill {
    public List<BillChild> child=new ArrayList<>();
    public String CanReturn;//1
    /*1-单点
    2-套餐
    3-套餐块（）
    4-自由套餐块
    5-赠送
    6-套餐子项
    7-自由套餐（没有T_Chuqianno之类）
    8-赠送
    9-子项*/
    public String JinE;//不为null
    public String F_TaoCanFlag;
    public String F_ID;
    public String F_Price;
    public String ShuLiang;
    public String FoodName;
    public String F_Flag;//0
    public String F_Note;
    public String F_SettleID;//不为null
    public String FT_Flag;
    public String FT_DiXiaoWai;
    public String F_FreeType;//null
    public String ZheKou;
    public String F_InputGroupID;//不为null
    public String F_InputClerk;//3
    public String F_InputTime;//17:39
    public String F_SettleFlag;
    public String F_TaoCanChild;
    public String CanReturnQuantity;
    public String F_ReturnedQuantity;
    public String F_HuaDanClerk;//null
    public String FD_DanWei="";
    public String FD_GuiGe;
}
