package sy.doorplay.http.result;

import java.util.ArrayList;
import java.util.List;

import sy.doorplay.http.entity.SettleGroup;

// 同时间段结账的分组
public class SettleNeedPrintResult {
    // 错误代码，详情见 Err 文件
    public String err = "";
    // 返回文字，err ≠ 0 时有效
    public String msg = "";

    // 打印列表
    public List<SettleGroup> data = new ArrayList<>();
}
