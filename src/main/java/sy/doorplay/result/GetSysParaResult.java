/*
 * Holds the reply to a settings request: error code, message and the settings text.
 */
package sy.doorplay.result;

public class GetSysParaResult {
    /**
     * 获取常用配置返回数据
     */
    public String errorCode;
    public String errorMsg;
    public String sysPara; //返回的软件设置参数
}
