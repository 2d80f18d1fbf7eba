package sy.doorplay.http.param;

// 免单明细接口入参
public class GetPackItemParam {
    // 房ID
    public String R_ID;
    // 免单ID
    public String FD_ID;
}
