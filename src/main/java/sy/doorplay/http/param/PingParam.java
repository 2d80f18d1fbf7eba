package sy.doorplay.http.param;

// 心跳接口入参
public class PingParam {
    // mac 地址
    public String Mac;
}
