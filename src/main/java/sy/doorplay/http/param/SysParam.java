package sy.doorplay.http.param;

/**
 * One system parameter row, as listed in GetSysParamResult.data; every field starts null.
 */
public class SysParam {
    // 参数值
    public String SP_Value;

    // 状态
    public String SP_StopFlag;

    // 备注
    public String SP_Descript;

    // 系统参数ID
    public String SP_ID;

    // 最近更新时间
    public String RowVer;
}
