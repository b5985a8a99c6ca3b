/*
 * Fills an item_of_activity row for each community activity with its picture, project name, time
 * span and remarks, and makes the whole row open the details screen. getView reuses a recycled row
 * when the list offers one and inflates the layout only otherwise. Views are then looked up and
 * every field is set again, so nothing from a previous item stays shown.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.base.BaseViewHolder;
import com.obletro.oldmen.base.CommonBaseAdapter;
import com.obletro.oldmen.model.ShequhuodongList;
import com.obletro.oldmen.ui.activity.shequhuodong.ActivityDetails;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.util.MyTextUtils;

/**
 * The activities of one project, in the rows of ValueAddAdapter; tapping a row opens
 * ActivityDetails with that activity.
 */
public class HodongListAdapter extends CommonBaseAdapter<ShequhuodongList> {
    public HodongListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ShequhuodongList model = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_activity, null);
        }
        ImageView imgActivity = BaseViewHolder.get(convertView, R.id.imgActivity);
        TextView textActivityName = BaseViewHolder.get(convertView, R.id.textActivityName);
        TextView textActivityContent = BaseViewHolder.get(convertView, R.id.textActivityContent);
        TextView textActivityTime = BaseViewHolder.get(convertView, R.id.textActivityTime);

        ImageLoader.load(context, model.getImgUrl(), imgActivity);
        textActivityName.setText(model.getProjectName());
        // The start and end times lose every ":00.0" substring and are joined with "--", so
        // "09:30:00.0" and "11:00:00.0" become "09:30--11:00".
        textActivityTime.setText(MyTextUtils.isEmpty(model.getAdate()).replace(":00.0", "") + "--"
                + MyTextUtils.isEmpty(model.getEdate()).replace(":00.0", ""));
        textActivityContent.setText(MyTextUtils.isEmpty(model.getRemarks()));
        // A new listener is set on each bind, replacing the one of the row's former item, and it
        // captures the final model so a tap opens this row's activity.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ActivityDetails.class).putExtra("model", model));
            }
        });
        return convertView;
    }
}
