package sy.doorplay.http.result;

import java.util.ArrayList;
import java.util.List;

import sy.doorplay.http.entity.SettleFood;
import sy.doorplay.http.entity.SettleVip;

// 房账明细接口结果
public class SettleItemResult {
    // 错误代码，详情见 Err 文件
    public String err = "";
    // 返回文字，err ≠ 0 时有效
    public String msg = "";

    // 房名称
    public String RoomName = "";
    // 入房时间
    public String MT_Date = "";
    // 账号
    public String MT_No = "";
    // 预留时间
    public String ReserveDateTime = "";
    // 顾客
    public String GuestName = "";
    // 开房折
    public String DisRate = "0";
    // 离店时间
    public String CheckOutDateTime = "";
    // 打折人
    public String DiscountClerk = "";
    // 折扣金额
    public String DisMoney = "";
    // 低消内
    public String DiXiaoNei = "0";
    // 低消外
    public String DiXiaoWai = "0";
    // 最低消费
    public String LowLimitMoney = "";
    // 超出最低消费
    public String ChaoDiXiao = "";
    // 代打金额
    public String ClerkFreeJinE = "";
    // 定房人
    public String DingFangRen = "";
    // 已付金额
    public String PayedMoney = "0";
    // 房账状态
    public String MT_State = "";
    // 总计剩余金额
    public String WillPayMoney = "0";
    // 调整金额
    public String AdjustmentAmount = "0";
    // 房账ID
    public String MT_ID = "";
    // 房账时序
    public String MT_RowVer = "";
    // 入住时间
    public String CheckInDate = "";
    // 结账时间
    public String SettleDate = "";
    // 转入房名称
    public String TransToRoomName = "";
    // 结账编号
    public String BillOrderNo = "";
    // 前台花单总计
    public String MT_HuaDan_HeJi = "0";
    // 送花人已结
    public String MT_HuaDan_YiJie = "0";
    // 结账入口标志
    public String F_InputMacNo = "";
    // 已付花
    public String PayedFlower = "0";
    // 人数
    public String ManCount = "";
    // 结账打印参数
    public String Location = "";
    // 需付金额
    public String NeedPay = "0";
    // 服务费
    public String ServiceMoney = "0";
    // 定房人ID
    public String DingFangRenID = "";
    // 反房人ID
    public String FanFangRenID = "";
    // 反房人
    public String FanFangRen = "";
    // 结账二维码
    public String QR = "";
    // 房号
    public String R_ID = "";

    /// VIP 会员
    public List<SettleVip> Vip = new ArrayList<>();

    /// 分割线

    /// 累计消耗项目
    public List<SettleFood> In = new ArrayList<>();

    /// 分割线

    /// 已付房账项目
    // 累计退单
    public List<SettleFood> Out = new ArrayList<>();
    // 累计免单
    public List<SettleFood> Free = new ArrayList<>();
    // 累计卡充值
    public List<SettleFood> Recharge = new ArrayList<>();
    // 累计退卡
    public List<SettleFood> Return = new ArrayList<>();
    // 累计支付
    public List<SettleFood> Pay = new ArrayList<>();

    /// 分割线

    /// 已付花账项目
    // 累计送花
    public List<SettleFood> Flower = new ArrayList<>();
    // 累计送花已付
    public List<SettleFood> PayFlower = new ArrayList<>();
}
