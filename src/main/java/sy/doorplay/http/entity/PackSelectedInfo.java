/*
 * Collected label and value pairs plus two flags that both default to false.
 */
package sy.doorplay.http.entity;

import java.util.ArrayList;
import java.util.List;

public class PackSelectedInfo {
    public List<LabelValue> infoAry=new ArrayList<>();//collect info
    public boolean canChangePackChild;//辅助修改
    public boolean canChangeKouWei;
}
