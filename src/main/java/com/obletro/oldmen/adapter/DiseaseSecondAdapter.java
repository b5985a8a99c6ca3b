/*
 * Renders one group's diseases as check boxes and writes each change back into the matching
 * DiseaseCode. The shown state is taken from isHave on every bind. A change calls setHave and then
 * the listener with the group key and the disease name, so the codes and the caller's counts stay
 * in step. reFleshList belongs to the listener contract but is not called here.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obletro.oldmen.R;
import com.obletro.oldmen.model.DiseaseCodeModel;

import java.util.List;

/**
 * Check boxes of the diseases of one group. Ticking a box marks the disease as had and reports it
 * with the group's name to the listener.
 */
public class DiseaseSecondAdapter extends BaseAdapter {
    private Context context;
    /**
     * The group name passed in by DiseaseFirstAdapter; it tells the listener which group a change
     * belongs to.
     */
    private String parentKey;
    private List<DiseaseCodeModel.DiseaseCode> codes;
    private UpdateItemListener listener;

    public DiseaseSecondAdapter(Context context, String parentKey, List<DiseaseCodeModel.DiseaseCode> codes,
                                UpdateItemListener listener) {
        this.context = context;
        this.parentKey = parentKey;
        this.codes = codes;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return codes.size();
    }

    @Override
    public Object getItem(int position) {
        return codes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the listener made below writes to this row's code, not to the code a
        // reused view showed before.
        final DiseaseCodeModel.DiseaseCode code = codes.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_disease_history, null);
        }
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.diseaseCheckBox);
        // The old listener is dropped first, so restoring a recycled box's state reports nothing.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setText(code.getName());
        checkBox.setChecked(code.isHave());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                code.setHave(isChecked);
                // The disease name, not an id, is sent as childId. The listener is called without
                // a null check, so one must be given at construction.
                listener.updateItemCount(parentKey, code.getName(), isChecked);
            }
        });
        return convertView;
    }

    /**
     * updateItemCount is called once for every user change, with the group key, the disease name
     * and the new checked state.
     */
    public interface UpdateItemListener {
        void updateItemCount(String parentKey, String childId, boolean isSelected);

        void reFleshList();
    }
}
