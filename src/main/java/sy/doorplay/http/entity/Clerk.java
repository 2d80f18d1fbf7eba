/*
 * Clerk record with empty-string defaults and a ZhiWu child object created eagerly.
 */
package sy.doorplay.http.entity;

public class Clerk {

    public String M_ID="";
    public String C_YiMing="";
    public String BM_Name="";
    public String C_Num="";
    public String HeadPic="";
    public ZhiWu child=new ZhiWu();
}
