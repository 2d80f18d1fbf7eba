/*
 * Login details with empty-string defaults and a UISet object created up front.
 */
package sy.doorplay.http.entity;

public class LoginCurrent {
    public String Name="";
    public String ID="";
    //0-手机、我在定餐、oppo, 3-PAD
    public String Mode="";

    public String Logo="";
    public String CS_VerType="";
    public UISet UI=new UISet();

    public String RC_MenPaiJi="";
}
