package sy.doorplay.http.result;

import java.util.ArrayList;
import java.util.List;

import sy.doorplay.http.entity.RoomState;

// 房间授权接口结果
public class OauthRoomResult {
    // 错误代码，详情见 Err 文件
    public String err = "";
    // 返回文字，err ≠ 0 时有效
    public String msg = "";

    // 用户秘钥
    public String Token = "";

    // 基本信息
    public List<RoomState> data = new ArrayList<>();
}
