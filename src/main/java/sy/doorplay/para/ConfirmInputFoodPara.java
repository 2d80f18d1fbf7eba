/*
 * Holds the current order as static fields shared by the whole app: room number, mode strings,
 * card and password text, and the selected item lists. calcAmount totals quantity × price over
 * SelectedItems, skipping items flagged "F". getTotalMoney stores that total in TotalMoney on
 * every call. getDataCount counts list entries, and that count includes flagged items.
 */
package sy.doorplay.para;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import sy.doorplay.entity.SelectFoodItem;

public class ConfirmInputFoodPara
{
	public static String RoomNo = "";
	private static String DataCount = "";
	private static String TotalMoney = "";
	public static String InputModule = "3";
	public static String CheckInRoomMode = "0";
	public static String CardIDOrNo = "";
	public static String PassWord = "";
	public static String SouceType = "0";
	public static String ClerkMode = "0";

	/**
	 * Static and mutable, so every caller reads and changes the same list.
	 */
	public static List<SelectFoodItem> SelectedItems = new ArrayList<SelectFoodItem>();
	public static List<SelectFoodItem> PackFoodTmpItems = new ArrayList<SelectFoodItem>();
	public static SelectFoodItem flowerItem = new SelectFoodItem();

	/**
	 * Quantity and price are parsed from strings as exact decimals, and a non-numeric value
	 * throws. Quantity "2" at price "12.5" adds 25.0. An empty list gives "0.0".
	 */
	public static String calcAmount(  ) {

		BigDecimal totalMoney = BigDecimal.ZERO;
		for ( SelectFoodItem item: SelectedItems ) {
			// getFlag must not be null here. Only the exact string "F" is left out of the total.
			if( !item.getFlag().equals("F")) { //如果是赠送花费物品，则不统计在已点的金额中
				// Quantity goes through Integer.valueOf, so it must be whole-number text. "2.5"
				// throws NumberFormatException, while the price may have decimals.
				BigDecimal amount = new BigDecimal( Integer.valueOf( item.getQuantity() ) ).multiply( new BigDecimal( item.getPrice() ) );
				totalMoney = totalMoney.add(amount);
			}
		}
		// The exact sum is turned into a double before formatting, so 25 prints as "25.0".
		return String.valueOf(totalMoney.doubleValue());
	}


	public static String getTotalMoney() {
		// Recomputed on each call, so the result always matches the list at call time.
		TotalMoney = calcAmount( );

		return TotalMoney;
	}

	public static String getDataCount() {
		// Counts entries, not quantities: two entries of quantity 3 give "2".
		return String.valueOf( SelectedItems.size() );
	}
	
	
	
}
