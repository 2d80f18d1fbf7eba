/*
 * Four string fields, from the payment name to the time, each defaulting to empty.
 */
package sy.doorplay.http.entity;

public class CreditPay {
    //set default
    public String PW_Name="";
    public String Amount="";
    public String Clerk="";
    public String Time="";
}
