package sy.doorplay.http.result;

import java.util.ArrayList;
import java.util.List;

import sy.doorplay.http.entity.RoomRegion;

// 区域列表接口结果
public class RoomRegionListResult {
    // 错误代码，详情见 Err 文件
    public String err = "";
    // 返回文字，err ≠ 0 时有效
    public String msg = "";

    // 基本信息
    public List<RoomRegion> data = new ArrayList<>();
}
