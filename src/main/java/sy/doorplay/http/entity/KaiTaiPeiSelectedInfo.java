package sy.doorplay.http.entity;

import java.util.ArrayList;
import java.util.List;

public class KaiTaiPeiSelectedInfo {

    public List<LabelValue> infoAry=new ArrayList<>();//collect info
    /**
     * The totals are floats and start at 0.00.
     */
    public float foodMoney=0.00f;//collect money
    public float foodVipMoney=0.00f;//vip money

    public boolean canChangeKaiTaiPei;//辅助控制
    public boolean canChangeKouWei;

}
