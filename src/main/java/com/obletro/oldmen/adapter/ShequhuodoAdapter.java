/*
 * Shows community activity rows. Each row gets the community name and project name under fixed
 * labels, and every row shows the same local drawable instead of a picture from the model.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.base.BaseViewHolder;
import com.obletro.oldmen.base.CommonBaseAdapter;
import com.obletro.oldmen.model.Shequhuodong;

public class ShequhuodoAdapter extends CommonBaseAdapter<Shequhuodong> {
    public ShequhuodoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        final Shequhuodong model = this.mList.get(position);
        if (contentView == null) {
            // A view is inflated only when the list hands in no recycled one, so older rows are
            // reused as they are.
            contentView = LayoutInflater.from(this.context).inflate(R.layout.item_of_shequhuodong, null);
        }
        ImageView img = BaseViewHolder.get(contentView,R.id.img_product);
        TextView title = BaseViewHolder.get(contentView,R.id.title);
        TextView time = BaseViewHolder.get(contentView,R.id.time);
        TextView content = BaseViewHolder.get(contentView,R.id.content);
        title.setText("社区名称：" + model.getCommunityName());
        // The view looked up as the time field is given the labelled project name, not a time.
        time.setText("项目名称：" + model.getProjectName());

        // The image is a fixed resource, so it reads nothing from the model.
        img.setImageResource(R.drawable.shequ);
        return contentView;
    }

}
