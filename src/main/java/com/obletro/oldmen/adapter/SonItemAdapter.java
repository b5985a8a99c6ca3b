package com.obletro.oldmen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obletro.oldmen.R;
import com.obletro.oldmen.model.MapWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of check boxes for one group of choices. Each change of a box is reported with the fixed
 * type "子女" and the viewId given at construction.
 */
public class SonItemAdapter extends BaseAdapter {
    
    /**
     * The constructor replaces this list with the caller's list, so later changes to that list
     * show up here after notifyDataSetChanged.
     */
    private List<MapWrapper> diseaseList=new ArrayList<>();
    /** The values of the checked boxes, so a recycled row shows its own item's state. */
    private List<String> checkedList=new ArrayList<>();
    private Context mContext;
    private int viewId;
    private SonItemAdapter.UpdateItemListener updateItemListener;

    /**
     *
     * @param mContext
     * @param diseaseList
     * @param viewId  父布局的id，当前的id
     * @param updateItemListener
     */
    public SonItemAdapter(Context mContext, List<MapWrapper> diseaseList,int viewId,UpdateItemListener updateItemListener) {
        this.mContext=mContext;
        this.diseaseList=diseaseList;
        this.viewId=viewId;
        this.updateItemListener=updateItemListener;
    }

    @Override
    public int getCount() {
        return diseaseList.size();
    }

    @Override
    public Object getItem(int i) {
        return diseaseList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final MapWrapper model=diseaseList.get(i);
        if (view==null){
            view= LayoutInflater.from(mContext).inflate(R.layout.item_of_disease_history,null);
        }
        final CheckBox checkBox=view.findViewById(R.id.diseaseCheckBox);
        checkBox.setText(model.value);
        // The old listener is dropped before the box takes this item's state, so a recycled box
        // reports nothing for it. A new listener is then set, so the box reports the current item.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checkedList.contains(model.value));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                setChecked(model.value, isChecked);
                // With no listener, check changes are only kept in checkedList.
                if (updateItemListener!=null){
                    updateItemListener.updateItemCount("子女",viewId,model.value,isChecked);
                }
            }
        });
        return view;
    }

    /** Keeps checkedList in step with a box; the subclasses' own listeners call it too. */
    void setChecked(String value, boolean isChecked) {
        checkedList.remove(value);
        if (isChecked) {
            checkedList.add(value);
        }
    }

    public interface UpdateItemListener{
/**
 *  姓名：老人姓名，和老人id。   既往病史：疾病编号，疾病名称。      家族病史：疾病编号，疾病名称。
 *  过敏史：种类编号，种类名称。
 * @param type 种类（子女类）
 * @param selectedId 子女
 * @param result 疾病名字或者编号、过敏、家族等
 * @param isChecked 是否选中与上面的列表对应
 */
        void updateItemCount(String type, int selectedId, String result, boolean isChecked);


    }
}
