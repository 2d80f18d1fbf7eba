package sy.doorplay.http.param;

// 平板登录接口入参
public class CreateDeviceParam {
    // 状态值
    public String Flag = "0";
    // 客户ID
    public String CS_ID = "";
    // 自动
    public String Auto = "1";
    // mac
    public String Mac = "";
    // ip
    public String IP = "";
}
