/*
 * A single-choice list dialog built anew on each show(). It creates and shows an AlertDialog,
 * replaces its content with the dialog_list_select layout, fills the title and list from the
 * subclass, and wires row taps and the OK button to subclass callbacks. A row tap rewrites every
 * item's selected flag, refreshes the list and reports the tapped item's name and key. Nothing
 * here dismisses the dialog; the callbacks receive it so they can.
 */
package com.obletro.oldmen.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.widget.spinnerpopwindow.NormalSpinnerAdapter;

import java.util.List;
import java.util.Map;

/**
 * 单选列表对话框；子类给出标题和条目，并处理选中与“确定”。
 * Items are the maps BaseSpinnerAdapter shows ("ITEM_NAME", "ITEM_KEY", Boolean "ITEM_SELECT"); a
 * pick marks that map selected and the others not. The AlertDialog is created on each show().
 */
public abstract class ListDialog {
    private Context mContext;
    private AlertDialog mDialog;
    private List<Map<String, Object>> mItems;
    private NormalSpinnerAdapter mAdapter;

    public ListDialog(Context context) {
        mContext = context;
    }

    @SuppressWarnings("unchecked")
    public void show() {
        mDialog = new AlertDialog.Builder(mContext).create();
        // The window content is replaced only after show(), because AlertDialog installs its own
        // layout while it is being created and would overwrite an earlier replacement.
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_list_select);
        ((TextView) window.findViewById(R.id.tv_title)).setText(setTitle());
        // The list is fetched from the subclass on every show(), so earlier selection flags
        // survive only if the subclass returns the same maps.
        mItems = setItemList();
        mAdapter = new NormalSpinnerAdapter(mContext) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // The row's radio button only shows the state; the row click picks the item.
                View radio = view.findViewById(R.id.radioButton_select);
                radio.setClickable(false);
                radio.setFocusable(false);
                return view;
            }
        };
        // The raw List cast passes the typed map list through to the adapter as it is.
        mAdapter.refreshData((List) mItems, 0);
        ListView listView = (ListView) window.findViewById(R.id.listView);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < mItems.size(); i++) {
                    // Every item gets a Boolean flag that is true only at the tapped position,
                    // which clears the previous pick.
                    mItems.get(i).put("ITEM_SELECT", i == position);
                }
                mAdapter.notifyDataSetChanged();
                Map<String, Object> item = mItems.get(position);
                // ITEM_NAME and ITEM_KEY must both be present in the tapped map, or toString()
                // throws.
                onItemClickOk(mDialog, position, item.get("ITEM_NAME").toString(), item.get("ITEM_KEY").toString());
            }
        });
        window.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBtnOk(mDialog);
            }
        });
    }

    public abstract CharSequence setTitle();

    public abstract List<Map<String, Object>> setItemList();

    public abstract void onItemClickOk(AlertDialog dialog, int position, String name, String key);

    public abstract void onClickBtnOk(AlertDialog dialog);
}
