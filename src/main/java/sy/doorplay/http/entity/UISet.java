/*
 * UI settings strings; only UIS_LogoURL defaults to empty, and the others start null.
 */
package sy.doorplay.http.entity;

public class UISet {
    public String UIS_ID;

    public String UIS_JiBenSe;

    public String UIS_LogoURL="";

    public String UIS_Name;
    public String UIS_PAD_Set;
    public String UIS_SYCP_Set;
}
