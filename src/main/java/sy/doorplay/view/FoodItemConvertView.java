/*
 * Shows one food as a row: its name, price, unit and a photo loaded from the server, plus a select
 * button. setFoodItem binds a FoodItem and checks the shared ConfirmInputFoodPara.SelectedItems,
 * so an item already ordered shows its quantity and cannot be picked again. The select button
 * opens FoodCountDialog for the bound food, and a tap on the photo is passed to an optional
 * ImageClick callback. Each constructor inflates food_row into this layout before injecting views,
 * so the fields are usable once construction ends.
 */
package sy.doorplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import sy.doorplay.MainActivity;
import sy.doorplay.R;
import sy.doorplay.entity.FoodItem;
import sy.doorplay.entity.SelectFoodItem;
import sy.doorplay.para.ConfirmInputFoodPara;
import sy.doorplay.util.PubUtil;

@ContentView(R.layout.food_row)
public class FoodItemConvertView extends LinearLayout
{

    @ViewInject(R.id.imageView)
    ImageView imageView;
    @ViewInject(R.id.txtName)
    TextView txtName;
    @ViewInject(R.id.txtPrice)
    TextView txtPrice;
    @ViewInject(R.id.txtMonad)
    TextView txtMonad;
    @ViewInject(R.id.btn_select)
    Button btnSelect;
    /**
     * The item last bound; onSelect and onImageClick both read it, so a click before any bind
     * passes null.
     */
    private FoodItem foodItem;
    /**
     * Only the two-argument setFoodItem sets this; the one-argument form leaves any earlier
     * callback in place.
     */
    private ImageClick imageClick;

    public FoodItem getFoodItem() {
        return foodItem;
    }

    public void setFoodItem(FoodItem foodItem)
    {
        this.foodItem = foodItem;

        txtName.setText(foodItem.getFoodName_Cha());
        txtPrice.setText(foodItem.getFoodPrice());
        txtMonad.setText(foodItem.getFoodMonad());

        // Reset before the scan so a view bound again for another food does not keep a disabled
        // state or label from its previous item.
        btnSelect.setEnabled(true);
        btnSelect.setText("");
        // Linear scan by food number; the first matching order entry supplies the quantity shown,
        // e.g. a quantity of 2 gives the label for already chosen with 2.
        for(SelectFoodItem item: ConfirmInputFoodPara.SelectedItems)
        {
            if(item.getFoodNo().equals(foodItem.getFoodNo()))
            {
                btnSelect.setEnabled(false);
                btnSelect.setText("已选("+item.getQuantity()+")");
                break;
            }
        }

        // The photo address is built from the server IP in PubUtil and the food number, and this
        // form also asks the server for a 200 by 160 image.
        String _url = "http://"+ PubUtil.instance.getSERVER_IP()+"/GetPhoto.aspx?Flag=00&id="+foodItem.getFoodNo()+"&width=200&height=160";
        // Both overloads load into a 120dp square with 5dp rounded corners and center crop,
        // showing the same small default image while loading and on failure.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                // 如果ImageView的大小不是定义为wrap_content, 不要crop.
                .setCrop(true)  // 很多时候设置了合适的scaleType也不需要它.
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.default_image_small)
                .setFailureDrawableId(R.mipmap.default_image_small)
                .build();
        x.image().bind(imageView,_url,imageOptions);
    }

    public void setFoodItem(FoodItem foodItem, ImageClick _imageClick)
    {
        this.foodItem = foodItem;
        this.imageClick = _imageClick;

        txtName.setText(foodItem.getFoodName_Cha());
        txtPrice.setText(foodItem.getFoodPrice());
        txtMonad.setText(foodItem.getFoodMonad());

        btnSelect.setEnabled(true);
        btnSelect.setText("");
        for(SelectFoodItem item: ConfirmInputFoodPara.SelectedItems)
        {
            if(item.getFoodNo().equals(foodItem.getFoodNo()))
            {
                btnSelect.setEnabled(false);
                btnSelect.setText("已选("+item.getQuantity()+")");
                break;
            }
        }

        // Unlike the one-argument form, this address carries no size parameters.
        String _url = "http://"+PubUtil.instance.getSERVER_IP()+"/GetPhoto.aspx?Flag=00&id="+foodItem.getFoodNo();
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                // 如果ImageView的大小不是定义为wrap_content, 不要crop.
                .setCrop(true)  // 很多时候设置了合适的scaleType也不需要它.
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.default_image_small)
                .setFailureDrawableId(R.mipmap.default_image_small)
                .build();
        x.image().bind(imageView,_url,imageOptions);
    }


    /**
     * Receives both the food and the row, so the caller can act on the specific view that was
     * tapped.
     */
    public interface ImageClick
    {
        void clickCallBack(FoodItem foodItem, FoodItemConvertView view);
    }

    /**
     * Inflating food_row into this view must come before injection, because the injected fields
     * are found among the inflated children.
     */
    public FoodItemConvertView(Context context) {
        super(context);
        inflate(context, R.layout.food_row, this);
        x.view().inject(this);//使用注解注入视图
    }

    public FoodItemConvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.food_row, this);
        x.view().inject(this);
    }

    public FoodItemConvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.food_row, this);
        x.view().inject(this);
    }



    /**
     * xUtils binds this to clicks on btn_select, so the private method needs no listener set by
     * hand.
     */
    @Event(type= View.OnClickListener.class,value = {R.id.btn_select})

    private void onSelect(View view)
    {

        // Rapid repeat taps are dropped so only one count dialog opens per tap.
        if(PubUtil.instance.isFastDoubleClick()) //防止二连击
            return;

        FoodCountDialog countDialog = new FoodCountDialog();
        countDialog.setFood(foodItem);
        // Shown through MainActivity's static fragment manager, since a plain LinearLayout has no
        // fragment manager of its own.
        countDialog.show(MainActivity.mFragmentManager,"FoodCountDialog");
    }

    // A tap on the photo goes to the callback that setFoodItem was given, if any.
    @Event(type= View.OnClickListener.class,value = {R.id.imageView})
    private void onImageClick(View view)
    {
        if(imageClick != null)
            imageClick.clickCallBack(foodItem, this);
    }
}
