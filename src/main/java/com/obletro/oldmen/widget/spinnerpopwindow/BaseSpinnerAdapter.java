/*
 * Shows a list of string-keyed maps as radio-button rows, where each map supplies the row's text
 * (ITEM_NAME), tag (ITEM_KEY) and checked state (ITEM_SELECT, a Boolean). refreshData makes the
 * adapter read the caller's list directly. upDateCheck flips the ITEM_SELECT flags inside those
 * same maps and then asks the list view to redraw, so a selection change is a write to the data
 * followed by a rebind through getView.
 */
package com.obletro.oldmen.widget.spinnerpopwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.obletro.oldmen.R;
import com.obletro.oldmen.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseSpinnerAdapter<T> extends BaseAdapter {
    private List<HashMap<String, Object>> mObjects = new ArrayList<HashMap<String, Object>>();
    private LayoutInflater mInflater;
    /**
     * Row index last checked through a row click; starts at the first row.
     */
    private int historyPosition = 0;//历史位置

    public BaseSpinnerAdapter(Context context) {
        init(context);
    }

    private void init(Context context) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder as a tag, so the radio button lookup is
        // skipped.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.spiner_item_layout, null);
            holder = new ViewHolder();
            holder.selectBtn = (RadioButton) convertView.findViewById(R.id.radioButton_select);
            convertView.setTag(holder);
        }
        // Every map must hold all three keys, with a Boolean under ITEM_SELECT, or this throws.
        String name = mObjects.get(position).get("ITEM_NAME").toString();
        String key = mObjects.get(position).get("ITEM_KEY").toString();
        boolean isCheck = (Boolean) mObjects.get(position).get("ITEM_SELECT");
        holder.selectBtn.setChecked(isCheck);
        holder.selectBtn.setText(name);
        holder.selectBtn.setTag(key);
        return convertView;
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void setListener(ViewHolder holder, final int position) {
        holder.selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upDateCheck(position, true, historyPosition, false);
                historyPosition = position;
            }
        });
    }

    /**
     * Writes historyPosition into row historyCheck first, then selectPosition into row
     * selectCheck, so when both indexes are equal the second value wins; e.g. (3, true, 1, false)
     * clears row 1 and checks row 3.
     */
    public void upDateCheck(int selectCheck, boolean selectPosition, int historyCheck, boolean historyPosition) {
        LogUtils.d("selectCheck=" + selectCheck + selectPosition + "\nhistoryCheck=" + historyCheck + historyPosition);
        HashMap<String, Object> number = (HashMap<String, Object>) getItem(historyCheck);
        number.put("ITEM_SELECT", historyPosition);
        HashMap<String, Object> newNumber = (HashMap<String, Object>) getItem(selectCheck);
        newNumber.put("ITEM_SELECT", selectPosition);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so edits made to its maps elsewhere show
     * up at the next redraw.
     */
    public void refreshData(List<HashMap<String, Object>> list, int position) {
        mObjects = list;
        if (position < 0) {
            position = 0;
        }
        if (position >= mObjects.size()) {
            position = mObjects.size();
        }
    }

    public static class ViewHolder {
        public RadioButton selectBtn = null;
    }

    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }
}
