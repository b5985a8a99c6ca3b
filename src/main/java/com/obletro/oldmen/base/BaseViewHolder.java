/*
 * Caches a row's child views by id in a SparseArray kept in the row's tag, so findViewById runs
 * only once per id per row.
 */
package com.obletro.oldmen.base;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项控件缓存：查过的控件存在 convertView 的 tag 里
 */
public class BaseViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // The row's tag must hold nothing but this SparseArray, or the cast fails.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
