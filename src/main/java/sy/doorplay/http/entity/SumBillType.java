/*
 * Named, labelled list of SettleFood; the constructor keeps the caller's list reference rather
 * than copying it.
 */
package sy.doorplay.http.entity;

import java.util.ArrayList;
import java.util.List;

public class SumBillType {

    //EF=0,JJ=0
    public String name="";
    //EF
    public String label="";
    public List<SettleFood> list=new ArrayList<>();

    public SumBillType(String name,String label,List<SettleFood> list) {
        this.name=name;
        this.label=label;
        this.list=list;
    }
}
