/*
 * Carries one bill-detail reply: header totals, discount and staff fields, the error code and
 * message, and a line-item list that starts empty. DataCount is kept as text, and nothing here
 * ties it to items.size().
 */
package sy.doorplay.result;

import java.util.ArrayList;
import java.util.List;

import sy.doorplay.entity.BillInfoItem;

/**
 * 帐单明细返回
 */
public class BillInfoResult {
    public String XiaoFieZongE; //消费总额
    public String ZhiTaiGongZhu1; //指台公主1
    public String ZhiTaiGongZhu2; //指台公主2
    public String ZhiTaiFuWuYuan; //指台服务员
    public String DiscountRate; //折扣率
    public String BuJiDiXiao; //不计低销
    public String ZuiDiXiaoFei; //最低消费
    public String DiscountClerk; //折扣操作员
    public String ReserveClerk; //预订操作员
    public String ReserveClerkDep; //预订操作员部门
    public String DiXiaoNeiZheHouJinE;// 低消内折后金额
    public String CheckInDateTime; //入住时间

    public String DataCount;
    public String ErrorCode;
    public String ErrorMsg;
    public List<BillInfoItem> items = new ArrayList<>();

}
