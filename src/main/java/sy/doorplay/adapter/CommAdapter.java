/*
 * Renders a mixed list by checking each item's runtime class and choosing a matching row view.
 * Eight item classes are handled: bill items, JiaLi items, food types, food items, pack food
 * lists, selected food items, food add-on info and XunFang items. Each branch reuses the recycled
 * convertView if there is one, otherwise it builds a new row, and then it binds the item to that
 * row. The recycled view is cast straight to the branch's row class, so one list should hold items
 * of a single class.
 */
package sy.doorplay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import sy.doorplay.R;
import sy.doorplay.entity.BillInfoItem;
import sy.doorplay.entity.FoodAddsInfo;
import sy.doorplay.entity.FoodItem;
import sy.doorplay.entity.FoodType;
import sy.doorplay.entity.JiaLiInfoItem;
import sy.doorplay.entity.PackFoodList;
import sy.doorplay.entity.SelectFoodItem;
import sy.doorplay.entity.XunFangItem;
import sy.doorplay.view.BillInfoRow;
import sy.doorplay.view.FoodAddsInfoRowView;
import sy.doorplay.view.FoodItemConvertView;
import sy.doorplay.view.FoodSendRowView;
import sy.doorplay.view.JiaLiInfoRow;
import sy.doorplay.view.PackFoodRowView;
import sy.doorplay.view.XunFangRow;

/**
 * 适配器
 *
 */
public class CommAdapter extends ArrayAdapter<Object> {

    /**
     * Passes 0 as the layout resource because getView builds every row itself, so ArrayAdapter's
     * own inflation is never used. Items are supplied later through inherited methods such as add.
     */
    public CommAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item's class chooses the branch. An item that matches no branch falls through, and
        // convertView is returned as passed in, which is null when nothing was recycled.
        Object obj = getItem(position);
        if (obj instanceof BillInfoItem) {
            // The cast assumes this recycled view came from the same branch. A view recycled from
            // another row class throws ClassCastException here.
            BillInfoRow row = (BillInfoRow) convertView;
            if (row == null) {
                row = new BillInfoRow(getContext());
                convertView = row;
            }
            row.setObject((BillInfoItem)obj);
        } else if (obj instanceof JiaLiInfoItem) {
            JiaLiInfoRow row = (JiaLiInfoRow) convertView;
            if (row == null) {
                row = new JiaLiInfoRow(getContext());
                convertView = row;
            }
            row.setObject((JiaLiInfoItem)obj);
        } else if (obj instanceof FoodType) {
            TextView tv = (TextView) convertView;
            if (tv == null) {
                // Inflates convert_foodtype_row with no parent, so the root of that layout must be
                // a TextView for this cast to succeed.
                tv = (TextView) View.inflate(getContext(), R.layout.convert_foodtype_row, null);
                convertView = tv;
            }
            FoodType item = (FoodType) obj;
            tv.setText(item.getName());
            // Selected is compared as a string. For example, "1" gives the type02 background,
            // while "0" or any other value gives type01. A null Selected throws
            // NullPointerException.
            if (item.getSelected().equals("1")){
                tv.setBackgroundResource(R.mipmap.type02);
            } else {
                tv.setBackgroundResource(R.mipmap.type01);
            }
        } else if (obj instanceof FoodItem) {
            FoodItemConvertView foodView = (FoodItemConvertView) convertView;
            if (foodView == null) {
                foodView = new FoodItemConvertView(getContext());
                convertView = foodView;
            }
            foodView.setFoodItem((FoodItem) obj);
        } else if (obj instanceof PackFoodList) {
            PackFoodRowView view = (PackFoodRowView) convertView;
            if (view == null) {
                view = new PackFoodRowView(getContext());
                convertView = view;
            }
            view.setItem((PackFoodList) obj);
        } else if (obj instanceof SelectFoodItem) {
            FoodSendRowView view = (FoodSendRowView) convertView;
            if (view == null) {
                view = new FoodSendRowView(getContext());
                convertView = view;
            }
            view.setItem((SelectFoodItem) obj);
        } else if (obj instanceof FoodAddsInfo) {
            FoodAddsInfoRowView view = (FoodAddsInfoRowView) convertView;
            if (view == null) {
                view = new FoodAddsInfoRowView(getContext());
                convertView = view;
            }
            view.setFoodAddsInfo((FoodAddsInfo) obj);
        } else if (obj instanceof XunFangItem) {
            XunFangRow row = (XunFangRow) convertView;
            if (row == null) {
                row = new XunFangRow(getContext());
                convertView = row;
            }
            row.setObject((XunFangItem) obj);
        }

        return convertView;
    }
}
