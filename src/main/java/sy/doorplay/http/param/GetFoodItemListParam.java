package sy.doorplay.http.param;

// 消耗列表接口入参
public class GetFoodItemListParam {
    // 房ID
    public String R_ID = "";
    /// 新版显示标志
    public String Ver = "";
    // 用户ID
    public String UserID;
    // 是否高低价
    public String IsHot;
    // 选择项
    public String FT_ID;
    // 名称检索
    public String KEY;
    // 每页数量
    public String size;
    // 输入标志
    public String encode;
    /**
     * Unlike R_ID and Ver, M_ID has no default and stays null unless set.
     */
    public String M_ID;
}
