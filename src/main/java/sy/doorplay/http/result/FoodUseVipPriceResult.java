package sy.doorplay.http.result;

// 判断本房能否使用会员价结果
public class FoodUseVipPriceResult {
    // 错误代码，详情见 Err 文件
    public String err = "";
    // 返回文字，err ≠ 0 时有效
    public String msg = "";

    // 本房能否使用会员价
    public String UseVipPrice = "0";
}
