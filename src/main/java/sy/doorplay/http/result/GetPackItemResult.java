package sy.doorplay.http.result;

import java.util.ArrayList;
import java.util.List;

import sy.doorplay.http.entity.PackItem;

// 免单明细接口结果
public class GetPackItemResult {
    // 错误代码，详情见 Err 文件
    public String err = "";
    // 返回文字，err ≠ 0 时有效
    public String msg = "";

    // 免单ID
    public String FD_ID = "";

    // 基本信息
    public List<List<PackItem>> data = new ArrayList<>();
}
