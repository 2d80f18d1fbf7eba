package sy.doorplay.http.result;

import java.util.ArrayList;
import java.util.List;

import sy.doorplay.http.entity.PrintGroup;

// 心跳包接口结果
public class NeedPrintResult {
    // 错误代码，详情见 Err 文件
    public String err = "";
    // 返回文字，err ≠ 0 时有效
    public String msg = "";

    // 打印列表
    public List<PrintGroup> data = new ArrayList<>();
}
