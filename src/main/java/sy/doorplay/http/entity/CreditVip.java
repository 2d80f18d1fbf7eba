/*
 * Card fields default to empty; the four amount strings default to "0", so they parse as numbers
 * until reassigned.
 */
package sy.doorplay.http.entity;

public class CreditVip {

    //set default value
    public String CardNo="";
    public String GuestName="";

    public String F_VIPPayBenJinE="0";
    public String F_VIPPayKaZengE="0";

    public String F_VIPYuE_BenJin="0";
    public String F_VIPYuE_KaZeng="0";
}
