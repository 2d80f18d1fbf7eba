/*
 * Nested sub-row held in Bill.child, with FD_DanWei defaulting to empty.
 */
package sy.doorplay.http.entity;

public class BillChild {
    public String FD_DanWei="";
    public String FD_GuiGe;
    public String ShuLiang;
    public String FD_Name;
}
