/*
 * Describes one menu dish, storing every value as a string, including price, free limit and the
 * pack and flower flags. CommAdapter binds instances to FoodItemConvertView. Because the class is
 * Serializable, any field added later must also be serializable. The two add-on name fields start
 * as empty strings, so they are non-null unless a setter is given null. toString lists every field
 * for logging.
 */
package sy.doorplay.entity;

import java.io.Serializable;

/**
 * 菜谱
 * 
 */
public class FoodItem implements Serializable {
	/**
	 * 菜谱编号
	 */
	private String FoodNo;
	/**
	 * 菜谱中文名
	 */
	private String FoodName_Cha;
	/**
	 * 菜谱英文名
	 */
	private String FoodName_Eng;
	/**
	 * 菜谱价格
	 */
	private String FoodPrice;
	/**
	 * 菜谱单位
	 */
	private String FoodMonad;
	/**
	 * 菜谱规格
	 */
	private String FoodStand;

	/**
	 * 菜谱限赠次数
	 */
	private String FoodLimitFree;

	/**
	 * 是否是套餐
	 */
	private String IfPack;
	/**
	 * 是否是鲜花礼仪
	 */
	private String IfFlowerItem;

	/**
	 * 菜谱附加属性名称1
	 */
	private String AddInfoNo1="";

	/**
	 * 菜谱附加属性名称2
	 */
	private String AddInfoNo2="";

	public String getFoodNo() {
		return FoodNo;
	}

	public void setFoodNo(String foodNo) {
		FoodNo = foodNo;
	}

	public String getFoodName_Cha() {
		return FoodName_Cha;
	}

	public void setFoodName_Cha(String foodName_Cha) {
		FoodName_Cha = foodName_Cha;
	}

	public String getFoodName_Eng() {
		return FoodName_Eng;
	}

	public void setFoodName_Eng(String foodName_Eng) {
		FoodName_Eng = foodName_Eng;
	}

	/**
	 * The price comes back as text, so a caller doing arithmetic must parse it and handle null or
	 * non-numeric values.
	 */
	public String getFoodPrice() {
		return FoodPrice;
	}

	public void setFoodPrice(String foodPrice) {
		FoodPrice = foodPrice;
	}

	public String getFoodMonad() {
		return FoodMonad;
	}

	public void setFoodMonad(String foodMonad) {
		FoodMonad = foodMonad;
	}

	public String getFoodStand() {
		return FoodStand;
	}

	public void setFoodStand(String foodStand) {
		FoodStand = foodStand;
	}

	/**
	 * The free limit is also text, so it needs parsing before it can be compared with a count.
	 */
	public String getFoodLimitFree() {
		return FoodLimitFree;
	}

	public void setFoodLimitFree(String foodLimitFree) {
		FoodLimitFree = foodLimitFree;
	}

	/**
	 * The flag is returned as raw text, so callers compare string values and must allow for null.
	 */
	public String getIfPack() {
		return IfPack;
	}

	public void setIfPack(String ifPack) {
		IfPack = ifPack;
	}

	public String getIfFlowerItem() {
		return IfFlowerItem;
	}

	public void setIfFlowerItem(String ifFlowerItem) {
		IfFlowerItem = ifFlowerItem;
	}

	/**
	 * Returns "" by default rather than null, so calling equals or isEmpty on it is safe unless a
	 * setter stored null.
	 */
	public String getAddInfoNo1() {
		return AddInfoNo1;
	}

	public void setAddInfoNo1(String addInfoNo1) {
		AddInfoNo1 = addInfoNo1;
	}

	public String getAddInfoNo2() {
		return AddInfoNo2;
	}

	public void setAddInfoNo2(String addInfoNo2) {
		AddInfoNo2 = addInfoNo2;
	}

	/**
	 * Builds a Name='value' listing of all eleven fields. A null field is printed as the text
	 * null.
	 */
	@Override
	public String toString() {
		return "FoodItem{" +
				"FoodNo='" + FoodNo + '\'' +
				", FoodName_Cha='" + FoodName_Cha + '\'' +
				", FoodName_Eng='" + FoodName_Eng + '\'' +
				", FoodPrice='" + FoodPrice + '\'' +
				", FoodMonad='" + FoodMonad + '\'' +
				", FoodStand='" + FoodStand + '\'' +
				", FoodLimitFree='" + FoodLimitFree + '\'' +
				", IfPack='" + IfPack + '\'' +
				", IfFlowerItem='" + IfFlowerItem + '\'' +
				", AddInfoNo1='" + AddInfoNo1 + '\'' +
				", AddInfoNo2='" + AddInfoNo2 + '\'' +
				'}';
	}
}
