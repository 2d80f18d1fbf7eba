/*
 * A requirement name with a selected flag that starts false.
 */
package sy.doorplay.http.entity;

//选现按排菜菜品要求打印内容
public class PrintRequire {
    public String CPYQ_Name;
    public boolean selected;
}
