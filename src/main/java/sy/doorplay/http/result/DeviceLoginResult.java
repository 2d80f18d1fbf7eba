package sy.doorplay.http.result;

import java.util.ArrayList;
import java.util.List;

import sy.doorplay.http.entity.LoginCurrent;
import sy.doorplay.http.entity.LoginPrint;

// 登录查询接口结果
public class DeviceLoginResult {
    // 错误代码，详情见 Err 文件
    public String err = "";
    // 返回文字，err ≠ 0 时有效
    public String msg = "";

    // 用户类型
    public String Type = "";
    // 用户秘钥
    public String Token = "";
    // 当前时间
    public int ServerTime = 0;
    // 房 ID
    public String R_ID = "";
    // 房名称
    public String RoomName = "";
    // 房账ID
    public String MT_ID = "";
    // 状态
    public String State = "";
    // 房态刷新标识
    public String R_RowVer = "";
    // 房账刷新标识
    public String MT_RowVer = "";
    // 判断房账为 0 否（录入）1 是（查询）
    public String IsMaster = "0";
    // 打印机IP
    public String PrinterIP;
    // 打印机类型
    public String PrinterType;
    // 数据模式
    public String DataMode;

    // 当前默认所有房的缓存时间
    public LoginCurrent Current = new LoginCurrent();

    // 默认打印机
    public LoginPrint Print = new LoginPrint();

    // 打印机设置
    public List<LoginPrint> PrintSet = new ArrayList<>();
}
