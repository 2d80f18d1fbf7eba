/*
 * Holds the request parameters for a food list query as strings, with defaults set in the field
 * initializers. getInstance returns one static instance created when the class loads, so settings
 * made through it persist between queries until reset. The class keeps Java's default public
 * constructor, so separate instances with fresh defaults can also be made. Setters store values
 * without checks, so any field may hold null or empty text.
 */
package sy.doorplay.para;

import java.io.Serializable;

public class FoodListPara implements Serializable {

    /**
     * Shared by every caller of getInstance, so a change made by one screen is seen by the next
     * query from another.
     */
    private static FoodListPara ourInstance = new FoodListPara();

    public static FoodListPara getInstance() {
        return ourInstance;
    }

    /**
     * Defaults: type "0", PriceID "1", PageSize "0", CurPage "1", IfHot "0", RoomType "0",
     * ShowLocate "1".
     */
    private String type = "0";
    private String FoodTypeNo = "";
    private String PriceID = "1";
    private String PageSize = "0";
    private String CurPage = "1";
    /**
     * ClerkNo and RoomNo start as null, while FoodTypeNo and FreeVipID start as empty strings.
     */
    private String ClerkNo;
    private String FreeVipID = "";
    private String RoomNo;
    private String IfHot = "0";
    private String RoomType = "0";
    private String ShowLocate = "1";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFoodTypeNo() {
        return FoodTypeNo;
    }

    public void setFoodTypeNo(String foodTypeNo) {
        FoodTypeNo = foodTypeNo;
    }

    public String getPriceID() {
        return PriceID;
    }

    public void setPriceID(String priceID) {
        PriceID = priceID;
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

    public String getRoomNo() {
        return RoomNo;
    }

    public void setRoomNo(String roomNo) {
        RoomNo = roomNo;
    }

    public String getIfHot() {
        return IfHot;
    }

    public void setIfHot(String ifHot) {
        IfHot = ifHot;
    }

    public String getRoomType() {
        return RoomType;
    }

    public void setRoomType(String roomType) {
        RoomType = roomType;
    }

    public String getShowLocate() {
        return ShowLocate;
    }

    public void setShowLocate(String showLocate) {
        ShowLocate = showLocate;
    }
}
