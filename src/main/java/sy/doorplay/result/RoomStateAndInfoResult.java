package sy.doorplay.result;

public class RoomStateAndInfoResult {

    public String State; // 房间状态
    public String MasterID;// 主账单
    public String PrintLocate;//打印地点
    public String PriceID;//房价表ID
    public String DJ1_DangAnID;// 第一客人档案编号
    public String DJ1_XingMing;///第一客人客户名称
    public String DJ2_DangAnID;// 第二客人档案编号
    public String DJ2_XingMing;///第二客人客户名称
    public String DJ3_DangAnID;// 第三客人档案编号
    public String DJ3_XingMing;///第三客人客户名称

    public String Srver1_DangAnID;// 帐单服务员档案编号
    public String Server1_XingMing;///帐单服务员客户名称

    public String ErrorCode;// 错误代码
    public String ErrorMsg;// 错误信息

}
