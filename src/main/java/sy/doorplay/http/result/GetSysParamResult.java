package sy.doorplay.http.result;

import java.util.ArrayList;
import java.util.List;

import sy.doorplay.http.param.SysParam;

// 获取系统参数接口结果
public class GetSysParamResult {
    // 错误代码，详情见 Err 文件
    public String err = "";
    // 返回文字，err ≠ 0 时有效
    public String msg = "";

    // 基本信息
    public List<SysParam> data = new ArrayList<>();
}
