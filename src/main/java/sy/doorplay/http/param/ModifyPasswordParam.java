package sy.doorplay.http.param;

// 修改密码接口入参
public class ModifyPasswordParam {
    // 电话号码
    public String MOBILE = "";
    // 旧密码
    public String OLD = "";
    // 新密码
    public String NEW = "";
}
