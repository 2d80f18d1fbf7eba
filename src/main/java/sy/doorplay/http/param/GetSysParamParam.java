package sy.doorplay.http.param;

// 获取系统参数接口入参
public class GetSysParamParam {
    // 系统参数ID
    public String SP_ID;
}
