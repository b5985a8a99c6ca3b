/*
 * Shows activity cards from item_of_activity with an image, name, time span and remarks. Tapping a
 * card starts ActivityDetails with that card's model passed as a Serializable extra.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obletro.oldmen.R;
import com.obletro.oldmen.base.BaseViewHolder;
import com.obletro.oldmen.base.CommonBaseAdapter;
import com.obletro.oldmen.model.Shequhuodong;
import com.obletro.oldmen.ui.activity.shequhuodong.ActivityDetails;
import com.obletro.oldmen.util.MyTextUtils;

import java.io.Serializable;

public class ValueAddAdapter extends CommonBaseAdapter<Shequhuodong> {
    public ValueAddAdapter(Context context) {
        super(context);
    }
    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        final Shequhuodong model = this.mList.get(position);
        if (contentView == null) {
            contentView = LayoutInflater.from(this.context).inflate(R.layout.item_of_activity, null);
        }
        ImageView imgActivity = BaseViewHolder.get(contentView,R.id.imgActivity);
        TextView textActivityName = BaseViewHolder.get(contentView,R.id.textActivityName);
        TextView textActivityContent = BaseViewHolder.get(contentView,R.id.textActivityContent);
        TextView textActivityTime = BaseViewHolder.get(contentView,R.id.textActivityTime);
        String imgUrl="https://community.server.example:8085/communityhealthNew/admin/ws"+model.getImgUrl();

        // Glide is given the model's image URL exactly as stored.
        Glide.with(context).load(model.getImgUrl())
                .into(imgActivity);
        textActivityName.setText(model.getProjectName());
        // Each date has ":00.0" removed before the two are joined with "--". For example,
        // "10:00:00.0" becomes "10:00", because the first match starts at the second colon.
        textActivityTime.setText(model.getAdate().replace(":00.0","")+"--"+model.getEdate().replace(":00.0",""));
        textActivityContent.setText(MyTextUtils.isEmpty(model.getRemarks()));
        // A new listener is set on every bind, so a recycled view always opens the item at its
        // current position.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is cast to Serializable, so the model class must implement it or the
                // click throws ClassCastException.
                startActivity(new Intent(context, ActivityDetails.class).putExtra("model",(Serializable) mList.get(position)));
            }
        });
        return contentView;
    }
}
