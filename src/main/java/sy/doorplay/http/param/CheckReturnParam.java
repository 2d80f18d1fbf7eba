package sy.doorplay.http.param;

// 扫码退单检测接口入参
public class CheckReturnParam {
    // 房账ID
    public String MT_ID;
    // 单据
    public String Flag;
    // 金额
    public String Amount;
}
