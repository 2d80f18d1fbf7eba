/*
 * Collects what is needed to choose the contents of a set item: the parent food, the group reply,
 * the group and detail counts, the detail rows, and the child items offered under each detail row.
 * Both collection getters create an empty collection on first use, so callers may add to them
 * directly. The class is Serializable, so the bundle can be passed on as one object.
 */
package sy.doorplay.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sy.doorplay.entity.FoodItem;
import sy.doorplay.entity.PackChildDetailData;
import sy.doorplay.entity.PackChildItem;

public class PackChildResult implements Serializable {

    private SelectFoodResult selectFoodResult;
    private int SetItemsDataCount;//自选项目组
    private int DetailDataCount;//自选项目明细
    private FoodItem parentFood;
    private List<PackChildDetailData> detailDatas;

    public SelectFoodResult getSelectFoodResult() {
        return selectFoodResult;
    }

    public void setSelectFoodResult(SelectFoodResult selectFoodResult) {
        this.selectFoodResult = selectFoodResult;
    }

    public int getSetItemsDataCount() {
        return SetItemsDataCount;
    }

    public void setSetItemsDataCount(int setItemsDataCount) {
        SetItemsDataCount = setItemsDataCount;
    }

    public int getDetailDataCount() {
        return DetailDataCount;
    }

    public void setDetailDataCount(int detailDataCount) {
        DetailDataCount = detailDataCount;
    }

    public FoodItem getParentFood() {
        return parentFood;
    }

    public void setParentFood(FoodItem parentFood) {
        this.parentFood = parentFood;
    }

    /**
     * The list is created on first use, and after setDetailDatas(null) the next call returns a
     * fresh empty list, not null.
     */
    public List<PackChildDetailData> getDetailDatas() {
        if (detailDatas == null) {
            detailDatas = new ArrayList<>();
        }
        return detailDatas;
    }

    public void setDetailDatas(List<PackChildDetailData> detailDatas) {
        this.detailDatas = detailDatas;
    }

    /**
     * The map is keyed by the detail rows themselves, so lookups depend on how PackChildDetailData
     * defines equals and hashCode.
     */
    private HashMap<PackChildDetailData, List<PackChildItem>> childItems;

    public HashMap<PackChildDetailData, List<PackChildItem>> getChildItems() {
        if (childItems == null) {
            childItems = new HashMap<>();
        }
        return childItems;
    }

    public void setChildItems(HashMap<PackChildDetailData, List<PackChildItem>> childItems) {
        this.childItems = childItems;
    }


}
