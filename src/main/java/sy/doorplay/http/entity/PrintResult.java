/*
 * Holds settle and print groups; printMode and printState start at -1, and the strings start
 * empty.
 */
package sy.doorplay.http.entity;

public class PrintResult {

    public SettleGroup settleGroup;
    public PrintGroup printGroup;

    public int printMode=-1;
    public String printIp="";
    public int printState=-1;
    public String printCallApi="";
}
