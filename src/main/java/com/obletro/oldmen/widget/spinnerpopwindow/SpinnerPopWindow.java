package com.obletro.oldmen.widget.spinnerpopwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obletro.oldmen.R;

import java.util.HashMap;
import java.util.List;

public class SpinnerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private Context mContext;
    private BaseSpinnerAdapter.IOnItemSelectListener mItemSelectListener;

    private ListView mListView;
    private NormalSpinnerAdapter mAdapter;
    private int historyPosition = 0;
    private List<HashMap<String, Object>> mList = null;

    public SpinnerPopWindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public void setItemListener(BaseSpinnerAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spiner_window_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the popup does not take key focus from the window below it.
        setFocusable(false);
        // A background drawable is set so the popup draws with a transparent backdrop.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mListView = (ListView) view.findViewById(R.id.listview_spiner_item);
        mAdapter = new NormalSpinnerAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Ignores null data and position -1; the same list is kept here for the selection updates in
     * onItemClick, and position is the row it has selected.
     */
    public void refreshData(List<HashMap<String, Object>> data, int position) {
        if (data != null && position != -1) {
            mAdapter.refreshData(data,position);
            mList = data;
            historyPosition = position;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismisses first so the popup is closed before the listener runs.
        dismiss();
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(position);
            // Unchecks the last choice and checks the new one in the shared maps; historyPosition
            // is the row the last refreshData or pick selected.
            mList.get(historyPosition).put("ITEM_SELECT",false);
            mList.get(position).put("ITEM_SELECT",true);
            historyPosition = position;
            // Hands the edited list back to the adapter with the new row selected.
            refreshData(mList,position);
        }
    }
}
