/*
 * Printer settings whose boxed Integer fields default to 1, -1, 0 and port 9100, so none of them
 * start null.
 */
package sy.doorplay.http.entity;

public class LoginPrint {

    public String ID="";
    public String Name="";
    public Integer Number=1;
    public String FirstName="";
    public String SecondName="";
    //3-快餐、4-中餐、5-管打云
    public Integer Mode=-1;
    public String IP="";
    public Integer FontSize=0;
    public Integer Port=9100;

}
