/*
 * Carries one row of a set-meal list, combining group fields (SetID, SetItemName, SetSumCount,
 * OpenFlag, CountMode, NotShare) with dish fields (FoodNo, FoodName, Monad, PrintType, OverTimes,
 * SingleCount) and a boolean IsType. CommAdapter binds instances to PackFoodRowView. selectedCount
 * holds the chosen amount as an int, while SetSumCount stays text.
 */
package sy.doorplay.entity;

/**
 * 套菜菜谱项目
 * 
 */
public class PackFoodList {
	private String SetID;
	private String SetItemName;
	private String SetSumCount;
	private boolean OpenFlag;
	private String FoodNo;
	private String FoodName;
	private String Monad;
	private String PrintType;
	private String OverTimes;
	/**
	 * This is exposed as getType and setType rather than isIsType, so property-name based mapping
	 * sees it as type.
	 */
	private boolean IsType;
	private int selectedCount;
	/**
	 * CountMode and NotShare default to 0. SingleCount and selectedCount also start at 0 as plain
	 * ints.
	 */
	private int CountMode = 0;
	private int NotShare = 0;
	private int SingleCount;
	public String getSetID() {
		return SetID;
	}

	public void setSetID(String setID) {
		SetID = setID;
	}

	public String getSetItemName() {
		return SetItemName;
	}

	public void setSetItemName(String setItemName) {
		SetItemName = setItemName;
	}

	public String getSetSumCount() {
		return SetSumCount;
	}

	public void setSetSumCount(String setSumCount) {
		this.SetSumCount = setSumCount;
	}

	/**
	 * Returns false until setOpenFlag(true) is called.
	 */
	public boolean getOpenFlag() {
		return OpenFlag;
	}

	public void setOpenFlag(boolean openFlag) {
		OpenFlag = openFlag;
	}

	public String getFoodNo() {
		return FoodNo;
	}

	public void setFoodNo(String foodNo) {
		FoodNo = foodNo;
	}

	public String getFoodName() {
		return FoodName;
	}

	public void setFoodName(String foodName) {
		FoodName = foodName;
	}

	public String getMonad() {
		return Monad;
	}

	public void setMonad(String monad) {
		Monad = monad;
	}

	public String getPrintType() {
		return PrintType;
	}

	public void setPrintType(String printType) {
		PrintType = printType;
	}

	public String getOverTimes() {
		return OverTimes;
	}

	public void setOverTimes(String overTimes) {
		OverTimes = overTimes;
	}

	public boolean getType() {
		return IsType;
	}

	public void setType(boolean type) {
		IsType = type;
	}

	public int getSelectedCount() {
		return selectedCount;
	}

	public void setSelectedCount(int selectedCount) {
		this.selectedCount = selectedCount;
	}

	public int getCountMode() {
		return CountMode;
	}

	public void setCountMode(int countMode) {
		CountMode = countMode;
	}

	public int getSingleCount() {
		return SingleCount;
	}

	public void setSingleCount(int singleCount) {
		this.SingleCount = singleCount;
	}
	
	public int getNotShare() {
		return NotShare;
	}

	public void setNotShare(int notShare) {
		this.NotShare = notShare;
	}

	
}
