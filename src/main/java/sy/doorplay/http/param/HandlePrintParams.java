/*
 * Bundles what one print job needs: the printer, the print group, the JSON content array, the
 * settle group and the calling API's name, which defaults to empty.
 */
package sy.doorplay.http.param;

import com.alibaba.fastjson.JSONArray;

import sy.doorplay.http.entity.LoginPrint;
import sy.doorplay.http.entity.PrintGroup;
import sy.doorplay.http.entity.SettleGroup;

public class HandlePrintParams {
    // 打印设备
    public LoginPrint printer;
    // 打印组
    public PrintGroup printGroup;
    // 打印内容
    public JSONArray printContent;
    // 接口来源
    public String callApi = "";
    // 结账实例
    public SettleGroup settleGroup;
}
