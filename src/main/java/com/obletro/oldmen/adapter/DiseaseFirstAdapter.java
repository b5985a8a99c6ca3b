/*
 * Drives a two-level disease picker. Each FormatDiseaseModel is a group whose header is a plain
 * TextView with its name, and its one child is a three-column grid of check boxes. The grid's
 * adapter gets the group's name as its key, the group's DiseaseCode list, and the listener passed
 * here, so every check box change reaches that listener. Check state lives in the DiseaseCode
 * objects themselves, so a grid rebuilt on expand shows the same ticks again.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obletro.oldmen.model.FormatDiseaseModel;

import java.util.List;

/**
 * Disease groups (既往病史, the four family ones, 遗传病史, 过敏病史). Each group has one child: a
 * grid of its diseases' check boxes (DiseaseSecondAdapter), drawn at full height.
 */
public class DiseaseFirstAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<FormatDiseaseModel> groups;
    private DiseaseSecondAdapter.UpdateItemListener listener;

    public DiseaseFirstAdapter(Context context, List<FormatDiseaseModel> groups,
                               DiseaseSecondAdapter.UpdateItemListener listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * Always one child per group, even for a group with no diseases; that child is then an empty
     * grid.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child object is the group's whole disease list, not a single disease.
        return groups.get(groupPosition).getContent();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not stay with a group when the list changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A reused header keeps its size, color and padding, and only its text is reset. The cast
        // assumes every convertView passed back here came from this method.
        TextView tvName = (TextView) convertView;
        if (tvName == null) {
            tvName = new TextView(context);
            tvName.setTextSize(16);
            tvName.setTextColor(0xFF333333);
            tvName.setPadding(60, 20, 20, 20);
        }
        tvName.setText(groups.get(groupPosition).getName());
        return tvName;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new grid is built on each call and convertView is ignored, so the grid's adapter
        // always holds this group's current list.
        GridView gridView = new GridView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Measuring with AT_MOST and Integer.MAX_VALUE >> 2, the largest size a
                // MeasureSpec can carry, lets the grid take the full height of all its rows
                // instead of scrolling inside the list.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        gridView.setNumColumns(3);
        FormatDiseaseModel group = groups.get(groupPosition);
        gridView.setAdapter(new DiseaseSecondAdapter(context, group.getName(), group.getContent(), listener));
        return gridView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so taps are left to the check boxes inside the grid.
        return false;
    }
}
