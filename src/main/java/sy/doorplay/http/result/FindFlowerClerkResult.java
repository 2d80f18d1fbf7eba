package sy.doorplay.http.result;

import java.util.ArrayList;
import java.util.List;

import sy.doorplay.http.entity.Clerk;

// 送花员查询接口结果
public class FindFlowerClerkResult {
    // 错误代码，详情见 Err 文件
    public String err = "";
    // 返回文字，err ≠ 0 时有效
    public String msg = "";

    // 数据数组
    public List<Clerk> data = new ArrayList<>();
}
