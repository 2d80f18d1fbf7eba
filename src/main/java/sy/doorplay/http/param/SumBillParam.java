package sy.doorplay.http.param;

// 合计接口入参
public class SumBillParam {
    // 房账ID
    public String MT_ID;
}
