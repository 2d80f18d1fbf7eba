/*
 * One confirmed item: a quantity, flower entries, and pack and free lists that both hold
 * ConfirmInputItemPack, plus note and group fields. The three lists start empty, while F_Note,
 * F_GroupFlag and the other unset strings start null.
 */
package sy.doorplay.http.entity;

import java.util.ArrayList;
import java.util.List;

public class ConfirmInputItem {
    //confirm info
    public  int F_Quantity=0;
    public  List<ConfirmInputItemFlower> flower=new ArrayList<>();
    public  List<ConfirmInputItemPack> pack=new ArrayList<>();
    public  List<ConfirmInputItemPack> free=new ArrayList<>();
    public  String F_Flag="";//套餐棍子
    public  String F_Note;
    public  String F_GroupFlag;//eleID
    public  String CPYQ_Name;

    //selected data
    public String flowerMode;
    public String FD_ID;
}
