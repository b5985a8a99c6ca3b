/*
 * Shows expert teams in an expandable list: each ExpertTeamModel is a group, and the models in its
 * children list are the rows under it. Both levels read the list passed at construction, so
 * changes to that list appear once the caller notifies the adapter. Group and child rows inflate
 * their own layouts only when no row is offered for reuse. On each bind, only the name text is
 * reset.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.model.ExpertTeamModel;

import java.util.List;

/**
 * Expert teams as groups, each with its doctor types as children; a child is an ExpertTeamModel.
 */
public class ExpertTeamAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Held by reference; the adapter keeps no copy of its own.
     */
    private List<ExpertTeamModel> teams;

    public ExpertTeamAdapter(Context context, List<ExpertTeamModel> teams) {
        this.context = context;
        this.teams = teams;
    }

    @Override
    public int getGroupCount() {
        return teams.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null children list counts as no children, so such a team shows only its header.
        List<ExpertTeamModel> children = teams.get(groupPosition).getChildren();
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return teams.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this does not check for a null children list.
        return teams.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within the group, so different groups share child ids; hasStableIds
        // returns false accordingly.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_expert_team, null);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_team_name);
        tvName.setText(teams.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_expert_type, null);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_type_name);
        tvName.setText(((ExpertTeamModel) getChild(groupPosition, childPosition)).getName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so the list's child click callback fires when a doctor type is
        // tapped.
        return true;
    }
}
