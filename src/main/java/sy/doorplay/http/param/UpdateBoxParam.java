package sy.doorplay.http.param;

// 连接设备接口入参
public class UpdateBoxParam {
    // 房ID
    public String R_ID;
    // 状态值
    public String Flag = "1";
    // mac 地址
    public String RDL_MacNo;
}
