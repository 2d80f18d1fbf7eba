/*
 * Name and amount strings, both defaulting to empty.
 */
package sy.doorplay.http.entity;

public class RechargePay {
    //内容
    public String Name="";
    public String Amount="";
}
