package sy.doorplay.http.param;

// 获取扫码入门令牌 入参
public class OauthQrTokenParam {
    /**
     * Topic has no default, so it is null until assigned.
     */
    public String Topic;
}
