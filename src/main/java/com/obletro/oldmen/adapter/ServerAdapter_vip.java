/*
 * Binds a list of VIP doctor entries to rows for a list view. getView reuses the recycled row or
 * inflates item_of_vip_server, finds its children through BaseViewHolder.get and writes the name,
 * team, title and remaining days behind fixed Chinese labels. It then loads the thumbnail through
 * ImageLoader.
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
import com.obletro.oldmen.model.VipDoctorModel;
import com.obletro.oldmen.util.ImageLoader;

public class ServerAdapter_vip extends CommonBaseAdapter<VipDoctorModel> {
    public ServerAdapter_vip(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        final VipDoctorModel model = this.mList.get(position);
        if (contentView == null) {
            // Inflating with a null parent means the root's layout attributes from the item file
            // are not measured against the list.
            contentView = LayoutInflater.from(this.context).inflate(R.layout.item_of_vip_server, null);
        }
        ImageView img = BaseViewHolder.get(contentView,R.id.img);
        TextView name = BaseViewHolder.get(contentView,R.id.tv_name);
        TextView danwei = BaseViewHolder.get(contentView,R.id.tv_danwei);
        TextView zhicheng = BaseViewHolder.get(contentView,R.id.tv_zhicheng);
        TextView shengyudate = BaseViewHolder.get(contentView,R.id.tv_shengyudate);
        View view = BaseViewHolder.get(contentView,R.id.view);
        // Only the first row hides the divider view. Both branches set visibility because a
        // recycled row may have been shown at any position.
        if(position == 0){
            view.setVisibility(View.GONE);
        }else{
            view.setVisibility(View.VISIBLE);
        }
        name.setText("姓名：" + model.getDoctorNm());
        danwei.setText("团队：" + model.getDoctorType());
        zhicheng.setText("职称：" + model.getTitle());
        shengyudate.setText("剩余天数：" + model.getSurplusDay() );
        ImageLoader.load(this.context, model.getThumbImg(), img);
        return contentView;
    }

}
