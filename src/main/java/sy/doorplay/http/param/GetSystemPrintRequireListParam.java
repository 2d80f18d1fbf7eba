package sy.doorplay.http.param;

// 打印要求列表接口入参
public class GetSystemPrintRequireListParam {
    // 每页数量
    public String size;
    // 页码
    public String page;
}
