/*
 * Holds a room-inspection reply: its record count as text, the error fields, and an items list
 * initialized empty.
 */
package sy.doorplay.result;

import java.util.ArrayList;
import java.util.List;

import sy.doorplay.entity.XunFangItem;

public class XunFangResult {
    /**
     * 巡房记录
     */

    public String DataCount;
    public String ErrorCode;
    public String ErrorMsg;
    public List<XunFangItem> items = new ArrayList<>();
}
