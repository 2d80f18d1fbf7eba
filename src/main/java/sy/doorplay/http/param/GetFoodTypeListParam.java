/*
 * Query input for consumption types; R_ID and Ver default empty, the rest null.
 */
package sy.doorplay.http.param;

// 消耗类型列表接口入参
public class GetFoodTypeListParam {
    // 房ID
    public String R_ID = "";
    /// 新版显示标志
    public String Ver = "";
    // 用户ID
    public String UserID;
    public String M_ID;
}
