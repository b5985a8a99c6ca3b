/*
 * Lists the products of an order in the goods row layout, with the list set once in the
 * constructor through replaceList. Rows show each product's image, name, model and price, and
 * every field is rewritten when a row is reused.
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
import com.obletro.oldmen.model.ProductDetailModel;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.util.MyTextUtils;

import java.util.ArrayList;

/**
 * The products of an order on the confirmation screen: picture, name, model and price.
 */
public class GoodsInfoAdatper extends CommonBaseAdapter<ProductDetailModel> {
    /**
     * The products are loaded here, so the adapter already holds its rows before it is attached to
     * a list.
     */
    public GoodsInfoAdatper(Context context, ArrayList<ProductDetailModel> products) {
        super(context);
        replaceList(products);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductDetailModel model = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_goods, null);
        }
        ImageView imgGoods = BaseViewHolder.get(convertView, R.id.img_goods);
        TextView tvName = BaseViewHolder.get(convertView, R.id.tv_goods_name);
        TextView tvModel = BaseViewHolder.get(convertView, R.id.tv_goods_model);
        TextView tvPrice = BaseViewHolder.get(convertView, R.id.tv_goods_price);

        // Reads getImgUrl, the image field of ProductDetailModel, where GoodsAdapter reads
        // getImgThumb from GoodsModel.
        ImageLoader.load(context, model.getImgUrl(), imgGoods);
        tvName.setText(model.getGoodsNm());
        tvModel.setText("型号：" + MyTextUtils.isEmpty(model.getModel()));
        // The same price text as in GoodsAdapter, e.g. 99 gives 99元.
        tvPrice.setText(model.getPrice() + "元");
        return convertView;
    }
}
