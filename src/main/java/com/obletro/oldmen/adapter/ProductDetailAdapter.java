/*
 * Shows a product's colour variants in a RecyclerView. Each Holder looks up its picture and name
 * views once when created, and each bind loads the variant's picture through ImageLoader and sets
 * its colour name.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.model.ProductDetailModel;
import com.obletro.oldmen.util.ImageLoader;

import java.util.List;

/**
 * The colour variants of a product, shown side by side: picture and colour name. The list is the
 * caller's, which fills it and calls notifyDataSetChanged.
 */
public class ProductDetailAdapter extends RecyclerView.Adapter<ProductDetailAdapter.Holder> {
    private Context context;
    /**
     * The caller's list, kept by reference; getItemCount reads its current size on each call.
     */
    private List<ProductDetailModel.GoodsColorBean> data;

    public ProductDetailAdapter(Context context, List<ProductDetailModel.GoodsColorBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the parent's layout params apply and
        // RecyclerView adds the view itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_of_goods_color, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ProductDetailModel.GoodsColorBean bean = data.get(position);
        ImageLoader.load(context, bean.getImgUrl(), holder.imgColor);
        holder.tvColorName.setText(bean.getColorNm());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView imgColor;
        TextView tvColorName;

        Holder(View itemView) {
            super(itemView);
            // Looked up once per holder and reused for every position it is bound to.
            imgColor = (ImageView) itemView.findViewById(R.id.img_color);
            tvColorName = (TextView) itemView.findViewById(R.id.tv_color_name);
        }
    }
}
