package sy.doorplay.http.result;

// 切换设备接口结果
public class UpdateDeviceResult {
    // 错误代码，详情见 Err 文件
    public String err = "";
    // 返回文字，err ≠ 0 时有效
    public String msg = "";
}
