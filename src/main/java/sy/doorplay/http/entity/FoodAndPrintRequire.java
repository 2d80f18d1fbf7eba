/*
 * Two string fields, FD_ID and CPYQ_Name, both starting null.
 */
package sy.doorplay.http.entity;

//菜品要求打印
public class FoodAndPrintRequire {
    public String FD_ID;
    public String CPYQ_Name;
}
