/*
 * Base for the app's list adapters: it keeps the rows in mList, answers the count, item and id
 * queries from it, and leaves getView to subclasses. Each method that changes the list edits mList
 * and then calls notifyDataSetChanged, so the view redraws after every change. startActivity lets
 * a row open a screen from whatever context the adapter was given.
 */
package com.obletro.oldmen.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表，子类只写 getView
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    /**
     * Never reassigned, so a list taken from getList stays the live data.
     */
    protected List<T> mList = new ArrayList<T>();
    protected ViewHolderClick<T> holderClick;

    public CommonBaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * 列表中控件的点击回调
     */
    public interface ViewHolderClick<T> {
        void onViewClick(View v, T item, int position);
    }

    public void setHolderClick(ViewHolderClick<T> holderClick) {
        this.holderClick = holderClick;
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * 替换全部数据
     */
    public void replaceList(List<T> list) {
        // getList() hands out mList itself; given back, it is already the data
        if (list != mList) {
            mList.clear();
            // A null list just empties the adapter.
            if (list != null) {
                mList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 追加到末尾
     */
    public void addListAtEnd(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addList(List<T> list) {
        addListAtEnd(list);
    }

    public void addListBeanAtEnd(T bean) {
        mList.add(bean);
        notifyDataSetChanged();
    }

    public void replaceBean(int position, T bean) {
        // The position must lie within the list, because List.set throws otherwise.
        mList.set(position, bean);
        notifyDataSetChanged();
    }

    public void remove(T bean) {
        // Removes the first element equal to bean; if there is none, the list stays as it is.
        mList.remove(bean);
        notifyDataSetChanged();
    }

    public void removeAll() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids do not follow items across changes.
        return position;
    }

    /**
     * 从列表打开页面；Context 不是 Activity 时加 NEW_TASK
     */
    public void startActivity(Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
