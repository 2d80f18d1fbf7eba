/*
 * Bean for a selectable-item group reply: free-item flags, the group id, a record count, the error
 * fields and the item list. Every count and flag is kept as a String, so callers must parse them
 * themselves.
 */
package sy.doorplay.result;

import java.io.Serializable;
import java.util.List;

import sy.doorplay.entity.SelectFoodItem;

public class SelectFoodResult implements Serializable {
    //自选项目组返回
    private String HasMultFreeItems;//是否有多样免费项目标志
    private String MultFreeCount;//多样免费项目数量
    private String MultFreeItemsSetID;//多样免费项目组ID
    private String GroupID;//自选项目组ID
    /**
     * This count is a text copy, and nothing here checks it against the size of items.
     */
    private String DataCount;//自选项目明细返回记录数
    private String ErrorCode;
    /**
     * Unlike the list in the public-field result classes, this list is not initialized. getItems
     * returns null until setItems is called, so check it before iterating.
     */
    private List<SelectFoodItem> items;
    private String ErrorMsg;

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getHasMultFreeItems() {
        return HasMultFreeItems;
    }

    public void setHasMultFreeItems(String hasMultFreeItems) {
        HasMultFreeItems = hasMultFreeItems;
    }

    public String getMultFreeCount() {
        return MultFreeCount;
    }

    public void setMultFreeCount(String multFreeCount) {
        MultFreeCount = multFreeCount;
    }

    public String getMultFreeItemsSetID() {
        return MultFreeItemsSetID;
    }

    public void setMultFreeItemsSetID(String multFreeItemsSetID) {
        MultFreeItemsSetID = multFreeItemsSetID;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public String getDataCount() {
        return DataCount;
    }

    public void setDataCount(String dataCount) {
        DataCount = dataCount;
    }

    public List<SelectFoodItem> getItems() {
        return items;
    }

    public void setItems(List<SelectFoodItem> items) {
        this.items = items;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        ErrorMsg = errorMsg;
    }
}
