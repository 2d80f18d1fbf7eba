/*
 * Holds the parameters for selecting one food item as strings, in a single shared instance. The
 * private constructor keeps ourInstance as the only instance. getInstance(foodNo, count)
 * overwrites FoodNo and Count on that shared object before returning it, so any reference taken
 * earlier sees the new values. The other fields keep what was last set: type "0" and PriceID "1"
 * by default, with RoomNo and ClerkNo null until set.
 */
package sy.doorplay.para;

import java.io.Serializable;

public class SelectFoodPara implements Serializable {

    private static SelectFoodPara ourInstance = new SelectFoodPara();

    public static SelectFoodPara getInstance() {
        return ourInstance;
    }
    /**
     * Changes the shared object rather than building a new one, so two calls that overlap leave
     * only the last item's values.
     */
    public static SelectFoodPara getInstance( String foodNo, String count ) {
        ourInstance.setFoodNo( foodNo );
        ourInstance.setCount( count );
        return ourInstance;
    }

    /**
     * Private, so ourInstance is the only instance getInstance can hand out.
     */
    private SelectFoodPara() {
    }

    /**
     * type and PriceID have defaults, while RoomNo, FoodNo, Count and ClerkNo start as null.
     */
    private String type = "0";
    private String RoomNo;
    private String FoodNo;
    private String Count;
    private String PriceID = "1";
    private String ClerkNo;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRoomNo() {
        return RoomNo;
    }

    public void setRoomNo(String roomNo) {
        RoomNo = roomNo;
    }

    public String getFoodNo() {
        return FoodNo;
    }

    public void setFoodNo(String foodNo) {
        FoodNo = foodNo;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getPriceID() {
        return PriceID;
    }

    public void setPriceID(String priceID) {
        PriceID = priceID;
    }

    public String getClerkNo() {
        return ClerkNo;
    }

    public void setClerkNo(String clerkNo) {
        ClerkNo = clerkNo;
    }

    @Override
    public String toString() {
        // Lists all six fields in declaration order under the label written here, and prints null
        // fields as "null".
        return "SelectFoodPrar{" +
                "type='" + type + '\'' +
                ", RoomNo='" + RoomNo + '\'' +
                ", FoodNo='" + FoodNo + '\'' +
                ", Count='" + Count + '\'' +
                ", PriceID='" + PriceID + '\'' +
                ", ClerkNo='" + ClerkNo + '\'' +
                '}';
    }
}
