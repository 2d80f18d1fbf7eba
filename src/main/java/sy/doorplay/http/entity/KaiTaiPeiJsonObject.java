/*
 * Wrapper holding a data list of CartFoodItem that starts empty.
 */
package sy.doorplay.http.entity;

import java.util.ArrayList;
import java.util.List;

public class KaiTaiPeiJsonObject {

    public List<CartFoodItem> data=new ArrayList<>();
    public KaiTaiPeiJsonObject() {

    }
}
