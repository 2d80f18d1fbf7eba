package sy.doorplay.http.param;

// 能否赠送明细接口入参
public class GetCanGiveParam {
    // 赠送的房ID
    public String R_ID;
    // 赠送的房账ID
    public String MT_ID;
    // 赠送数量
    public int Quantity;
    // 免单ID
    public String FD_ID;
}
