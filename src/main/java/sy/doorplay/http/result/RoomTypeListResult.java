package sy.doorplay.http.result;

import java.util.ArrayList;
import java.util.List;

import sy.doorplay.http.entity.RoomType;

/**
 * Room type list result; data starts as an empty list rather than null.
 */
public class RoomTypeListResult {
    // 错误代码，详情见 Err 文件
    public String err = "";
    // 返回文字，err ≠ 0 时有效
    public String msg = "";

    // 基本信息
    public List<RoomType> data = new ArrayList<>();
}
