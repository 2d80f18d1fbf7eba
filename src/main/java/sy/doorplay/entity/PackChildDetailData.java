/*
 * Holds one group of a set meal: its id, name, total count text and note, plus list state in
 * OpenFlag and selectedCount. An optional SelectedCountChange listener can be attached. Nothing in
 * this class calls onChange, so code that changes selectedCount has to notify the listener itself.
 */
package sy.doorplay.entity;

/**
 * 套菜子项目数据类
 * 
 */
public class PackChildDetailData {
	private String SetID; //菜单编号
	private String SetItemName; //菜单名
	/**
	 * The total count is stored as text, while selectedCount is an int, so comparing the two means
	 * parsing this value first.
	 */
	private String SetSumCount; //数量
	private String SetNote; //菜单备注
	/**
	 * CountMode and NotShare are ints that default to 0, unlike the string fields above them.
	 */
	private int CountMode = 0;
	private int NotShare = 0;
	private boolean OpenFlag;
	/**
	 * Starts at 0. The setter accepts any int, with no check against SetSumCount and no listener
	 * call.
	 */
	private int selectedCount =0;

	/**
	 * Stays null until setSelectedCountChange is called, so callers must null-check it before
	 * calling onChange.
	 */
	private SelectedCountChange selectedCountChange;

	public String getSetNote() {
		return SetNote;
	}
	public void setSetNote(String setNote) {
		SetNote = setNote;
	}
	public boolean getOpenFlag() {
		return OpenFlag;
	}
	public void setOpenFlag(boolean openFlag) {
		OpenFlag = openFlag;
	}
	public int getSelectedCount() {
		return selectedCount;
	}
	public void setSelectedCount(int selectedCount) {
		this.selectedCount = selectedCount;
	}
	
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
	public SelectedCountChange getSelectedCountChange() {
		return selectedCountChange;
	}
	public void setSelectedCountChange(SelectedCountChange selectedCountChange) {
		this.selectedCountChange = selectedCountChange;
	}

	public int getCountMode() {
		return CountMode;
	}
	public void setCountMode(int countMode) {
		CountMode = countMode;
	}
	public int getNotShare() {
		return NotShare;
	}
	public void setNotShare(int notShare) {
		NotShare = notShare;
	}
	/**
	 * The callback takes no arguments, so a listener reads the new count from its own reference to
	 * this object.
	 */
	public interface SelectedCountChange{
		public void onChange();
	}
}
