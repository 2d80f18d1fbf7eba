package sy.doorplay.http.param;

// 结账后打印确认接口入参
public class SettleConfirmPrintParam {
    // 房账ID
    public String MT_ID;
    // 流水号
    public String SettleID;
}
