/*
 * Holds a list reply: its record count as text, the error fields, and an items list that is not
 * null unless it is reassigned.
 */
package sy.doorplay.result;

import java.util.ArrayList;
import java.util.List;

import sy.doorplay.entity.JiaLiInfoItem;

/**
 * 家厘
 */
public class JiaLiInfoResult {
    public String DataCount;
    public String ErrorCode;
    public String ErrorMsg;
    public List<JiaLiInfoItem> items = new ArrayList<>();
}
