/*
 * Plain holder of one VIP card row, with every field kept as a string.
 */
package sy.doorplay.entity;

public class EleBillVipRecord {
    public String F_VipCardNo;
    public String F_Price;//充值或赠送金额
    public String F_VipName;
    public String F_VipTypeName;
    public String F_VipBalance;//有的可能是附加信息！
}
