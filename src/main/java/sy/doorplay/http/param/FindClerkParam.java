package sy.doorplay.http.param;

// 接送员列表接口入参
public class FindClerkParam {
    // 所属部门
    public String BM_ID;
    // 输入码
    public String InputCode;
    // 输入号码
    public String Number;
    // 预约权限
    public String Reserve;
    // 录入房账权限
    public String InputFolio;
    // 免单
    public String RightFree;
    // 排钟
    public String HasJob;
    // 卡号
    public String CardID;
    // 用户编码
    public String M_ID;
    // 用户令牌
    public String Token;
    // 用户名
    public String User;
    // 密码
    public String Password;
}
