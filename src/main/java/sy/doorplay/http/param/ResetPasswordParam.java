package sy.doorplay.http.param;

// 重置密码接口入参
public class ResetPasswordParam {
    // 手机号码
    public String Mobile;
}
