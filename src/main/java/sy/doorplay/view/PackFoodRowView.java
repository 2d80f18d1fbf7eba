/*
 * Shows one row of a pack's food list: either a set header (name, limits, open or closed arrow) or
 * a single food with its selected count, chosen by the item's type flag. Every row reads two
 * static values, a count multiplier and the shared PackChildResult, so both setters must be called
 * before setItem or any click. Button clicks edit the counts and open flags inside that shared
 * result, never the row's own PackFoodList, and then post PACKFOOD_UPDATE with the result to
 * PackFoodDialog's handler. The row's labels change only when setItem is called again with fresh
 * data.
 */
package sy.doorplay.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import sy.doorplay.R;
import sy.doorplay.entity.PackChildDetailData;
import sy.doorplay.entity.PackChildItem;
import sy.doorplay.entity.PackFoodList;
import sy.doorplay.result.PackChildResult;

/**
 * Layout binding for a row; the constructor inflates the same layout itself.
 */
@ContentView(R.layout.sample_pack_row_view)
public class PackFoodRowView extends LinearLayout {
    @ViewInject(R.id.layout_food)
    LinearLayout layout_food;
    @ViewInject(R.id.textview_packfood_foodname)
    TextView txt_foodName;
    @ViewInject(R.id.textview_packfood_foodno)
    TextView txt_foodNo;
    @ViewInject(R.id.textview_packfood_foodcount)
    TextView txt_foodCount;
    @ViewInject(R.id.layout_type)
    RelativeLayout layout_type;
    @ViewInject(R.id.textview_packfood_typename)
    TextView txt_typeName;
    @ViewInject(R.id.imageview_packfood_typeclose)
    ImageView imageview_packfood_typeclose;
    @ViewInject(R.id.imageview_packfood_typeopen)
    ImageView imageview_packfood_typeopen;
    @ViewInject(R.id.imagebtn_packfood_type)
    ImageButton imagebtn_packfood_type;
    @ViewInject(R.id.imagebtn_packfood_delete)
    ImageButton imagebtn_packfood_delete;
    @ViewInject(R.id.imagebtn_packfood_add)
    ImageButton imagebtn_packfood_add;

    /**
     * Multiplier shared by all rows. It scales a set's sum count and a food's single count; for
     * example, a sum count of "2" with mFoodCount 3 allows 6.
     */
    private static int mFoodCount;

    public static void setmFoodCount(int mFoodCount) {
        PackFoodRowView.mFoodCount = mFoodCount;
    }

    public static void setmPackChildResult(PackChildResult mPackChildResult) {
        PackFoodRowView.mPackChildResult = mPackChildResult;
    }

    /**
     * Result object shared by every row. Each click handler searches it by set ID and food number
     * and edits it in place.
     */
    private static PackChildResult mPackChildResult;
    private PackFoodList mPackFoodList;

    public PackFoodRowView(Context context) {
        super(context);
        inflate(context, R.layout.sample_pack_row_view, this);
        // Injection has to follow inflate, because the annotated fields are looked up among the
        // inflated child views.
        x.view().inject(this);
    }

