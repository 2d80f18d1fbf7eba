/*
 * Holds six right flags as strings, each starting as an empty string rather than null.
 */
package sy.doorplay.http.entity;

public class ZhiWu {
    public String  ZW_Right_InputFolio="";//录入房账
    public String  ZW_Right_Free="";//免单折扣价
    public String  ZW_Right_Reserve="";//预约管理
    public String  ZW_Right_CheckIn="";//转房入住
    public String  ZW_Right_SetOkRoom="";//设置完好房
    public String  ZW_Right_CunJiu="";//房间存酒
}
