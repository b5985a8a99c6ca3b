/*
 * Draws one item_of_jiazheng_tipe tab per category name, colours the tab at selectIndex as
 * selected and colours every other tab as plain.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.base.BaseViewHolder;
import com.obletro.oldmen.base.CommonBaseAdapter;
import com.obletro.oldmen.model.Jiazhengtipe;

/**
 * Category tabs of the life services; the tab at the index given to setSleckindax is highlighted.
 */
public class JiazhengTipeAdapter extends CommonBaseAdapter<Jiazhengtipe> {
    /**
     * Starts at 0, so the first tab is highlighted until another index is set, and an index
     * outside the list highlights none.
     */
    private int selectIndex = 0;

    public JiazhengTipeAdapter(Context context) {
        super(context);
    }

    /**
     * Only stores the index; the colours change when the tabs are next drawn through getView.
     */
    public void setSleckindax(int index) {
        this.selectIndex = index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_jiazheng_tipe, null);
        }
        TextView tvTipe = BaseViewHolder.get(convertView, R.id.tv_tipe);
        tvTipe.setText(mList.get(position).getName());
        // Both branches set the text colour and the background, so a recycled tab that was
        // selected before loses its highlight.
        if (position == selectIndex) {
            tvTipe.setTextColor(Color.parseColor("#FF1976D2"));
            tvTipe.setBackgroundColor(Color.parseColor("#FFE3F2FD"));
        } else {
            tvTipe.setTextColor(Color.parseColor("#FF333333"));
            tvTipe.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }
}
