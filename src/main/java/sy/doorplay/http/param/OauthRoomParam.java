package sy.doorplay.http.param;

// 房间授权接口入参
public class OauthRoomParam {
    // mac 地址
    public String Mac;
}
