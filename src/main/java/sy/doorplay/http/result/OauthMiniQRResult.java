package sy.doorplay.http.result;

// 获取小程序码 返回 PNG 格式的二进制码图 结果
public class OauthMiniQRResult {
    // 错误代码，详情见 Err 文件
    public String err = "";
    // 返回文字，err ≠ 0 时有效
    public String msg = "";

    // 数据区
    public String url = "";

    // 过期时间
    public int Expire = 0;
}
