/*
 * One printed dish line with seven string fields, all starting null.
 */
package sy.doorplay.http.entity;

public class PrintFood {

    public String FoodName;
    public String Note;
    public String Unit;

    public String Quantity;
    public String Input;//状态
    public String Clerk;//厨师
    public String Amount;
}
