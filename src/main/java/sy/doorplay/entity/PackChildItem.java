/*
 * Holds one dish option inside a set meal: the SetID it sits under, its food number, name, unit,
 * print type, over-times and price as strings, plus two int counters.
 */
package sy.doorplay.entity;

/**
 * 套菜子项目
 * 
 */
public class PackChildItem {
	private String SetID;
	private String FoodNo;
	private String FoodName;
	private String Monad;
	private String PrintType;
	private String OverTimes;
	/**
	 * Price is text here, so totals must parse it.
	 */
	private String Price;
	/**
	 * SingleCount and selctedCount are ints and default to 0 until set.
	 */
	private int SingleCount;
	private int selctedCount;
	
	
	
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	/**
	 * The accessor names follow the field spelling selctedCount, so callers must use this exact
	 * spelling.
	 */
	public int getSelctedCount() {
		return selctedCount;
	}
	public void setSelctedCount(int selctedCount) {
		this.selctedCount = selctedCount;
	}
	public String getSetID() {
		return SetID;
	}
	public void setSetID(String setID) {
		SetID = setID;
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
	public int getSingleCount() {
		return SingleCount;
	}
	public void setSingleCount(int singleCount) {
		this.SingleCount = singleCount;
	}

}
