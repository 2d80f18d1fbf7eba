/*
 * Free amount and card number strings, both defaulting to empty.
 */
package sy.doorplay.http.entity;

public class RechargeFree {

    public String Free="";
    public String No="";//VIP_CardNo 卡号
}
