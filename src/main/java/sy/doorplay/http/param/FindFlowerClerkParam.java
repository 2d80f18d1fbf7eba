package sy.doorplay.http.param;

// 送花员查询接口入参
public class FindFlowerClerkParam {
    // 输入名称
    public String KEY;
    // 输入号码 M_ID、M_No、M_Code、M_Number
    public String Number;
    // 所属部门
    public String BM_ID;
}
