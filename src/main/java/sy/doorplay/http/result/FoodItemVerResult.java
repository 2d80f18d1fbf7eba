package sy.doorplay.http.result;

// 消耗版本号接口结果
public class FoodItemVerResult {
    // 错误代码，详情见 Err 文件
    public String err = "";
    // 返回文字，err ≠ 0 时有效
    public String msg = "";

    // 新版显示标志
    public String Ver = "";
}
