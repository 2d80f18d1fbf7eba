package sy.doorplay.http.result;

// 获取扫码入门令牌 结果
public class OauthQrTokenResult {
    // 错误代码，详情见 Err 文件
    public String err = "";
    // 返回文字，err ≠ 0 时有效
    public String msg = "";

    // 数据区
    public String Token = "";
}
