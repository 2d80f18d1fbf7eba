package sy.doorplay.http.param;

import java.util.ArrayList;
import java.util.List;

import sy.doorplay.http.entity.ConfirmInputItem;

// 录入房账确认接口入参
public class ConfirmInputParam {
    // 免单ID
    public String Free_M_ID;
    // 免单值
    public String Flag;
    // 选房ID
    public String R_ID;
    // 房账ID
    public String MT_ID;
    // 输入ID
    public String M_ID;
    // 金额
    public String Amount;
    // 暂存 1是 0否
    public String Temp;
    // 用户ID
    public String UserID;

    // 录入明细
    public List<ConfirmInputItem> data = new ArrayList<>();
}
