package sy.doorplay.http.param;

import sy.doorplay.http.entity.OauthMiniQRQuery;

// 获取小程序码 返回 PNG 格式的二进制码图 入参
public class OauthMiniQRParam {
    // 跳转到哪个页面
    public String Path;
    // 字典参数
    public OauthMiniQRQuery Query;
}
