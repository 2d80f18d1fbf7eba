package sy.doorplay.http.param;

// 机柜列表接口入参
public class GetBoxRoomParam {
    // 状态值
    public String Flag = "1";
    // 区域ID
    public String RR_ID;
    // 房类型ID
    public String RT_ID;
}
