package sy.doorplay.http.param;

// 登录查询接口入参
public class DeviceLoginParam {
    // mac 地址
    public String Mac;
    // ip 地址
    public String IP;
}
