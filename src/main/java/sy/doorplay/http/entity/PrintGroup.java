/*
 * Reprint string plus GroupID and PFS_ID, which default to empty.
 */
package sy.doorplay.http.entity;

public class PrintGroup {

    public String Reprint;
    public String GroupID="";
    public String PFS_ID="";
}
