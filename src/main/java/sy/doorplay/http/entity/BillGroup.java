/*
 * Named, titled group of Bill rows; billList starts empty, not null.
 */
package sy.doorplay.http.entity;

import java.util.ArrayList;
import java.util.List;

public class BillGroup {
    public String name="";
    public String title="";
    public List<Bill> billList=new ArrayList<>();
}