    public void setItem(PackFoodList item) {
        this.mPackFoodList = item;
        // A true type marks a set header. Only one of the two layouts is visible, so a recycled
        // row can switch between header and food line.
        if (mPackFoodList.getType()) {
            layout_type.setVisibility(VISIBLE);
            layout_food.setVisibility(GONE);
            // The open flag chooses which of the two arrow images shows. The header button toggles
            // this flag in the shared result.
            if (mPackFoodList.getOpenFlag()) {
                imageview_packfood_typeclose.setVisibility(GONE);
                imageview_packfood_typeopen.setVisibility(VISIBLE);
            } else {
                imageview_packfood_typeclose.setVisibility(VISIBLE);
                imageview_packfood_typeopen.setVisibility(GONE);
            }
            // A notShare of 0 gives the plain label. Any other value adds the "one of many"
            // prefix. A countMode of 0 shows the set's cap; any other value shows that items are
            // counted one by one.
            if (mPackFoodList.getNotShare() == 0) {
                if (mPackFoodList.getCountMode() == 0) {
                    // The cap is parseInt(setSumCount) * mFoodCount, for example 2 * 3 = 6. A sum
                    // count that is not a number makes parseInt throw.
                    txt_typeName.setText(String.format("%s|累计可选数量(%d)|已选数量(%d)",
                            mPackFoodList.getSetItemName(), Integer.parseInt(mPackFoodList.getSetSumCount()) * mFoodCount, mPackFoodList.getSelectedCount()));
                } else {
                    txt_typeName.setText(String.format("%s|子项目单计|已选数量(%d)",
                            mPackFoodList.getSetItemName(), mPackFoodList.getSelectedCount()));
                }
            } else {
                if (mPackFoodList.getCountMode() == 0) {
                    txt_typeName.setText(String.format("(多选一)%s|累计可选数量(%d)|已选数量(%d)",
                            mPackFoodList.getSetItemName(), Integer.parseInt(mPackFoodList.getSetSumCount()) * mFoodCount, mPackFoodList.getSelectedCount()));
                } else {
                    txt_typeName.setText(String.format("(多选一)%s|子项目单计|已选数量(%d)",
                            mPackFoodList.getSetItemName(), mPackFoodList.getSelectedCount()));
                }
            }
        } else {
            layout_type.setVisibility(GONE);
            layout_food.setVisibility(VISIBLE);
            txt_foodNo.setText(mPackFoodList.getFoodNo());
            // In count mode 0 the name appears alone. Otherwise the fixed amount is appended, for
            // example singleCount 2 and mFoodCount 3 give "name(6)".
            if (mPackFoodList.getCountMode() == 0)
                txt_foodName.setText(mPackFoodList.getFoodName());
            else
                txt_foodName.setText(String.format("%s(%d)", mPackFoodList.getFoodName(), mPackFoodList.getSingleCount() * mFoodCount));
            txt_foodCount.setText(String.valueOf(mPackFoodList.getSelectedCount()));
        }
        // A new listener is built on every setItem call and replaces the old one on all three
        // buttons, so clicks always act on the item last bound.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imagebtn_packfood_type:
                        // Flips the open flag of the first set whose ID matches, then stops
                        // searching.
                        for (PackChildDetailData data : mPackChildResult.getDetailDatas()) {
                            if (data.getSetID().equals(mPackFoodList.getSetID())) {
                                data.setOpenFlag(!data.getOpenFlag());
                                // PACKFOOD_UPDATE carries the edited result. It is sent only when
                                // something changed.
                                PackFoodDialog.getINSTANCE().mHandler.sendMessage(PackFoodDialog.getINSTANCE().mHandler.obtainMessage(PackFoodDialog.PACKFOOD_UPDATE, mPackChildResult));
                                break;
                            }
                        }
                        break;
                    case R.id.imagebtn_packfood_delete:
                        // This gate reads the row's bound count, which can lag the shared result
                        // until the next setItem.
                        if (mPackFoodList.getSelectedCount() > 0) {
                            // Count mode 0 removes one unit at a time, from both the food and its
                            // set's total.
                            if (mPackFoodList.getCountMode() == 0) {
                                // The outer loop has no break, so every detail entry carrying this
                                // set ID is visited.
                                for (PackChildDetailData data : mPackChildResult.getDetailDatas()) {
                                    if (data.getSetID().equals(mPackFoodList.getSetID())) {
                                        for (PackChildItem item : mPackChildResult.getChildItems().get(data)) {
                                            if (item.getFoodNo().equals(mPackFoodList.getFoodNo())) {
                                                // Checks the shared item's own count, so neither
                                                // count can drop below zero even if the row's count
                                                // is out of date.
                                                if (item.getSelctedCount() > 0) {
                                                    item.setSelctedCount(item.getSelctedCount() - 1);
                                                    data.setSelectedCount(data.getSelectedCount() - 1);
                                                    PackFoodDialog.getINSTANCE().mHandler.sendMessage(PackFoodDialog.getINSTANCE().mHandler.obtainMessage(PackFoodDialog.PACKFOOD_UPDATE, mPackChildResult));
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // In any other count mode the set holds at most one food's fixed
                                // amount, because add fills a set only when its total is 0 or
                                // less. Clearing both the item and the set to 0 therefore leaves
                                // the totals consistent.
                                for (PackChildDetailData data : mPackChildResult.getDetailDatas()) {
                                    if (data.getSetID().equals(mPackFoodList.getSetID())) {
                                        for (PackChildItem item : mPackChildResult.getChildItems().get(data)) {
                                            if (item.getFoodNo().equals(mPackFoodList.getFoodNo())) {
                                                item.setSelctedCount(0);
                                                data.setSelectedCount(0);
                                                PackFoodDialog.getINSTANCE().mHandler.sendMessage(PackFoodDialog.getINSTANCE().mHandler.obtainMessage(PackFoodDialog.PACKFOOD_UPDATE, mPackChildResult));
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case R.id.imagebtn_packfood_add:
                        // Add picks its rule in two steps: first whether the set is shared
                        // (notShare 0) or one of many, then the count mode.
                        for (PackChildDetailData data : mPackChildResult.getDetailDatas()) {
                            if (data.getSetID().equals(mPackFoodList.getSetID())) {
                                if (mPackFoodList.getNotShare() == 0) {
                                    if (mPackFoodList.getCountMode() == 0) {
                                        // One unit is added only while the selection is under the
                                        // cap. With sum "2" and mFoodCount 3, a selection of 5
                                        // rises to 6, and a click at 6 does nothing.
                                        if (Integer.parseInt(data.getSetSumCount()) * mFoodCount > data.getSelectedCount()) {
                                            for (PackChildItem item : mPackChildResult.getChildItems().get(data)) {
                                                if (item.getFoodNo().equals(mPackFoodList.getFoodNo())) {
                                                    item.setSelctedCount(item.getSelctedCount() + 1);
                                                    data.setSelectedCount(data.getSelectedCount() + 1);
                                                    PackFoodDialog.getINSTANCE().mHandler.sendMessage(PackFoodDialog.getINSTANCE().mHandler.obtainMessage(PackFoodDialog.PACKFOOD_UPDATE, mPackChildResult));
                                                    break;
                                                }
                                            }
                                        }
                                    } else {
                                        // In fixed-amount mode the whole amount (singleCount *
                                        // mFoodCount) is given to this food at once, and only when
                                        // nothing in the set is selected yet.
                                        if (data.getSelectedCount() <= 0) {
                                            for (PackChildItem item : mPackChildResult.getChildItems().get(data)) {
                                                if (item.getFoodNo().equals(mPackFoodList.getFoodNo())) {
                                                    item.setSelctedCount(mPackFoodList.getSingleCount() * mFoodCount);
                                                    data.setSelectedCount(mPackFoodList.getSingleCount() * mFoodCount);
                                                    PackFoodDialog.getINSTANCE().mHandler.sendMessage(PackFoodDialog.getINSTANCE().mHandler.obtainMessage(PackFoodDialog.PACKFOOD_UPDATE, mPackChildResult));
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // a "choose one of many" set may only be filled when no other such set has a selection
                                    boolean otherSelected = false;
                                    // Scans every other set for an existing selection; the set
                                    // being added to is skipped by its ID.
                                    for (PackChildDetailData otherData : mPackChildResult.getDetailDatas()) {
                                        if (!otherData.getSetID().equals(data.getSetID())) {
                                            // Only a notShare of exactly 1 counts here, though
                                            // this branch is entered for any non-zero notShare.
                                            if (otherData.getNotShare() == 1) {
                                                if (otherData.getSelectedCount() > 0)
                                                    otherSelected = true;
                                            }
                                        }
                                    }
                                    // The add rules below match the shared-set branch; the only
                                    // difference is this extra gate.
                                    if (!otherSelected) {
                                        if (mPackFoodList.getCountMode() == 0) {
                                            if (Integer.parseInt(data.getSetSumCount()) * mFoodCount > data.getSelectedCount()) {
                                                for (PackChildItem item : mPackChildResult.getChildItems().get(data)) {
                                                    if (item.getFoodNo().equals(mPackFoodList.getFoodNo())) {
                                                        item.setSelctedCount(item.getSelctedCount() + 1);
                                                        data.setSelectedCount(data.getSelectedCount() + 1);
                                                        PackFoodDialog.getINSTANCE().mHandler.sendMessage(PackFoodDialog.getINSTANCE().mHandler.obtainMessage(PackFoodDialog.PACKFOOD_UPDATE, mPackChildResult));
                                                        break;
                                                    }
                                                }
                                            }
                                        } else {
                                            if (data.getSelectedCount() <= 0) {
                                                for (PackChildItem item : mPackChildResult.getChildItems().get(data)) {
                                                    if (item.getFoodNo().equals(mPackFoodList.getFoodNo())) {
                                                        item.setSelctedCount(mPackFoodList.getSingleCount() * mFoodCount);
                                                        data.setSelectedCount(mPackFoodList.getSingleCount() * mFoodCount);
                                                        PackFoodDialog.getINSTANCE().mHandler.sendMessage(PackFoodDialog.getINSTANCE().mHandler.obtainMessage(PackFoodDialog.PACKFOOD_UPDATE, mPackChildResult));
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                        break;
                }
            }
        };
        // One listener serves all three buttons and tells them apart by view ID.
        imagebtn_packfood_type.setOnClickListener(listener);
        imagebtn_packfood_delete.setOnClickListener(listener);
        imagebtn_packfood_add.setOnClickListener(listener);

    }
}
