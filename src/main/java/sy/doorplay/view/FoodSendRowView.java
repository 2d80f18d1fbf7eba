/*
 * Shows one selected food item as a row of text fields, plus an amount worked out from its price
 * and quantity. The constructor inflates the row layout into this LinearLayout and then injects
 * the seven TextViews. setItem can therefore only be called after construction. It fills every
 * field from the given SelectFoodItem and keeps the item for getItem.
 */
package sy.doorplay.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import sy.doorplay.R;
import sy.doorplay.entity.SelectFoodItem;

/**
 * 商家赠菜列表框
 */
@ContentView(R.layout.foodsend_list_row)
public class FoodSendRowView extends LinearLayout {

	@ViewInject(R.id.txt_foodSend_no)
	TextView txt_no;
	@ViewInject(R.id.txt_foodSend_name)
	TextView txt_name;
	@ViewInject(R.id.txt_foodSend_price)
	TextView txt_price;
	@ViewInject(R.id.txt_foodSend_count)
	TextView txt_count;
	@ViewInject(R.id.txt_foodSend_moand)
	TextView txt_moand;
	@ViewInject(R.id.txt_foodSend_money)
	TextView txt_money;
	@ViewInject(R.id.txt_foodSend_note)
	TextView txt_note;
	/**
	 * The item last passed to setItem, or null before the first call.
	 */
	private SelectFoodItem item;
 
	public SelectFoodItem getItem() {
		return item;
	}
 

	public void setItem(SelectFoodItem item) {
		this.item = item;
		txt_no.setText(item.getFoodNo());
		txt_name.setText(item.getFoodName());
		txt_price.setText(item.getPrice());
		txt_count.setText(item.getQuantity());
		txt_moand.setText(item.getMonad());
		// Price and quantity are parsed as decimals, so a null or non-numeric value throws here.
		// Price "12.5" and quantity "2" show "25.0", price "1.1" and quantity "3" show "3.3".
		BigDecimal money=new BigDecimal(item.getPrice()).multiply(new BigDecimal(item.getQuantity()));
		// Double.toString always shows a decimal digit, so whole amounts keep a trailing ".0".
		// Amounts of 10^7 or more, or below 10^-3, switch to exponent form.
		txt_money.setText(Double.toString(money.doubleValue()));
		txt_note.setText(item.getNote());
	}

	public FoodSendRowView(Context context){
		super(context);
		inflate(context, R.layout.foodsend_list_row, this);
		// Injection must follow the inflate above, because it looks up the annotated ids among the
		// children just added.
		x.view().inject(this);
	}
}
