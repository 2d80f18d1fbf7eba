/*
 * Settled dish line with string fields defaulting to empty, JinE defaulting to "0", and an empty
 * child list.
 */
package sy.doorplay.http.entity;

import java.util.ArrayList;
import java.util.List;

public class SettleFood {
    public String FoodName="";
    public String FD_GuiGe="";
    public String ShuLiang="";
    public String FD_DanWei="";
    public String F_Price="";
    public String JinE="0";
    public List<SettleFoodChild> child=new ArrayList<>();
}
