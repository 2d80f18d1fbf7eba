package sy.doorplay.result;

public class RoomBoundResult {
    public String RoomNo;// 房号
    public String RoomIP;// IP地址
    public String PrintLocate;//打印地点
    public String PriceID;//房价表ID
    public String RoomType;//房类
    public String ErrorCode;// 错误代码
    public String ErrorMsg;// 错误信息
}
