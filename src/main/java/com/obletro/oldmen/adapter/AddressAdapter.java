/*
 * Shows saved delivery addresses and keeps one of them chosen. getView joins the address parts
 * into one line and sets the row's radio button from isSelected. A tap on a row rewrites
 * isSelected to hold only that position and redraws the list. replaceList and removeAll clear the
 * map first, since the stored positions would otherwise point at rows of a different list. Callers
 * read the choice through getIsSelected.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.base.BaseViewHolder;
import com.obletro.oldmen.base.CommonBaseAdapter;
import com.obletro.oldmen.model.AddressModel;

import java.util.HashMap;
import java.util.List;

/**
 * Address rows with single choice: tapping a row selects it and clears the others. getIsSelected
 * maps list positions to true for the chosen row; a new list clears the choice.
 */
public class AddressAdapter extends CommonBaseAdapter<AddressModel> {
    /**
     * Keyed by list position, not by address; a missing key counts as not chosen.
     */
    private HashMap<Integer, Boolean> isSelected = new HashMap<>();

    public AddressAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller show up on the next redraw.
     */
    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    @Override
    public void replaceList(List<AddressModel> list) {
        isSelected.clear();
        super.replaceList(list);
    }

    @Override
    public void removeAll() {
        isSelected.clear();
        super.removeAll();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddressModel model = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_address, null);
        }
        RadioButton rbSelect = BaseViewHolder.get(convertView, R.id.rb_select);
        TextView tvName = BaseViewHolder.get(convertView, R.id.tv_take_name);
        TextView tvMobile = BaseViewHolder.get(convertView, R.id.tv_mobile);
        TextView tvAddress = BaseViewHolder.get(convertView, R.id.tv_address);

        tvName.setText("收货人：" + model.getTakeName());
        tvMobile.setText("电话：" + model.getMobile());
        // Empty or null parts are skipped with no separator between parts, e.g. province "A", city
        // "B", an empty area, street "C" and address "D" give 地址：ABCD.
        tvAddress.setText("地址：" + (!TextUtils.isEmpty(model.getProvinceStr()) ? model.getProvinceStr() : "")
                + (!TextUtils.isEmpty(model.getCityStr()) ? model.getCityStr() : "")
                + (!TextUtils.isEmpty(model.getAreaStr()) ? model.getAreaStr() : "")
                + (!TextUtils.isEmpty(model.getStreetStr()) ? model.getStreetStr() : "")
                + (!TextUtils.isEmpty(model.getAddress()) ? model.getAddress() : ""));
        // Boolean.TRUE.equals treats both a missing key and a null value as unchecked, where
        // unboxing the result of get() directly would throw on null.
        rbSelect.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
        // position is final so the listener keeps the row it was bound for; a reused row gets a
        // new listener on each bind.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing before the put keeps the choice to a single row, and
                // notifyDataSetChanged then redraws every row so the previously chosen radio
                // button unchecks.
                isSelected.clear();
                isSelected.put(position, true);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
