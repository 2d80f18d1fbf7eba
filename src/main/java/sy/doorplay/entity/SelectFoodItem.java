/*
 * Describes one ordered dish line, with every value kept as text, including price, quantity,
 * discount limits, printer number and flags. CommAdapter binds it to FoodSendRowView, and
 * Serializable lets the whole object be serialized. Some fields default to "" or "0", while the
 * others stay null until set. Three fields (ParentFoodNo, CanReward, AutoFreeSetIDOfMutilToOne)
 * are declared after their accessors, which Java allows for instance fields.
 */
package sy.doorplay.entity;

import java.io.Serializable;

/**
 * 点菜项目
 * 
 */
public class SelectFoodItem implements Serializable {
	/**
	 * 菜谱编号
	 */
	private String FoodNo;
	/**
	 * 菜谱名
	 */
	private String FoodName;
	
	/**
	 * Price has no default and stays null until setPrice is called.
	 */
	private String Price;

	/**
	 * 菜谱数量
	 */
	private String Quantity;
	/**
	 * 是否可打折
	 */
	private String CanDiscount;
	/**
	 * 是否有最低打折限价
	 */
	private String IfLowLimitPrice;
	/**
	 * 印单
	 */
	private String PrinterNo;
	/**
	 * 是否超时
	 */
	private String OverTimes;
	/**
	 * 是否套菜
	 */
	private String IfPack;
	

	/**
	 * The retain fields run from 2 to 5 as plain text. They start as null and are only stored and
	 * returned here.
	 */
	private String retain2;
	private String retain3;
	private String retain4;
	private String retain5;
	/**
	 * Flag and IfPackChild are null until set, so string comparisons on them should start from a
	 * known literal or check for null first.
	 */
	private String Flag;
	private String IfPackChild;

	/**
	 * AutoFreeCount is text, so counting logic must parse it.
	 */
	private String AutoFreed;
	private String AutoFreeCount;


	/**
	 * LimitDisRate is stored as text and must be parsed before it is used as a rate.
	 */
	private String LimitDisRate;
	private String SendMobileMsgWhenFree;

	private String Monad;

	/**
	 * Note, VipPrice and UseVipSpecialPrice default to null.
	 */
	private String Note;
	private String VipPrice;
	private String UseVipSpecialPrice;
	
	/**
	 * Defaults to "0", so it is never null unless a setter stores null.
	 */
	private String IfFlowerItem="0";
	
	/**
	 * The two add-on names default to "", so concatenating or displaying them shows nothing rather
	 * than null.
	 */
	private String adds1Name ="";
	
	private String adds2Name ="";

	/**
	 * FlowerGirlsNo, groupID and DeduckClerkName all default to "" for the same reason.
	 */
	private String FlowerGirlsNo="";

	private String groupID="";

	private String DeduckClerkName="";

	public String getDeduckClerkName() {
		return DeduckClerkName;
	}


	public void setDeduckClerkName(String deduckClerkName) {
		DeduckClerkName = deduckClerkName;
	}

	/*送花女
	* */
	public String getFlowerGirlsNo() {
		return FlowerGirlsNo;
	}

	public void setFlowerGirlsNo(String flowerGirlsNo) {
		FlowerGirlsNo = flowerGirlsNo;
	}


	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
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


	public String getFlag() {
		return Flag;
	}


	public void setFlag(String flag) {
		Flag = flag;
	}



	/**
	 * Quantity is text, so something like "2" must be parsed before arithmetic, and null means no
	 * quantity has been set.
	 */
	public String getQuantity() {
		return Quantity;
	}


	public void setQuantity(String quantity) {
		Quantity = quantity;
	}


	public String getCanDiscount() {
		return CanDiscount;
	}


	public void setCanDiscount(String canDiscount) {
		CanDiscount = canDiscount;
	}


	public String getIfLowLimitPrice() {
		return IfLowLimitPrice;
	}


	public void setIfLowLimitPrice(String ifLowLimitPrice) {
		IfLowLimitPrice = ifLowLimitPrice;
	}


	public String getPrinterNo() {
		return PrinterNo;
	}


