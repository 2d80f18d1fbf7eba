/*
 * Mutable record of a flag, an index and length pair, and two ID strings that default to empty.
 */
package sy.doorplay.http.entity;

public class BeiXuanItem {

    //basic info
    public boolean isBiXuan=false;
    public int beiXuanIndex=0;
    public int beiXuanLength=0;
    public String PackFoodID="";
    public String TCD_ID="";
}
