package sy.doorplay.http.result;

import java.util.ArrayList;
import java.util.List;

import sy.doorplay.http.entity.RechargeDetail;
import sy.doorplay.http.entity.RechargeFood;
import sy.doorplay.http.entity.RechargeFree;
import sy.doorplay.http.entity.RechargePay;

/**
 * Member recharge result. Text fields default to empty strings; only VCM_YueE_BenJin and
 * VCM_YueE_KaZeng default to "0", while VCM_YueE_JiFen defaults to "". The nested detail, free and
 * food objects and the pay list are created up front, so they start non-null.
 */
public class VipRechargeMsgResult {
    // 错误代码，详情见 Err 文件
    public String err = "";

    // 返回文字，err ≠ 0 时有效
    public String msg = "";

    // 会员流水号
    public String VCM_ID = "";
    // 会员类型
    public String VCT_Name = "";
    // 会员卡号
    public String VCM_CardID = "";
    // 会员NO
    public String VCM_CardNo = "";
    // 客人姓名
    public String VCM_GuestName = "";
    // 性别
    public String VCM_Sex = "";
    // 电话
    public String VCM_MobileNo = "";
    // 生日 月
    public String VCM_ShengRi_Yue = "";
    // 生日 日
    public String VCM_ShengRi_Ri = "";
    // 营销人员
    public String VCM_SaleClerkName = "";
    // 营销人员编号
    public String VCM_SaleClerk_M_ID = "";
    // 关联主卡号
    public String VCM_GuanLianZhuKa_ID = "";
    // 本金余额
    public String VCM_YueE_BenJin = "0";
    // 卡赠余额
    public String VCM_YueE_KaZeng = "0";
    // 积分
    public String VCM_YueE_JiFen = "";

    /**
     * 单据明细
     */
    // 充值明细
    public RechargeDetail detail = new RechargeDetail();
    // 免单优惠
    public RechargeFree free = new RechargeFree();
    // 实收消费
    public RechargeFood food = new RechargeFood();
    // 支付方式
    public List<RechargePay> pay = new ArrayList<>();
}
