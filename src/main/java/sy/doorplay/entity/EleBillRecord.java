package sy.doorplay.entity;

/**
 * One printed bill row. Most strings start empty, but RowType, DisFlag and FD_No start null.
 */
public class EleBillRecord {
    public String RowType;//行类型 0-头，1,2，3...
    public String TotalType="";//合计分类 当计分项（RowType是头）时，必有，作为各项的归类、合计用
    public String  F_FoodName="";
    public String  F_Price="";
    public String  F_Monad="";
    public String  FoodCount="";
    public String  FoodMoney="";//1-出科金额 2-退赠金额  3-营业金额
    public String  Descript="";
    public String  Input="";
    public String  DisFlag;//头，无打印格式 1-服务费、折扣、抹零 2-日志 0-无 空-无背景，与上一行对齐
    public String  FD_No;
    /**
     * The footer sum is a float and starts at zero.
     */
    public float  FooterSumValue=0.000f;//合计行的数据
}
