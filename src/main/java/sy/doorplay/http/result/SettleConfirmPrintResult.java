package sy.doorplay.http.result;

// 结账后打印确认接口结果
public class SettleConfirmPrintResult {
    // 错误代码，详情见 Err 文件
    public String err = "";
    // 返回文字，err ≠ 0 时有效
    public String msg = "";
}
