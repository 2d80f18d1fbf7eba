package sy.doorplay.http.param;

// 获取打印时间要求接口入参
public class GetPrintRequireParam {
    // 序号
    public String CPYQ_ID;
}
