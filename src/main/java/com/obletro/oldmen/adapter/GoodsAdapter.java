/*
 * Fills goods rows from GoodsModel, loading the thumbnail through ImageLoader and writing the
 * name, model and price. It shares its row layout with GoodsInfoAdatper, which shows the same four
 * fields from ProductDetailModel.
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
import com.obletro.oldmen.model.GoodsModel;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.util.MyTextUtils;

/**
 * Goods rows of one store category: picture, name, model and price.
 */
public class GoodsAdapter extends CommonBaseAdapter<GoodsModel> {
    public GoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsModel model = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_goods, null);
        }
        ImageView imgGoods = BaseViewHolder.get(convertView, R.id.img_goods);
        TextView tvName = BaseViewHolder.get(convertView, R.id.tv_goods_name);
        TextView tvModel = BaseViewHolder.get(convertView, R.id.tv_goods_model);
        TextView tvPrice = BaseViewHolder.get(convertView, R.id.tv_goods_price);

        // The image is requested on every bind, so a reused row is always given the current item's
        // thumbnail address.
        ImageLoader.load(context, model.getImgThumb(), imgGoods);
        tvName.setText(model.getGoodsNm());
        tvModel.setText("型号：" + MyTextUtils.isEmpty(model.getModel()));
        // Price is appended as it comes, e.g. 12.5 shows as 12.5元; no rounding or currency
        // formatting is applied.
        tvPrice.setText(model.getPrice() + "元");
        return convertView;
    }
}
