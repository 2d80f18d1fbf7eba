package sy.doorplay.http.result;

// 扫码退单检测接口结果
public class CheckReturnResult {
    // 错误代码，详情见 Err 文件
    public String err = "";
    // 返回文字，err ≠ 0 时有效
    public String msg = "";

    /**
     * Prompt defaults to an empty string, like err and msg.
     */
    public String Prompt = "";
}
