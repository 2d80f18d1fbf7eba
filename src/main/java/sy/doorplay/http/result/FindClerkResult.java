package sy.doorplay.http.result;

import java.util.ArrayList;
import java.util.List;

import sy.doorplay.http.entity.Clerk;

// 搜索接送员/受折人/会员来源人/代打员
public class FindClerkResult {
    // 错误代码，详情见 Err 文件
    public String err = "";
    // 返回文字，err ≠ 0 时有效
    public String msg = "";

    // 数据数组
    public List<Clerk> data = new ArrayList<>();
}
