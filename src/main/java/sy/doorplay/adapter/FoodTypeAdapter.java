/*
 * Supplies grid cells for a list of food categories, one cell per FoodType. Each cell shows the
 * category name and shows the txtZan badge only for one fixed category name. The category whose
 * FT_ID equals the static InputFoodActivity.selectType is highlighted, so after that field changes
 * the grid must rebuild its cells (for example via notifyDataSetChanged) for the highlight to
 * move.
 */
package sy.doorplay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import sy.doorplay.InputFoodActivity;
import sy.doorplay.R;
import sy.doorplay.http.entity.FoodType;
import sy.doorplay.utils.PubVariable;
import sy.doorplay.utils.Utils;

public class FoodTypeAdapter extends BaseAdapter {
    Context context;

    List<FoodType> list;

    public FoodTypeAdapter(Context context, List<FoodType> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they do not stay attached to an item if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View curView = convertView;

        // Recycled cells keep their previous state, so every view below is set in both branches.
        if (convertView == null) {
            curView = View.inflate(context, R.layout.griditem_foodtype, null);
        }

        FoodType foodType = list.get(position);

        LinearLayout layoutRoot = curView.findViewById(R.id.layoutRoot);

        TextView txtName = curView.findViewById(R.id.txtName);
        TextView txtZan = curView.findViewById(R.id.txtZan);
        TextView imgSelected = curView.findViewById(R.id.imgSelected);

        txtName.setText(foodType.FT_Name);

        // FT_Name must not be null here, since equals is called on it.
        txtZan.setVisibility(foodType.FT_Name.equals("店家推荐")?View.VISIBLE:View.GONE);

        // The tint is the theme's main color combined with an alpha suffix by
        // Utils.parseAlphaColor; the else branch clears it so a recycled cell does not stay
        // highlighted.
        if (foodType.FT_ID.equals(InputFoodActivity.selectType)){
            layoutRoot.setBackgroundColor(Utils.parseAlphaColor(PubVariable.rootColor.mainColor,"1A"));
            imgSelected.setVisibility(View.VISIBLE);
        }else {
            layoutRoot.setBackground(null);
            imgSelected.setVisibility(View.GONE);
        }

        return curView;
    }
}
