package sy.doorplay.http.result;

import java.util.ArrayList;
import java.util.List;

import sy.doorplay.http.entity.Bill;
import sy.doorplay.http.entity.BillVip;

// 房账列表接口结果
public class BillListResult {
    // 错误代码，详情见 Err 文件
    public String err = "";
    // 返回文字，err ≠ 0 时有效
    public String msg = "";

    /// 房账必备属性
    // 房名称
    public String RoomName = "";
    // 账号
    public String MT_No = "";
    // 人数
    public String ManCount = "";
    // 顾客
    public String GuestName = "";
    // 开房折
    public String DisRate = "1";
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
    public String PayedMoney = "";
    // 房账状态
    public String MT_State = "";
    // 总计剩余金额
    public String WillPayMoney = "0";
    // 调整金额
    public String AdjustmentAmount = "0";
    // 房账时序
    public String MT_RowVer = "";
    // 入住时间
    public String CheckInDate = "";
    // 结账时间
    public String SettleDate = "";
    // 转入房名称
    public String TransToRoomName = "";
    // 是否显示删除按钮
    public String CanDelete = "";
    // 入房时间
    public String MT_Date = "";
    // 鲜花数量
    public String Flowers = "";
    // 反房人ID
    public String FanFangRenID = "";
    // 反房人
    public String FanFangRen = "";
    // 预留时间
    public String ReserveDateTime = "";
    // 定房人ID
    public String DingFangRenID = "";
    // 离店时间
    public String CheckOutDateTime = "";
    // 前台花单总计
    public String MT_HuaDan_HeJi = "";
    // 送花人已结
    public String MT_HuaDan_YiJie = "";
    // 服务费
    public String ServiceMoney = "0";
    // 已付花
    public String PayedFlower = "";
    // 需付金额
    public String NeedPay = "";
    // 房账二维码
    public String QR = "";
    // 会员卡号
    public String VIPCardNo = "";
    // 实收减口额
    public String MT_ShiShouJianKouE = "";
    // 会员卡余额
    public String Balance = "";
    // 代房
    public String DaiFangRen = "";
    // 挂账
    public String GuaZhangRen = "";

    /// VIP 会员
    public List<BillVip> Vip = new ArrayList<>();

    /// 分割线

    /// 本房分红项目
    public List<Bill> child = new ArrayList<>();

    /// 分割线

    /// 累计消耗项目
    public List<Bill> In = new ArrayList<>();

    /// 分割线

    /// 已付房账项目
    // 累计退单
    public List<Bill> Out = new ArrayList<>();
    // 累计免单
    public List<Bill> Free = new ArrayList<>();
    // 累计卡充值
    public List<Bill> Recharge = new ArrayList<>();
    // 累计退卡
    public List<Bill> Return = new ArrayList<>();
    // 累计支付
    public List<Bill> Pay = new ArrayList<>();

    /// 分割线

    /// 已付花账项目
    // 累计送花
    public List<Bill> Flower = new ArrayList<>();
    // 累计送花已付
    public List<Bill> PayFlower = new ArrayList<>();
}
