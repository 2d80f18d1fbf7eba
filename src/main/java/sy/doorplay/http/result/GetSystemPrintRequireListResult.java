package sy.doorplay.http.result;

import java.util.ArrayList;
import java.util.List;

import sy.doorplay.http.entity.SystemPrintRequireItem;

// 打印列表请求接口结果
public class GetSystemPrintRequireListResult {
    // 错误代码，详情见 Err 文件
    public String err = "";
    // 返回文字，err ≠ 0 时有效
    public String msg = "";

    // 基本信息
    public List<SystemPrintRequireItem> data = new ArrayList<>();
}
