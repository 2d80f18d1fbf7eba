/*
 * Holds one bill line as public string fields, including quantities and times, which CommAdapter
 * passes to BillInfoRow for display.
 */
package sy.doorplay.entity;

/**
 * 账单项目
 * 
 */
public class BillInfoItem {

	public String FoodName;
	public String Price;
	public String Quantity;
	public String Flag;
	public String InputClerk;
	public String FreeClerk;
	public String Monad;
	public String ReturnFlag;
	public String PackChildFlag;
	public String InputTime;

	public String DisRate;

}
