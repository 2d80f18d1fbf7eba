package sy.doorplay.http.result;

import java.util.ArrayList;
import java.util.List;

import sy.doorplay.http.entity.DoorPic;

// 房间图片信息结果
public class GetDoorPicResult {
    // 错误代码，详情见 Err 文件
    public String err = "";
    // 返回文字，err ≠ 0 时有效
    public String msg = "";

    // 门图片信息
    public List<DoorPic> data = new ArrayList<>();
}
