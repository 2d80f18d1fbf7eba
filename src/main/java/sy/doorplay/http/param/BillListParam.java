package sy.doorplay.http.param;

// 房账列表接口入参
public class BillListParam {
    // 房账ID
    public String MT_ID;
    // 流水号
    public String SettleID;
    // 是否显示作废单据
    public String ShowInvalid;
    // 类型
    public String Flag;
}
