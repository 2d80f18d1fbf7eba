package sy.doorplay.http.result;

// 重定向接口结果
public class RedirectResult {
    // 错误代码，详情见 Err 文件
    public String err = "";
    // 返回文字，err ≠ 0 时有效
    public String msg = "";

    // 实体接口地址
    public String Url = "";

    // 接口地址
    public String API = "";

    // 校验值
    public String MD5 = "";

    // MQTT 地址
    public String MQTT = "";

    // 版本号
    public String Ver = "";

    // MQTT 主机
    public String MQTT_Host = "";
}
