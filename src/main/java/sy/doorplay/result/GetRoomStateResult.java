/*
 * Holds a room-state reply and turns its one-letter state code into a display name. Callers set
 * masterState first and then call checkMasterState; until then masterStateName stays empty.
 */
package sy.doorplay.result;

public class GetRoomStateResult {
    public String errorCode="";
    public String errorMsg="";
    public  String masterID="";//主账单编号
    public String masterState="";//{ R：预定房，N：可用房，L：清洁房，S：结账中，X：无效房，I：消费中}，其余为其它
    public String flag="";
    public String masterStateName="";


    /**
     * Each of the six recognized codes gets its own fixed name, and any other value, including the
     * initial empty string, gets the default name. masterState must not be null, because a switch
     * on a null String throws NullPointerException.
     */
    public  void  checkMasterState(){
        switch (masterState)
        {
            case "R":
                masterStateName = "\u9884\u8ba2\u623f";
                break;
            case "N":
                masterStateName = "\u53ef\u7528\u623f";
                break;
            case "L":
                masterStateName = "\u6e05\u6d01\u623f";
                break;
            case "S":
                masterStateName = "\u7ed3\u8d26\u4e2d";
                break;
            case "X":
                masterStateName = "\u65e0\u6548\u623f";
                break;
            case "I":
                masterStateName = "\u6d88\u8d39\u4e2d";
                break;
            default:
                masterStateName = "\u5176\u5b83";
                break;
        }
    }
}
