/*
 * Wraps one inflated list item and remembers each child view it has looked up, so repeated binds
 * skip the tree search.
 */
package com.obletro.oldmen.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * RecyclerView 的通用 ViewHolder，按 id 缓存子控件
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public static ViewHolder create(Context context, int layoutRes, ViewGroup parent) {
        // Inflates against parent so layout params apply, but does not attach; the list attaches
        // the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // A null result is cached as null, so an absent id is searched again on every call.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a wrong type fails with ClassCastException at the caller's
        // assignment, as in setText for a view that is not a TextView.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }
}
