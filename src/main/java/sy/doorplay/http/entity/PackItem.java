/*
 * One pack group or pack dish: group name and count, and a child list of PackItemChild that starts
 * empty. Its dish strings start null except CPYQ_ID, and the index and length ints default to
 * zero.
 */
package sy.doorplay.http.entity;

import java.util.ArrayList;
import java.util.List;

public class PackItem {
    //base info
    public String TCFZ_GroupName;
    public int TCFZ_Count=0;
    public String CPYQ_ID="";
    public List<PackItemChild> child=new ArrayList<>();

    public String FD_DanWei;
    public String FD_ID;
    public String FD_Name;
    public String FT_ID;
    public String RowVer;
    public String SoldOut;
    public String TC_FD_ID;

    //日后可以更改
    public String Flag;
    public String GroupID;
    public int beiXuanIndex=0;
    public int beiXuanLength=0;
    public String TCD_ID;


}
