/*
 * Print-item response with err/msg status, header fields, and a PrintFood child list that starts
 * empty.
 */
package sy.doorplay.http.result;

import java.util.ArrayList;
import java.util.List;

import sy.doorplay.http.entity.PrintFood;

public class PrintItemResult {
    // 错误代码，详情见 Err 文件
    public String err = "";
    // 返回文字，err ≠ 0 时有效
    public String msg = "";

    /**
     * These header fields have no default, so they stay null unless a value is set.
     */
    public String RoomName;
    public String Total;
    public String Date;
    public String MT_No;
    public String Flag;
    public String PrintNo;

    // 打印组
    public List<PrintFood> child = new ArrayList<>();
}
