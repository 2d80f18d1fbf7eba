/*
 * Labelled group of cart items. The constructor stores the given list reference directly,
 * replacing the default empty list, so changes are shared with the caller and a null argument
 * leaves list null.
 */
package sy.doorplay.http.entity;

import java.util.ArrayList;
import java.util.List;

public class KaiTaiPeiGroup {

    public String label;
    public List<CartFoodItem> list=new ArrayList<>();
    public String RKFPD_Flag;
    public String title;

    public KaiTaiPeiGroup(String label,List<CartFoodItem> list,String RKFPD_Flag,String title) {
        this.label=label;
        this.list=list;
        this.RKFPD_Flag=RKFPD_Flag;
        this.title=title;
    }
}