	public void setPrinterNo(String printerNo) {
		PrinterNo = printerNo;
	}


	public String getOverTimes() {
		return OverTimes;
	}


	public void setOverTimes(String overTimes) {
		OverTimes = overTimes;
	}


	public String getIfPack() {
		return IfPack;
	}


	public void setIfPack(String ifPack) {
		IfPack = ifPack;
	}


	public String getIfPackChild() {
		return IfPackChild;
	}


	public void setIfPackChild(String ifPackChild) {
		IfPackChild = ifPackChild;
	}


	public String getAutoFreed() {
		return AutoFreed;
	}


	public void setAutoFreed(String autoFreed) {
		AutoFreed = autoFreed;
	}


	public String getAutoFreeCount() {
		return AutoFreeCount;
	}


	public void setAutoFreeCount(String autoFreeCount) {
		AutoFreeCount = autoFreeCount;
	}


	/**
	 * Reads ParentFoodNo, which is declared further down and null until set.
	 */
	public String getParentFoodNo() {
		return ParentFoodNo;
	}


	public void setParentFoodNo(String parentFoodNo) {
		ParentFoodNo = parentFoodNo;
	}


	public String getCanReward() {
		return CanReward;
	}


	public void setCanReward(String canReward) {
		CanReward = canReward;
	}


	public String getAutoFreeSetIDOfMutilToOne() {
		return AutoFreeSetIDOfMutilToOne;
	}


	public void setAutoFreeSetIDOfMutilToOne(String autoFreeSetIDOfMutilToOne) {
		AutoFreeSetIDOfMutilToOne = autoFreeSetIDOfMutilToOne;
	}


	public String getLimitDisRate() {
		return LimitDisRate;
	}


	public void setLimitDisRate(String limitDisRate) {
		LimitDisRate = limitDisRate;
	}


	public String getSendMobileMsgWhenFree() {
		return SendMobileMsgWhenFree;
	}


	public void setSendMobileMsgWhenFree(String sendMobileMsgWhenFree) {
		SendMobileMsgWhenFree = sendMobileMsgWhenFree;
	}


	public String getNote() {
		return Note;
	}


	public void setNote(String note) {
		Note = note;
	}


	public String getVipPrice() {
		return VipPrice;
	}


	public void setVipPrice(String vipPrice) {
		VipPrice = vipPrice;
	}


	public String getUseVipSpecialPrice() {
		return UseVipSpecialPrice;
	}


	public void setUseVipSpecialPrice(String useVipSpecialPrice) {
		UseVipSpecialPrice = useVipSpecialPrice;
	}


	public String getIfFlowerItem() {
		return IfFlowerItem;
	}


	public void setIfFlowerItem(String ifFlowerItem) {
		IfFlowerItem = ifFlowerItem;
	}
	


	/**
	 * 父菜谱编号
	 */
	private String ParentFoodNo;
	/**
	 * CanReward has no default and stays null until setCanReward is called.
	 */
	private String CanReward;
	/**
	 * 多对一自动赠送的套餐编号
	 */
	private String AutoFreeSetIDOfMutilToOne;
	
	public String getRetain2() {
		return retain2;
	}


	public void setRetain2(String retain2) {
		this.retain2 = retain2;
	}


	public String getRetain3() {
		return retain3;
	}


	public void setRetain3(String retain3) {
		this.retain3 = retain3;
	}


	public String getRetain4() {
		return retain4;
	}


	public void setRetain4(String retain4) {
		this.retain4 = retain4;
	}


	public String getRetain5() {
		return retain5;
	}


	public void setRetain5(String retain5) {
		this.retain5 = retain5;
	}
	

	public String getMonad() {
		return Monad;
	}


	public void setMonad(String monad) {
		Monad = monad;
	}
	
	public String getAdds1Name() {
		return adds1Name;
	}


	public void setAdds1Name(String adds1Name) {
		this.adds1Name = adds1Name;
	}


	public String getAdds2Name() {
		return adds2Name;
	}


	public void setAdds2Name(String adds2Name) {
		this.adds2Name = adds2Name;
	}


	public String getPrice() {
		return Price;
	}


	public void setPrice(String price) {
		Price = price;
	}

}
