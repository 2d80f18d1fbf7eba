package sy.doorplay.http.param;

// 重定向接口入参
public class RedirectParam {
    // 部署ID
    public String SPD_ID = "";
    // 客户ID
    public String CS_ID = "";
}
