package sy.doorplay.http.result;

import java.util.ArrayList;
import java.util.List;

import sy.doorplay.http.entity.CreditMaster;
import sy.doorplay.http.entity.CreditPay;
import sy.doorplay.http.entity.CreditVip;

// 刷卡登录接口结果
public class CreditItemResult {
    // 错误代码，详情见 Err 文件
    public String err = "";
    // 返回文字，err ≠ 0 时有效
    public String msg = "";

    // 刷卡方式
    public List<CreditMaster> master = new ArrayList<>();

    // 支付方式
    public List<CreditPay> payway = new ArrayList<>();

    // 刷卡会员
    public List<CreditVip> Vip = new ArrayList<>();
}
