/*
 * Lists notices in a list view whose first row is a picture header instead of a notice. The screen
 * width is read once from the activity's display when the adapter is built. getView shows the
 * header image at position 0, and at every other position it shows that position's notice name,
 * service content and creation date.
 */
package com.obletro.oldmen.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.base.BaseViewHolder;
import com.obletro.oldmen.base.CommonBaseAdapter;
import com.obletro.oldmen.model.TongzhiList;

public class TongzhiAdapter extends CommonBaseAdapter<TongzhiList> {
    /**
     * Screen width in pixels, captured once in the constructor. It does not change on rotation.
     */
    private int width;

    public TongzhiAdapter(Activity context) {
        super(context);

        DisplayMetrics dm = new DisplayMetrics();
        // Reading display metrics needs the window manager, which is why the constructor takes an
        // Activity rather than any Context.
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels; // 屏幕宽度（像素）

    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        TongzhiList model = this.mList.get(position);
        if (contentView == null) {
            contentView = LayoutInflater.from(this.context).inflate(R.layout.item_of_tongzhi, null);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        ImageView imgview=contentView.findViewById(R.id.imageview);
        LinearLayout linear=contentView.findViewById(R.id.linear);
        // Each row sets both the image and the text block's visibility. A recycled view may come
        // from the other kind of row, so setting only one would leave both visible or both hidden.
        if(position==0)
         {
             imgview.setVisibility(View.VISIBLE);
             linear.setVisibility(View.GONE);

         }
         else
         {
         imgview.setVisibility(View.GONE);
         linear.setVisibility(View.VISIBLE);
         // The text views are looked up and filled only for notice rows. The model at position 0
         // is never displayed.
         TextView title = BaseViewHolder.get(contentView,R.id.tv_zhognzhi_title);
         TextView content = BaseViewHolder.get(contentView,R.id.tv_zhognzhi_content);
         TextView time = BaseViewHolder.get(contentView,R.id.tv_zhognzhi_time);
         title.setText(model.getName());
             content.setText(model.getServeContent());
             time.setText(model.getCreateDate());
             }
       return contentView;
    }

}
