/*
 * Fills a list row with one doctor's photo and a labelled name, team and title. Each call reuses
 * the recycled row or inflates a new one, finds its views through BaseViewHolder's tag cache, then
 * sets the texts from the model at that position.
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
import com.obletro.oldmen.model.health_server_normal_Model;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.util.MyTextUtils;

/**
 * List row for one allotted doctor, showing name, team, title and a photo.
 */
public class ServerAdapter_normal extends CommonBaseAdapter<health_server_normal_Model> {
    public ServerAdapter_normal(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // The model comes from the adapter's mList, so position must be below getCount().
        final health_server_normal_Model model = this.mList.get(position);
        if (contentView == null) {
            contentView = LayoutInflater.from(this.context).inflate(R.layout.item_of_normal_server, null);
        }
        ImageView img = BaseViewHolder.get(contentView, R.id.img);
        TextView name = BaseViewHolder.get(contentView, R.id.tv_name);
        TextView danwei = BaseViewHolder.get(contentView, R.id.tv_danwei);
        TextView zhicheng = BaseViewHolder.get(contentView, R.id.tv_zhicheng);
        name.setText("姓名：" + MyTextUtils.isEmpty(model.getDoctorNm()));
        danwei.setText("团队：" + MyTextUtils.isEmpty(model.getDoctorType()));
        zhicheng.setText("职称：" + MyTextUtils.isEmpty(model.getTitle()));
        // The photo is requested on every bind, so a recycled row gets the image of its current
        // doctor instead of keeping the previous one.
        ImageLoader.load(this.context, model.getThumbImg(), img);
        return contentView;
    }
}
