/*
 * Holds the parameters for a food type query as strings. getInstance returns one static instance
 * shared by all callers. Defaults are PageSize "100" and CurPage "0", with ClerkNo and FreeVipID
 * starting as empty strings rather than null. The default public constructor allows separate
 * instances.
 */
package sy.doorplay.para;

import java.io.Serializable;

public class FoodTypePara implements Serializable {

    /**
     * Created at class load, and changes made through it persist for later callers.
     */
    private static FoodTypePara ourInstance = new FoodTypePara();

    public static FoodTypePara getInstance() {
        return ourInstance;
    }

    private String type = "0";
    private String PageSize = "100";
    private String CurPage = "0";
    private String ClerkNo = "";
    private String FreeVipID = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String pageSize) {
        PageSize = pageSize;
    }

    public String getCurPage() {
        return CurPage;
    }

    public void setCurPage(String curPage) {
        CurPage = curPage;
    }

    public String getClerkNo() {
        return ClerkNo;
    }

    public void setClerkNo(String clerkNo) {
        ClerkNo = clerkNo;
    }

    public String getFreeVipID() {
        return FreeVipID;
    }

    public void setFreeVipID(String freeVipID) {
        FreeVipID = freeVipID;
    }
}
